/*
 * Shows the signed-in user's orders as a list fetched from the server. onCreateView inflates the
 * layout and starts the load: a non-cancelable progress dialog is built, then a Volley JSON-array
 * request is sent. Each order in the response is copied into a string map in the shared MyArrList.
 * createCategoryTabs then either binds CountryAdapter over that list or shows a "No Orders"
 * message, and tapping a row passes that order's fields to ViewOrdersFragment. A network error or
 * a parse failure swaps in NointernetFragment. The options menu adds a cart-count button that
 * opens MyCartFragment and a search box that opens ProductsFragment in search mode.
 */
package com.ellalin.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.ellalin.AppController;
import com.ellalin.R;
import com.ellalin.Util;
import com.ellalin.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersFragment extends Fragment {

	/**
	 * One map per order, keyed by the JSON field names. The adapter and the row click handler both
	 * read it by position, so its order must match the rows on screen.
	 */
	ArrayList<HashMap<String, 
	String>> MyArrList;

	private ListView photoGrid;

	private ProgressDialog pDialog;

	private TextView serverText;

	String TAG="ORDER FRAG";

	private String err;

	@Override

	public View
	onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {
		getActivity().setTitle("My Orders");
		// Removes any views still held by the container before this fragment's own layout is
		// returned for it.
		container.removeAllViews();
		
		View rootView = inflater.inflate(R.layout.listnotification, container,

				false);

		photoGrid = (ListView) rootView.findViewById(R.id.listView1); 
		serverText= (TextView) rootView.findViewById(R.id.textView1);

		// Runs on every view creation, including a return from the back stack, so the order list
		// is fetched again each time.
		loadwishitems();

		return rootView;

	}


	/**
	 * inProgess must run first, because downloadAreas calls showpDialog, which dereferences
	 * pDialog.
	 */
	public void loadwishitems()
	{
		inProgess();
		downloadAreas();

	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so this title is soon replaced by "My Orders".
		getActivity().setTitle("Orders");
	}


	public void
	downloadAreas() {

		// If the static email is null, string concatenation below writes the literal text "null"
		// into the query.
		String userEmail = Util.userEmail;

		try {
			if (userEmail != null)
				userEmail = URLEncoder.encode(userEmail, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
		}

		String urlJsonArry=Util.srvpath+"getOrderslists.php?userEmail="+userEmail;

		// Shown before the request is queued; both listeners end with hidepDialog, so it closes on
		// success, on a parse failure and on a network error, unless the screen has left its
		// activity by then.
		showpDialog();

		JsonArrayRequest req = new JsonArrayRequest(urlJsonArry,

				new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {
				if (getActivity() == null)
					return;

				try{
					// A fresh list on each response, so reloading never appends duplicate orders.
					MyArrList = new ArrayList<HashMap<String, String>>();

					for (int i = 0; i < response.length(); i++) {

						JSONObject areas = (JSONObject) response.get(i);


						HashMap<String, String> map = new HashMap<String, String>();

						// getString throws if any key is absent; control then jumps to the catch
						// block and no rows are shown at all.
						map.put("orderId",areas.getString("orderId"));
						map.put("orderStatus",areas.getString("orderStatus"));
						map.put("orderTotal",areas.getString("orderTotal"));
						map.put("orderNeAmount",areas.getString("orderNeAmount"));
						map.put("orderDiscount",areas.getString("orderDiscount"));
						map.put("orderDiscountRate",areas.getString("orderDiscountRate"));
						map.put("orderTotalItems",areas.getString("orderTotalItems"));
						map.put("orderQty",areas.getString("orderQty"));
						map.put("shipName",areas.getString("shipName"));
						map.put("shipMobile",areas.getString("shipMobile"));
						map.put("shipAddress",areas.getString("shipAddress"));
						map.put("CreateDate",areas.getString("CreateDate"));


						MyArrList.add(map);



					}

					// Called only after the whole array has parsed without error.
					createCategoryTabs();


				}

				catch (Exception e) {e.printStackTrace();

				// The back-stack entry lets Back return here, which re-creates the view and
				// reloads the orders.
				String backStateName = getActivity().getClass().getName();

				NointernetFragment newFragment = new NointernetFragment();

				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

				transaction.replace(R.id.container, newFragment);

				transaction.addToBackStack(backStateName);

				transaction.commitAllowingStateLoss();

				}

				// Runs after either the success path or the catch path.
				hidepDialog();

			}

		}, 

		new Response.ErrorListener() {

			@Override

			public void onErrorResponse(VolleyError error)
			{
				if (getActivity() == null)
					return;

				// Same fallback screen as the parse-failure path above.
				String backStateName = getActivity().getClass().getName();

				NointernetFragment newFragment = new NointernetFragment();

				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

				transaction.replace(R.id.container, newFragment);

				transaction.addToBackStack(backStateName);

				transaction.commitAllowingStateLoss();

				hidepDialog();

			}
		});

		// Volley delivers both listeners later on the main thread, so they may touch views
		// directly.
		AppController.getInstance().addToRequestQueue(req);

	}



	protected void
	createCategoryTabs() {

		// An empty JSON array takes the else branch, which hides the list and shows "No Orders".
		if(MyArrList.size()>0){
			serverText.setVisibility(View.GONE);
			// The adapter keeps no data of its own; getCount and getView read the fragment's
			// MyArrList field on every call.
			photoGrid.setAdapter(new CountryAdapter(getActivity()));

			photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// Shows the tapped row's index, for example "0" for the first order.
					Toast.makeText(getActivity(), String.valueOf(position),Toast.LENGTH_SHORT).show();

					String backStateName = getActivity().getClass().getName();
					ViewOrdersFragment newFragment = new ViewOrdersFragment();

					Bundle bundleCat=new Bundle();
					// Bundle keys differ from the map keys (orderNeAmount goes out as "SUBTOTAL",
					// CreateDate as "DATE"), and the receiving fragment finds each value only
					// under the exact key string used here.
					bundleCat.putString("ID",MyArrList.get(position).get("orderId"));
					bundleCat.putString("DATE",MyArrList.get(position).get("CreateDate"));
					bundleCat.putString("TOTAL",MyArrList.get(position).get("orderTotal"));
					bundleCat.putString("SUBTOTAL",MyArrList.get(position).get("orderNeAmount"));
					bundleCat.putString("DICOUNT",MyArrList.get(position).get("orderDiscount"));
					bundleCat.putString("DICOUNTRATE",MyArrList.get(position).get("orderDiscountRate"));
					bundleCat.putString("QUANTITY",MyArrList.get(position).get("orderQty"));
					bundleCat.putString("ITEMS",MyArrList.get(position).get("orderTotalItems"));
					bundleCat.putString("STATUS",MyArrList.get(position).get("orderStatus"));
					bundleCat.putString("shipName",MyArrList.get(position).get("shipName"));
					bundleCat.putString("shipMobile",MyArrList.get(position).get("shipMobile"));
					bundleCat.putString("shipAddress",MyArrList.get(position).get("shipAddress"));


					newFragment.setArguments(bundleCat);
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.container, newFragment);
					transaction.addToBackStack(backStateName);

					transaction.commit();	
				}

			});

		}

		else
		{		

			// With no orders, the list is hidden so that only the message remains.
			photoGrid.setVisibility(View.GONE);
			serverText.setVisibility(View.VISIBLE);
			serverText.setText("No Orders");

		}

	}



	/**
	 * Holds one order's twelve fields as strings, in the same order as the JSON keys parsed above;
	 * as a non-static inner class, each instance needs an enclosing fragment.
	 */
	public class 
	CountryList{

		public String ID,shipName,shipMobile,shipAddress,CreateDate;

		public String orderStatus,orderTotal,orderNeAmount,orderDiscount,orderDiscountRate,orderTotalItems,orderQty;

		public CountryList(){

		}

		public CountryList(String id, String orderStatus,String orderTotal,String orderNeAmount,String orderDiscount,String orderDiscountRate,String orderTotalItems,String orderQty,String shipName,String shipMobile,String shipAddress,String createDate){

			super();
			this.ID = id;
			this.orderStatus=orderStatus;
			this.orderTotal=orderTotal;
			this.orderNeAmount=orderNeAmount;
			this.orderDiscount=orderDiscount;
			this.orderDiscountRate=orderDiscountRate;
			this.orderTotalItems=orderTotalItems;
			this.orderQty=orderQty;
			this.shipName=shipName;
			this.shipMobile=shipMobile;
			this.shipAddress=shipAddress;
			this.CreateDate=createDate;

		}
	}


	/**
	 * Builds one row per entry of MyArrList, reusing recycled row views through CountryHolder.
	 */
	public class 
	CountryAdapter extends BaseAdapter {
		private Context context;

		public CountryAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			return MyArrList.size();
		}

		/**
		 * Returns the boxed position rather than the order map; order data is read from MyArrList
		 * by index.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			CountryHolder holder;
			// Only a new row runs the lookups; a recycled row takes its holder back from the tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.orderitem, null);
				holder = new CountryHolder();

				holder.txttotal = (TextView) convertView.findViewById(R.id.txttotal);
				holder.valtotal = (TextView) convertView.findViewById(R.id.valtotal);

				holder.txtdisc = (TextView) convertView.findViewById(R.id.txtdisc);
				holder.valdisc = (TextView) convertView.findViewById(R.id.valdisc);

				holder.txtfinal = (TextView) convertView.findViewById(R.id.txtfinal);
				holder.valfinal = (TextView) convertView.findViewById(R.id.valfinal);

				holder.textqty = (TextView) convertView.findViewById(R.id.textqty1);
				holder.valqty = (TextView) convertView.findViewById(R.id.valqty);
				
				holder.textStatus = (TextView) convertView.findViewById(R.id.textStatus);

				convertView.setTag(holder);
			} else {
				holder = (CountryHolder) convertView.getTag();
			}

			// View ids don't match their content: txttotal shows the id and valtotal the date. For
			// example, orderId "1021" is shown as "ID 1021".
			holder.txttotal.setText("ID "+MyArrList.get(position).get("orderId"));
			holder.valtotal.setText("DATE  "+MyArrList.get(position).get("CreateDate"));

			holder.txtdisc.setText("TOTAL "+MyArrList.get(position).get("orderTotal"));
			holder.valdisc.setText("SUBTOTAL "+MyArrList.get(position).get("orderNeAmount"));

			holder.txtfinal.setText("DISCOUNT "+MyArrList.get(position).get("orderDiscount"));
			holder.valfinal.setText("DISCOUNT% "+MyArrList.get(position).get("orderDiscountRate"));

			holder.valqty.setText("QUANTITY "+MyArrList.get(position).get("orderQty"));
			// textqty gets the item count, while valqty above gets the quantity.
			holder.textqty.setText("ITEMS "+MyArrList.get(position).get("orderTotalItems"));
			holder.textStatus.setText("STATUS "+MyArrList.get(position).get("orderStatus"));

			return convertView;
		}
	}



	/**
	 * Caches the nine TextViews of one row, and is stored as that row's view tag.
	 */
	public class CountryHolder
	{
		private TextView txttotal,valtotal,txtdisc,valdisc,txtfinal,valfinal,textqty,valqty,textStatus;

	}


	/**
	 * Non-cancelable, so Back cannot dismiss the dialog; only hidepDialog closes it.
	 */
	public void 
	inProgess() {
		pDialog = new ProgressDialog(getActivity());

		// Progress dialog shown while the http request runs

		pDialog.setMessage("Please wait...");

		pDialog.setCancelable(false);

	}


	private void showpDialog() {

		// The guard keeps a second show call from showing the dialog again while it is already up.
		if (!pDialog.isShowing())

			pDialog.show();

	}


	private void hidepDialog() {

		if (pDialog.isShowing())

			pDialog.dismiss();

	}


	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Without this, onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
	}

	private TextView notifCount;

	/**
	 * Needs onCreateOptionsMenu to have run first, since notifCount is assigned there; rebuilding
	 * the menu then rereads the cart size.
	 */
	private void setNotifCount(){          

		notifCount.setText(String.valueOf(Utils.cartlist.size()));

		getActivity().supportInvalidateOptionsMenu();
	}



	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu, menu);

		MenuItem item = menu.findItem(R.id.menu_add);

		// Replaces the cart item with a custom badge view. Taps on the badge go to the click
		// listener set below.
		MenuItemCompat.setActionView(item, R.layout.feed_update_count);

		notifCount = (Button)MenuItemCompat.getActionView(item).findViewById(R.id.notif_count);

		// Shows the current cart size, for example "3" when Utils.cartlist holds three entries.
		notifCount.setText(String.valueOf(Utils.cartlist.size()));

		notifCount.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				String backStateName = getActivity().getClass().getName();

				MyCartFragment newFragment = new MyCartFragment();

				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

				transaction.replace(R.id.container, newFragment);

				transaction.addToBackStack(backStateName);

				transaction.commit();						
			}
		});


		SearchView searchView = (SearchView)MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));

		searchView.setQueryHint(getString(R.string.search));

		EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);

		searchEditText.setHintTextColor(getResources().getColor(R.color.white));

		searchView.setOnQueryTextListener(OnQuerySearchView);

		menu.findItem(R.id.menu_add).setVisible(true);

		menu.findItem(R.id.menu_search).setVisible(true);

		// Reset whenever the menu is built; onOptionsItemSelected sets it to true when the search
		// item is selected.
		searchCheck=false;

	}

	private boolean searchCheck;

	private SearchView.OnQueryTextListener OnQuerySearchView = new SearchView.OnQueryTextListener()
	{

		// The query is sent as both category id and category name, with type "search", so
		// ProductsFragment runs a search rather than opening a category.
		public boolean onQueryTextSubmit(String query) {

			String backStateName = getActivity().getClass().getName();

			ProductsFragment newFragment = new ProductsFragment();

			Bundle bundleCat = new Bundle();

			bundleCat.putString("argCategoryId", query);

			bundleCat.putString("argCategoryName", query);

			bundleCat.putString("argCategoryType", "search");

			newFragment.setArguments(bundleCat);

			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

			transaction.replace(R.id.container, newFragment);

			transaction.addToBackStack(backStateName);

			transaction.commit();

			// Returning false lets SearchView also perform its default submit handling.
			return false;
		}

		public boolean onQueryTextChange(String newText) {

			if(searchCheck)
			{
			}

			return false;
		}
	};



	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId()) {

		case R.id.menu_add:

			String backStateName = getActivity().getClass().getName(); 

			MyCartFragment newFragment = new MyCartFragment();

			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

			transaction.replace(R.id.container, newFragment);

			transaction.addToBackStack(backStateName);

			transaction.commit();

			break;

		case R.id.menu_search:

			searchCheck=true;

			break;

		}

		// Returns true for every item, including ids not in the switch, so this fragment always
		// reports the event as handled.
		return true;

	}


}
