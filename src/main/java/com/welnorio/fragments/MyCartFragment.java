/*
 * Shows the shared cart list Utils.cartlist, lets the user change quantities, remove rows and
 * preview images, and keeps the subtotal and item count in step with the list. It also asks the
 * server's generateDisc.php through Volley for a discount that fits the current totals.
 * createProductTabs binds the adapter and then runs displayTotal, inProgess and generateDiscount
 * in that order: the discount URL reads the totals that displayTotal just stored, and the progress
 * dialog must exist before generateDiscount shows it. Each quantity change or removal reruns
 * displayTotal, which drops the last discount rate when the subtotal changes. The checkout button
 * moves on to CheckoutFragment only once a rate for the current subtotal has arrived.
 */
package com.welnorio.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ellalin.AppController;
import com.ellalin.NavigationMain;
import com.welnorio.R;
import com.welnorio.Util;
import com.ellalin.utils.CartItem;
import com.ellalin.utils.Utils;
import com.squareup.picasso.Picasso;
import com.ellalin.fragments.NointernetFragment;
import com.ellalin.fragments.ProductsFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shopping cart screen
 * */
public class MyCartFragment extends Fragment {
	/**
	 * Held statically so that the static setNotifCount can reach the activity; it is set in
	 * onCreate, so setNotifCount needs this fragment to have been created at least once.
	 */
	public static Activity baseContext;

	/**
	 * Created lazily by inProgess, while showpDialog and hidepDialog use it directly, so inProgess
	 * must run before either of them.
	 */
	private ProgressDialog pDialog;
	private TextView txtFragmentDownload;
	String jsonResponse;
	static String[] CONTENT = new String[] {};
	static String[] ICONS = new String[] {};
	ListView listView;
	public Dialog listDialog;
	private GridView photoGrid;
	private CharSequence mTitle;
	private int mPhotoSize, mPhotoSpacing;
	private String argCategoryId;
	private String argCategoryName;
	private TextView txtfinal, valfinal;
	private TextView txttotal, valtotal;
	private TextView txtdisc, valdisc;
	private Button btncheckout;
	TextView textFound;
	/**
	 * Subtotal and quantity kept as String.valueOf of the double and int summed in displayTotal,
	 * for example "200.0" and "3"; they go unformatted into the discount URL and are parsed back
	 * for the discount arithmetic.
	 */
	String totalAmnt;
	String totalQty;
	Button notifCount;
	double total;
	String totalDisc;
	int discrate;
	String getdiscrate;
	// State of Search
	private boolean searchCheck;
	Util u = new Util();
	protected String TAG = "Product";
	MyCustomAdapter dataAdapter = null;
	String urlJsonArry = null;
	/**
	 * Filled from the last object of the discount response. displayTotal resets discountRate to
	 * null when the subtotal changes, so checkout waits for a fresh rate.
	 */
	String discountName, discountAmount, discountRate, discStatusId,
			discStatusError;
	/**
	 * Derived from discountRate and totalAmnt, both in displayDiscount and again when checkout is
	 * pressed.
	 */
	double finaldiscount = 0;
	double finalamount = 0;
	String[] Producttab;

