/*
 * Shows the push messages that MyFirebaseMessagingService stored in the local database, newest
 * first, with their text and date, or "No Notifications" when there are none. Tapping a row asks
 * whether to delete it; Yes removes it with localDb.DeleteData and reloads the list.
 */
package com.ellalin.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ellalin.R;
import com.ellalin.localDb;

/**
 * The list and the "No Notifications" text share one layout, and only one of them is visible at a
 * time. Each delete calls loadNotifications again, so arrNotif, the adapter and the click listener
 * are rebuilt together from the database.
 */
public class NotificationList extends Fragment {

	/**
	 * The rows of localDb.SelectAllNotificationData (notId, notText, notDesc, notType, notImage,
	 * notDate) in stored order, oldest first; null when there are none.
	 */
	String[][] arrNotif;

	/**
	 * The list of notification rows. It is hidden whenever the database has none.
	 */
	private ListView photoGrid;

	/**
	 * Shown in place of the list when there are no stored notifications.
	 */
	private TextView serverText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle("Notifications");

		View rootView = inflater.inflate(R.layout.listnotification, container, false);

		photoGrid = (ListView) rootView.findViewById(R.id.listView1);
		serverText = (TextView) rootView.findViewById(R.id.textView1);

		loadNotifications();

		return rootView;
	}

	private void loadNotifications() {
		// Re-reads every row on each call. A null result takes the "No Notifications" branch; an
		// empty array would instead show an empty, visible list.
		arrNotif = new localDb(getActivity()).SelectAllNotificationData();

		if (arrNotif != null) {
			photoGrid.setVisibility(View.VISIBLE);
			serverText.setVisibility(View.GONE);
			// A new adapter is made on each load, so it reads the arrNotif just loaded. Its
			// getCount uses arrNotif.length, which is why it is only set in the non-null branch.
			photoGrid.setAdapter(new NotifAdapter(getActivity()));

			photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// position is a list position, so row() maps it back to the stored row. Column
					// 0 is notId, the key DeleteData removes by.
					deleteDialog(row(position)[0]);
				}
			});
		} else {
			photoGrid.setVisibility(View.GONE);
			serverText.setVisibility(View.VISIBLE);
			serverText.setText("No Notifications");
		}
	}

	/** The stored row shown at a list position: the list shows the newest first. */
	private String[] row(int position) {
		// Example: with 3 stored rows, position 0 gives index 2 (the newest row) and position 2
		// gives index 0 (the oldest).
		return arrNotif[arrNotif.length - 1 - position];
	}

	/**
	 * notId is fixed when the dialog opens, so Yes deletes the row that was tapped. Close only
	 * dismisses the dialog and changes nothing.
	 */
	private void deleteDialog(final String notId) {
		final Dialog ad = new Dialog(getActivity());
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog2btn);
		Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
		Button btndialog2 = (Button) ad.findViewById(R.id.btnClose);
		TextView txtEr = (TextView) ad.findViewById(R.id.msg);
		TextView txtTit = (TextView) ad.findViewById(R.id.title);
		txtTit.setText("Notifications");
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		txtEr.setText("Do you want to delete this notification?");

		btndialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new localDb(getActivity()).DeleteData(notId);
				ad.dismiss();
				// The reload runs after the delete, so the removed row is gone from the new array.
				// If it was the last row, the null result switches the screen to "No
				// Notifications".
				loadNotifications();
			}
		});
		btndialog2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		ad.show();
	}

	/**
	 * getItem and getItemId return only the list position. The texts come from row(position), so
	 * they follow the newest-first order.
	 */
	public class NotifAdapter extends BaseAdapter {
		private Context context;

		public NotifAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			return arrNotif.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused as it is. All three texts are set on every call, so a
			// reused view never keeps another row's values.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.notificationitem, null);
			}
			((TextView) convertView.findViewById(R.id.txtNotTitle)).setText(row(position)[1]);
			((TextView) convertView.findViewById(R.id.txtNotText)).setText(row(position)[2]);
			((TextView) convertView.findViewById(R.id.txtNotDate)).setText(row(position)[5]);
			return convertView;
		}
	}
}
