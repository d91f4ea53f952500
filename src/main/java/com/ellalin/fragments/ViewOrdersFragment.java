/*
 * One order's details, opened by a tap in OrdersFragment: every value it hands over in the
 * arguments is shown under its label.
 */
package com.ellalin.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.R;

public class ViewOrdersFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().setTitle("Order Details");
		container.removeAllViews();

		View rootView = inflater.inflate(R.layout.vieworder, container, false);

		Bundle bundle = this.getArguments();

		// The keys OrdersFragment puts the order's values under, and the views that show them.
		String[] keys = {"ID", "DATE", "TOTAL", "SUBTOTAL", "DICOUNT", "DICOUNTRATE", "QUANTITY", "ITEMS",
				"STATUS", "shipName", "shipMobile", "shipAddress"};
		int[] viewIds = {R.id.txtOrderId, R.id.txtOrderDate, R.id.txtOrderTotal, R.id.txtOrderSubtotal, R.id.txtOrderDisc,
				R.id.txtOrderDiscRate, R.id.txtOrderQty, R.id.txtOrderItems, R.id.txtOrderStatus,
				R.id.txtShipName, R.id.txtShipMobile, R.id.txtShipAddress};
		for (int i = 0; i < keys.length; i++) {
			((TextView) rootView.findViewById(viewIds[i])).setText(bundle.getString(keys[i]));
		}

		return rootView;
	}
}