	/**
	 * Shows at most two decimals and drops trailing zeros, so 10.0 shows as "10" and 12.5 as
	 * "12.5"; the final amount sent to checkout uses %.2f instead and always has two decimals.
	 */
	DecimalFormat df = new DecimalFormat("#.##");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured before any view exists, so the static badge refresh can reach the activity.
		baseContext = getActivity();
		NavigationMain.setcartlist(getActivity());
		analyticsApp();
	}

	/**
	 * Google Analytics Tracker
	 * */
	public void analyticsApp() {
		// Any exception, including the application not being an AppController, is caught and
		// ignored, so analytics setup cannot stop the screen from opening.
		try {
			// Get tracker.
			AppController application = (AppController) getActivity()
					.getApplication();
			Tracker t = application
					.getTracker(AppController.TrackerName.APP_TRACKER);
			// Set screen name.
			t.setScreenName("Cart Screen");
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {

		}
	}

	/**
	 * Paired with onStop so the analytics library sees the host activity start and stop with this
	 * screen.
	 */
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
				getActivity());
	}

	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(
				getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Clears whatever the container still shows before this layout replaces it.
		container.removeAllViews();
		View rootView = inflater.inflate(R.layout.cartlist, container, false);
		listView = (ListView) rootView.findViewById(R.id.list);

		txttotal = (TextView) rootView.findViewById(R.id.txttotal);
		valtotal = (TextView) rootView.findViewById(R.id.valtotal);
		txtdisc = (TextView) rootView.findViewById(R.id.txtdisc);
		valdisc = (TextView) rootView.findViewById(R.id.valdisc);
		txtfinal = (TextView) rootView.findViewById(R.id.txtfinal);
		valfinal = (TextView) rootView.findViewById(R.id.valfinal);

		btncheckout = (Button) rootView.findViewById(R.id.btncheckout);
		textFound = (TextView) rootView.findViewById(R.id.textFound);

		getActivity().setTitle("My Cart");
		// Product items url
		urlJsonArry = Util.getSrvpath() + "getProductItems.php"
				+ "?userEmail=" + Util.userEmail + "&catid=" + argCategoryId;

		Log.d("Log", String.valueOf(Utils.cartlist.size()));
		// A non-empty cart binds the list and starts the discount request. An empty one only shows
		// the animated notice and a message dialog, so the progress dialog is not created on this
		// path.
		if (Utils.cartlist.size() > 0) {
			createProductTabs();
		} else {
			textFound.setVisibility(View.VISIBLE);
			textFound.setText("0 products in cart");
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.slideintop);
			animation.setDuration(500);
			textFound.startAnimation(animation);
			diplayMessageDialog("My Cart",
					"0 products in cart\nPlease Add Some Products into Cart.");
		}

		btncheckout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				// Checkout to checkout page
				if (Utils.cartlist.size() > 0) {
					// displayTotal runs first so that a changed subtotal clears discountRate.
					// generateDiscount then requests a rate for the current totals, but it answers
					// asynchronously. When the rate was cleared, this tap returns at the null
					// check below, and a later tap, after the response has set discountRate, goes
					// through.
					displayTotal();
					generateDiscount();
					if (discountRate == null)
						return;

					String orderProducts = "";
					// build one order row per cart item
					for (int i = 0; i < Utils.cartlist.size(); i++) {
						CartItem ct = Utils.cartlist.get(i);
						// Each item adds a quoted, parenthesised tuple of email, code, option,
						// quantity, price, line total and 'pending', followed by a comma, so two
						// items give "(...),(...)," with the trailing comma kept.
						orderProducts += "('" + Util.userEmail + "','"
								+ ct.getCode() + "','" + ct.getOption() + "','"
								+ ct.getQuantity() + "','" + ct.getPrice()
								+ "','" + ct.getTotal() + "','pending'),";

					}
					// Uses the rate kept for the current subtotal: with discountRate "10" and
					// totalAmnt "200.0", finaldiscount is 20.0, and finalamount is 220.0 because
					// the rate-derived value is added to the subtotal.
					finaldiscount = Double.parseDouble(discountRate)
							* Double.parseDouble(totalAmnt) / 100;
					finalamount = Double.parseDouble(totalAmnt) + finaldiscount;

					String backStateName = getActivity().getClass().getName();
					CheckoutFragment newFragment = new CheckoutFragment();
					Bundle args = new Bundle();
					// The subtotal and discount go through df, while the final amount uses %.2f,
					// so a final amount of 220.0 travels as "220.00" but a subtotal of 200.0 as
					// "200".
					String dsubtotal = df.format(total);
					String dfinaldiscount = df.format(finaldiscount);
					String dfinalamount = String.format("%.2f", finalamount);

					// Every value reaches CheckoutFragment as a string. The key argsubtotal
					// carries the final amount, while argtotal carries the subtotal.
					args.putString("orderProducts", orderProducts);
					args.putString("argtotal", String.valueOf(dsubtotal));
					args.putString("argdisc", String.valueOf(dfinaldiscount));
					args.putString("argdiscrate", String.valueOf(discountRate));
					args.putString("argsubtotal", String.valueOf(dfinalamount));
					args.putString("argqty", String.valueOf(totalQty));
					args.putString("discountName", discountName);
					args.putString("argTotalItems",
							String.valueOf(Utils.cartlist.size()));

					newFragment.setArguments(args);
					FragmentTransaction transaction = getActivity()
							.getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.container, newFragment);
					// Pushed onto the back stack under the activity's class name, so Back returns
					// to the cart.
					transaction.addToBackStack(backStateName);
					transaction.commit();

				} else {
					// Reached when the cart was emptied after the view was built; it shows the
					// same notice as an empty start, but with the wave animation.
					textFound.setVisibility(View.VISIBLE);
					textFound.setText("0 products in cart");
					Animation animation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.wavescale);
					animation.setDuration(500);
					textFound.startAnimation(animation);
					diplayMessageDialog("My Cart",
							"0 products in cart\nPlease Add Some Products into Cart.");
				}

			}
		});
		return rootView;
	}

	/**
	 * Downloading product items from server
	 * */
	public void downloadAreas() {
		// Creating volley request obj
		showpDialog();
		// Started alongside the product request, so the two requests share one progress dialog and
		// whichever finishes first hides it; showpDialog just above needs pDialog to exist
		// already.
		generateDiscount();
		// JsonArrayRequest Obj to call products from server PHP
		JsonArrayRequest arrReq = new JsonArrayRequest(urlJsonArry,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {
							// Parsing json array response
							// loop through each json object
							jsonResponse = "";
							// Each product's fields are read and thrown away, so the loop only
							// checks that every entry has ItemCode, ItemName and MRP. A missing
							// key throws and sends the user to the no-internet screen.
							for (int i = 0; i < response.length(); i++) {

								JSONObject areas = (JSONObject) response.get(i);
								areas.getString("ItemCode");
								areas.getString("ItemName");
								areas.getString("MRP");

							}
							// The list is then bound from the local cart, not from the response.
							createProductTabs();

						} catch (Exception e) {
							e.printStackTrace();
							// general error occurred redirect user to no internet
							// connection page
							String backStateName = getActivity().getClass()
									.getName();
							NointernetFragment newFragment = new NointernetFragment();
							FragmentTransaction transaction = getActivity()
									.getSupportFragmentManager()
									.beginTransaction();
							transaction.replace(R.id.container, newFragment);
							transaction.addToBackStack(backStateName);
							transaction.commit();

						}
						hidepDialog();

					}
				}, new Response.ErrorListener() {
					// A failed request ends on the same no-internet screen as a malformed
					// response.
					@Override
					public void onErrorResponse(VolleyError error) {
						// redirect user to no internet connection page
						String backStateName = getActivity().getClass()
								.getName();
						NointernetFragment newFragment = new NointernetFragment();
						FragmentTransaction transaction = getActivity()
								.getSupportFragmentManager()
								.beginTransaction();
						transaction.replace(R.id.container, newFragment);
						transaction.addToBackStack(backStateName);
						transaction.commit();

						hidepDialog();

					}
				});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(arrReq);
	}

	@SuppressLint("NewApi")
	protected void createProductTabs() {

		// The adapter copies Utils.cartlist into its own lists, so a new one is built whenever
		// items are removed (see removeCart).
		dataAdapter = new MyCustomAdapter(getActivity(),
				R.layout.cartlistrow, Utils.cartlist);
		listView.setAdapter(dataAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView Clicked item value
				String itemValue = String.valueOf(listView
						.getItemAtPosition(position));

				// Show Alert
				Toast.makeText(getActivity(),
						"Position :" + position + "  ListItem : "
								+ itemValue, Toast.LENGTH_LONG).show();

				// The adapter holds CartItem objects, so this cast matches every row.
				CartItem country = (CartItem) (parent
						.getItemAtPosition(position));

				Toast.makeText(getActivity(), country.getCode(),
						Toast.LENGTH_SHORT).show();

			}
		});

		// The order matters: displayTotal stores the totals the discount URL reads, and inProgess
		// creates the dialog that generateDiscount shows.
		displayTotal();
		inProgess();
		generateDiscount();
	}

	/**
	 * Creates the dialog once per fragment, then sets its text and makes it non-cancellable so the
	 * user cannot dismiss it while a request runs.
	 */
	public void inProgess() {
		if (pDialog == null)
			pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
	}

	/**
	 * The isShowing guard keeps overlapping requests from showing the dialog twice; pDialog must
	 * already exist.
	 */
	private void showpDialog() {
		if (!pDialog.isShowing()) {
			pDialog.show();
		}
	}

	/**
	 * Does nothing when the dialog is already hidden, so the discount listener may call it twice.
	 */
	private void hidepDialog() {
		if (pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	/**
	 * Sums getTotal and getQuantity over the shared cart. With line totals 50.0 and 150.0 and
	 * quantities 1 and 2, total is 200.0, totalAmnt is "200.0", totalQty is "3" and the label
	 * shows "200".
	 */
	public void displayTotal() {
		total = 0;
		int qty = 0;
		for (int i = 0; i < Utils.cartlist.size(); i++) {
			CartItem ct = Utils.cartlist.get(i);
			total += ct.getTotal();
			qty += ct.getQuantity();
		}
		// Compares raw string forms. On the first call totalAmnt is null, so the rate is cleared.
		// Any later change of subtotal also clears it, which keeps checkout from using a rate
		// computed for other totals.
		if (!String.valueOf(total).equals(totalAmnt))
			discountRate = null;
		totalAmnt = String.valueOf(total);
		totalQty = String.valueOf(qty);
		valtotal.setText(String.valueOf(df.format(total)));

	}

	/**
	 * Method to generate discount based on billamount
	 * 
	 */
	public void generateDiscount() {
		// Only the email is URL-encoded, because the totals are numeric strings; displayTotal must
		// have run first for them to be set.
		String eml = Uri.encode(Util.userEmail);
		String disc = Util.srvpath + "generateDisc.php" + "?userEmail="
				+ eml + "&totalAmnt=" + totalAmnt + "&totalQty=" + totalQty;

		// Both listeners hide the dialog on every path except their early return when the fragment
		// has no activity.
		showpDialog();
		// JsonArrayRequest Obj
		JsonArrayRequest arrReq = new JsonArrayRequest(disc,
				new Response.Listener<JSONArray>() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(JSONArray response) {
						// The reply can arrive after the fragment has left its activity; returning
						// here avoids building dialogs and toasts without a context.
						if (getActivity() == null)
							return;
						try {
							// parsing response
							jsonResponse = "";
							// Every object overwrites the same fields, so only the last one
							// counts; an empty array leaves the values from any earlier response
							// in place.
							for (int i = 0; i < response.length(); i++) {

								JSONObject areas = (JSONObject) response.get(i);

								discountName = areas.getString("discountName");
								discountAmount = areas
										.getString("discountAmount");
								discountRate = areas.getString("discountRate");
								discStatusId = areas.getString("StatusID");
								discStatusError = areas.getString("strError");

							}

							// display discount, with the error message if discStatusId is 0
							displayDiscount();

							hidepDialog();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity(),
									"Error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();

						}
						hidepDialog();

					}

					private void displayDiscount() {
						// A StatusID of "0" shows strError in a dialog, but the amounts are still
						// computed and shown from the returned rate.
						if (discStatusId.equals("0"))
							diplayMessageDialog("My Cart", discStatusError);

						// With rate "5" and totalAmnt "120.0", finaldiscount is 6.0 and
						// finalamount is 126.0, shown as "6" and "126". A non-numeric rate throws
						// NumberFormatException, which onResponse catches and shows as a toast.
						finaldiscount = Double.parseDouble(discountRate)
								* Double.parseDouble(totalAmnt) / 100;
						finalamount = Double.parseDouble(totalAmnt)
								+ finaldiscount;
						txtdisc.setText(discountName + " " + discountRate + "%");
						valdisc.setText(String.valueOf(df.format(finaldiscount)));
						valfinal.setText(String.valueOf(df.format(finalamount)));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (getActivity() == null)
							return;

						// Unlike the product request, a failure here keeps the user on the cart
						// and only shows a short toast.
						Toast.makeText(getActivity(), com.ellalin.Util.errorText(error),
								Toast.LENGTH_SHORT).show();

						hidepDialog();

					}
				});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(arrReq);
	}

	/**
	 * Method to display message in dialog box
	 * 
	 */
	public void diplayMessageDialog(String title, String msg) {
		// Builds a dialog from erdialog with no window title. The transparent window background
		// leaves the layout's own look, and the slide animation plays on the root layout as it
		// appears.
		final Dialog ad = new Dialog(getActivity());
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog);
		Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
		LinearLayout lineardialog = (LinearLayout) ad
				.findViewById(R.id.layout_root);
		TextView txtEr = (TextView) ad.findViewById(R.id.msg);
		final TextView txtTit = (TextView) ad.findViewById(R.id.title);
		txtTit.setText(title);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.slideintop);
		animation.setDuration(500);
		lineardialog.startAnimation(animation);
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// The button's only action is to close the dialog.
		btndialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Close dialog
				ad.dismiss();

			}
		});
		txtEr.setText(msg);
		ad.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Opting into the options menu here is what makes onCreateOptionsMenu run for this
		// fragment.
		super.onActivityCreated(savedInstanceState);
		// Enable menu for Activity
		setHasOptionsMenu(true);
	}

	/**
	 * Invalidating the menu makes the activity rebuild it, which reruns onCreateOptionsMenu and
	 * redraws the badge with the current cart size.
	 */
	public static void setNotifCount() {
		baseContext.invalidateOptionsMenu();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu, menu);
		MenuItem item = menu.findItem(R.id.menu_add);
		// The cart item shows a custom layout whose button is the count badge, and its text is
		// reset from Utils.cartlist.size() each time the menu is built.
		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
		notifCount = (Button) MenuItemCompat.getActionView(item)
				.findViewById(R.id.notif_count);
		// in case of adding and deleting in MyCart Items display the Cart count
		notifCount.setText(String.valueOf(Utils.cartlist.size()));
		// Tapping the badge opens a fresh cart screen on the back stack, just like choosing the
		// menu item.
		notifCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// redirect to view cart screen
				String backStateName = getActivity().getClass().getName();
				MyCartFragment newFragment = new MyCartFragment();
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container, newFragment);
				transaction.addToBackStack(backStateName);
				transaction.commit();
			}
		});

		// search option
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(menu.findItem(R.id.menu_search));

		searchView.setQueryHint(getString(R.string.search));
		// The hint colour is set on SearchView's inner text field, found by its id.
		EditText searchEditText = (EditText) searchView
				.findViewById(R.id.search_src_text);
		searchEditText
				.setHintTextColor(getResources().getColor(R.color.white));
		searchView.setOnQueryTextListener(OnQuerySearchView);

		menu.findItem(R.id.menu_add).setVisible(true);
		menu.findItem(R.id.menu_search).setVisible(true);

		// Reset each time the menu is built and set again when the search item is chosen.
		searchCheck = false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so each selection counts as handled here.
		switch (item.getItemId()) {
		case R.id.menu_add:
			// redirect to view cart screen
			String backStateName2 = getActivity().getClass().getName();
			MyCartFragment newFragment2 = new MyCartFragment();
			FragmentTransaction transaction2 = getActivity()
					.getSupportFragmentManager().beginTransaction();
			transaction2.replace(R.id.container, newFragment2);
			transaction2.addToBackStack(backStateName2);
			transaction2.commit();
			break;
		case R.id.menu_search:
			searchCheck = true;
			break;
		}
		return true;
	}

	private SearchView.OnQueryTextListener OnQuerySearchView = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String query) {
			// open the product search results
			String backStateName = getActivity().getClass().getName();
			ProductsFragment newFragment = new ProductsFragment();
			Bundle args = new Bundle();
			// The query serves as both category id and name, with argCategoryType set to "search".
			args.putString("argCategoryId", query);
			args.putString("argCategoryName", query);
			args.putString("argCategoryType", "search");
			newFragment.setArguments(args);
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container, newFragment);
			transaction.addToBackStack(backStateName);
			transaction.commit();

			// Returning false leaves SearchView free to go on with its default handling after the
			// screen switch.
			return false;
		}

		@Override
		public boolean onQueryTextChange(String query) {
			if (searchCheck == true) {
			}

			return false;
		}

	};

	/**
	 * Keeps two lists: productList, which getCount and getView read and the filter replaces, and
	 * originalList, the full set the filter searches. Both are copied when the adapter is built,
	 * so a removal from Utils.cartlist shows only in a new adapter. Quantity edits change the
	 * shared CartItem objects, so notifyDataSetChanged is enough for them.
	 */
	private class MyCustomAdapter extends ArrayAdapter<CartItem> {

		private ArrayList<CartItem> productList = new ArrayList<CartItem>();
		private ArrayList<CartItem> originalList;
		private ProductFilter filter;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<CartItem> productList) {
			super(context, textViewResourceId, productList);
			this.productList.addAll(productList);
			originalList = new ArrayList<CartItem>();
			originalList.addAll(productList);

		}

		@Override
		public Filter getFilter() {
			// Created once and then reused for every filter request.
			if (filter == null) {
				filter = new ProductFilter();
			}
			return filter;
		}

		public int getCount() {
			return productList.size();
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			Log.v("ConvertView", String.valueOf(position));

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A fresh row is inflated on every call and convertView is ignored, so each row's
			// listeners belong to its own position.
			convertView = inflater.inflate(R.layout.cartlistrow, null);
			final RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.r1);
			final TextView price = (TextView) convertView
					.findViewById(R.id.textprice);
			final TextView texttotal = (TextView) convertView
					.findViewById(R.id.txttotal);
			final TextView textqty = (TextView) convertView
					.findViewById(R.id.textqty);
			final TextView title = (TextView) convertView
					.findViewById(R.id.title);
			final TextView artist = (TextView) convertView
					.findViewById(R.id.artist);

			final ImageView thumb_image = (ImageView) convertView
					.findViewById(R.id.list_image);

			final Button remove = (Button) convertView.findViewById(R.id.btnrm);

			if (convertView != null) {

				// Rows come from productList, so after filtering, position indexes the filtered
				// list.
				final CartItem CartItem1 = productList.get(position);

				// set price
				price.setText(String.valueOf(df.format(CartItem1.getPrice())));
				texttotal.setText(String.valueOf(df
						.format(CartItem1.getTotal())));
				textqty.setText(String.valueOf(CartItem1.getQuantity()));
				textqty.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clicked) {

						showNumber(position);

					}
				});

				title.setText(CartItem1.getName());
				artist.setText(CartItem1.getOption());
				// load the thumbnail from the item's link
				Picasso.with(getActivity()).load(CartItem1.getthumb())
						.placeholder(R.drawable.loading).into(thumb_image);

				// Tapping the thumbnail opens the same link at full size in a dialog.
				thumb_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showImage(CartItem1.getthumb());
					}
				});

				title.setText(CartItem1.getName());

				remove.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clicked) {
						// remove the product from cartlist
						CartItem c1 = productList.get(position);
						// The item is matched by reference in the shared cart. On a match,
						// removeCart rebuilds the adapter from the cart and setNotifCount
						// refreshes the badge.
						for (int i = 0; i < Utils.cartlist.size(); i++) {
							CartItem ct = Utils.cartlist.get(i);
							if (ct == c1) {
								Utils.cartlist.remove(i);
								removeCart();
								setNotifCount();
							}
						}

						// Runs after the loop, so the subtotal label is refreshed even when no
						// match was found.
						displayTotal();

					}
				});

			}

			return convertView;
		}

		/**
		 * Method to view product image in a dialog
		 * 
		 */

		public void showImage(final String imgUrl) {

			// Create a new Dialog to show the image.
			Dialog builder = new Dialog(getActivity());
			// No title, a white background and an ImageView filling the dialog; Picasso shows a
			// placeholder while loading and the launcher icon if the load fails.
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
			builder.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.WHITE));
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// nothing;
				}
			});

			ImageView imageView = new ImageView(getActivity());

			Picasso.with(getActivity()).load(imgUrl)
					.placeholder(R.drawable.loading).error(R.drawable.ic_launcher)
					.into(imageView);

			builder.addContentView(imageView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			builder.show();

		}

		/**
		 * A new adapter is needed because the old one holds its own copies of the removed item.
		 * Totals, the dialog and the discount request then run in the same order as in
		 * createProductTabs.
		 */
		public void removeCart() {
			dataAdapter = new MyCustomAdapter(getActivity(),
					R.layout.cartlistrow, Utils.cartlist);
			NavigationMain.addcartlist(getActivity());

			listView.setAdapter(dataAdapter);
			displayTotal();
			inProgess();
			generateDiscount();

		}

		/**
		 * Takes the item from Utils.cartlist by position and edits it in place; the adapter shows
		 * the change because it shares the same CartItem objects.
		 */
		public void showNumber(final int pos) {
			// makes a number picker dialog for user to select number
			// for quantity
			final Dialog d = new Dialog(getActivity());
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.numberpickdialog);
			d.getWindow().setGravity(Gravity.CENTER);
			d.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			Button b1 = (Button) d.findViewById(R.id.btnProceed);
			final NumberPicker np = (NumberPicker) d
					.findViewById(R.id.numberPicker1);
			TextView title = (TextView) d.findViewById(R.id.title);
			final CartItem c1 = Utils.cartlist.get(pos);

			// Quantities run from 1 to 100 and wrap past either end; NumberPicker clamps a stored
			// quantity outside that range when it is set.
			np.setMaxValue(100);
			np.setMinValue(1);

			// if true, value 'wraps' from end to beginning, vice versa..
			np.setWrapSelectorWheel(true);
			np.setValue(c1.getQuantity());

			title.setText(c1.getName());
			np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {

					// update cartlist immediately for quote
					c1.setQuantity(newVal);

					// Each scroll step updates the quantity and the subtotal at once, which clears
					// the discount rate when the subtotal changes. The discount is only requested
					// again when the button is pressed.
					notifyDataSetChanged();
					displayTotal();
				}
			});

			b1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker's value is written again, so the quantity is right even if no
					// change event fired; then the discount is refreshed for the new totals.
					c1.setQuantity(np.getValue());
					notifyDataSetChanged();
					displayTotal();

					inProgess();
					generateDiscount();

					d.dismiss();
				}
			});
			d.show();
		}

		/**
		 * Method to filter ArrayList based on user entered text
		 * 
		 */
		@SuppressLint("DefaultLocale")
		private class ProductFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				// Runs on the Filter's worker thread and only reads originalList. Matching is a
				// case-insensitive substring test on the item name, and an empty constraint
				// returns all of originalList.
				constraint = constraint.toString().toLowerCase();
				FilterResults result = new FilterResults();
				if (constraint != null && constraint.toString().length() > 0) {
					ArrayList<CartItem> filteredItems = new ArrayList<CartItem>();

					for (int i = 0, l = originalList.size(); i < l; i++) {
						CartItem product = originalList.get(i);
						if (product.getName().toString().toLowerCase()
								.contains(constraint)) {
							filteredItems.add(product);

						}

					}
					result.count = filteredItems.size();
					result.values = filteredItems;
				} else {
					synchronized (this) {
						result.values = originalList;
						result.count = originalList.size();
					}
				}
				return result;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Replaces productList with the result, which for an empty query is originalList
				// itself, then refills the ArrayAdapter's own list from it.
				productList = (ArrayList<CartItem>) results.values;
				notifyDataSetChanged();
				clear();
				for (int i = 0, l = productList.size(); i < l; i++)
					add(productList.get(i));
			}
		}

	}

}
