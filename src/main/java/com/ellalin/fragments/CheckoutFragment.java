/*
 * Collects shipping details for an order and submits them to the server as a form POST. onCreate
 * copies the order totals and product string from the arguments bundle into fields. onCreateView
 * shows them and fills the email field from a local database row, and the checkout button saves
 * the entered contact details to preferences before DownloadSearchFileAsync sends everything. The
 * response is parsed into strStatusID, order_id and strError, which showResult reads to show an
 * error dialog or, on success, to empty the shared cart and return to the previous screen. The
 * options menu adds a cart badge and a product search.
 */
package com.ellalin.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ellalin.AppController;
import com.ellalin.NavigationMain;
import com.ellalin.R;
import com.ellalin.Util;
import com.ellalin.localDb;
import com.ellalin.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutFragment extends Fragment {

	private Spinner country;
	private Button btncheckout,notifCount;
	private EditText txtAddress,txtState,txtCity,txtPostcode,txtNote;
	private EditText txtName,txtContact,txtUsername;
	
	/**
	 * Message text from the server's Error field, shown in both result dialogs.
	 */
	private CharSequence strError;
	/**
	 * Holds the server's StatusID string; showResult treats "0" as failure and anything else as
	 * success.
	 */
	private Object strStatusID;
	
	private ProgressDialog pDialog;
	/**
	 * mememail, memname, memaddress and memphone come from the local database row; orderProducts
	 * is posted as strOrder, and order_id holds the server's OrderID.
	 */
	private String memaddress,mememail,memphone,memname,orderProducts,order_id;
	String argTotalItems;
	
	private TextView textqty,txtdisc,txttotal,txtfinal;
	private TextView valqty,valdisc,valtotal,valfinal;
	
	/**
	 * Order figures from the arguments bundle, displayed and posted as received; none are parsed
	 * or recalculated here.
	 */
	private String argtotal,argdisc,argdiscrate,argsubtotal,argqty,discountName;
	
	/**
	 * Handle and editor for the "Shipping Credentials" preferences file, set when checkout is
	 * pressed.
	 */
	protected SharedPreferences sh_Pref;
	protected SharedPreferences.Editor toEdit;
	private boolean searchCheck;
	private SearchView.OnQueryTextListener OnQuerySearchView = new SearchView.OnQueryTextListener() {

		// User pressed enter or search button
		@Override
		public boolean onQueryTextSubmit(String query) {

			// A submitted query opens ProductsFragment in search mode, with the query as both id
			// and title, replacing the container and keeping this screen on the back stack.
			String backStateName =  getActivity().getClass().getName();
			ProductsFragment newFragment = new ProductsFragment();
			Bundle args = new Bundle();
			args.putString("argCategoryId", query);
			args.putString("argCategoryName", query);
			args.putString("argCategoryType", "search");
			newFragment.setArguments(args);

			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.container, newFragment);
			transaction.addToBackStack(backStateName);

			transaction.commit();
			// Returning false lets the SearchView also perform its default submit action.
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {

			if (searchCheck)
			{
			}

			return false;
		}
	};

	@Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		// Clears the container before inflating, so only this fragment's layout remains in it.
		container.removeAllViews();
        View rootView = inflater.inflate(R.layout.checkout, container, false);
        
        getActivity().setTitle("Checkout");
        
        country = (Spinner) rootView.findViewById(R.id.spinnerCountry);
        
        txttotal = (TextView) rootView.findViewById(R.id.txttotal);
        valtotal = (TextView) rootView.findViewById(R.id.valtotal);
        txtdisc = (TextView) rootView.findViewById(R.id.txtdisc);
        valdisc = (TextView) rootView.findViewById(R.id.valdisc);
        txtfinal = (TextView) rootView.findViewById(R.id.txtfinal);
        valfinal = (TextView) rootView.findViewById(R.id.valfinal);
        textqty = (TextView) rootView.findViewById(R.id.textqty1);
        valqty = (TextView) rootView.findViewById(R.id.valqty);
        
        txtName = (EditText) rootView.findViewById(R.id.txtName);
        txtContact = (EditText) rootView.findViewById(R.id.txtContact);
        txtAddress = (EditText) rootView.findViewById(R.id.txtAddress);
        txtUsername = (EditText) rootView.findViewById(R.id.txtUsername);
        txtNote = (EditText) rootView.findViewById(R.id.editText1);
        txtCity = (EditText) rootView.findViewById(R.id.txtCity);
        txtState = (EditText) rootView.findViewById(R.id.txtState);
        txtPostcode = (EditText) rootView.findViewById(R.id.txtPostcode);
        
        btncheckout = (Button) rootView.findViewById(R.id.btncheckout);
        
        
        // These fields were filled in onCreate, which runs before onCreateView, so the summary
        // shows the totals passed in; a key missing from the bundle leaves its view with no text.
        valdisc.setText(argdisc);
        valtotal.setText(argtotal);
        
        txtdisc.setText(discountName);
        valfinal.setText(argsubtotal);
        valqty.setText(argqty);
        
        btncheckout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// The address is written to the "Shipping Credentials" file and then, with name
				// and contact, to the default preferences, so it ends up in both stores.
				sh_Pref = getActivity().getSharedPreferences("Shipping Credentials", getActivity().MODE_PRIVATE);
				toEdit = sh_Pref.edit();
				toEdit.putString("txtAddress",txtAddress.getText().toString());
				toEdit.commit();
				
				savePreferences("txtName",txtName.getText().toString());
				savePreferences("txtContact",txtContact.getText().toString());
				savePreferences("txtAddress",txtAddress.getText().toString());
				
				// The request reads the form fields only when it is sent, so the values present at
				// this tap are what gets posted.
				DownloadSearchFileAsync();
			}
		});
        
        // The row's columns are used by position: 1 is email, 3 name, 4 phone and 5 address.
        String[] arrData = new localDb(getActivity()).SelectData("3");
  		if (arrData != null) 
  		{
  			// If the row is shorter, the exception stops the assignments at that point: with four
  			// columns, email and name are set while address and phone keep their earlier values.
  			try
  			{
  				mememail = arrData[1].toString(); 
  				memname = arrData[3].toString();
  				memaddress = arrData[5].toString();
  				memphone = arrData[4].toString();
  				
  			}catch(Exception e)
  			{
  				e.printStackTrace();
  			}
  		}
  		
  		// Assigned even when no row was found, so Util.userEmail can become null.
  		Util.userEmail = mememail;
  		txtUsername.setText(mememail);
        
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
        
		return rootView;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // getArguments must return a bundle, so the fragment has to be created with its arguments
	    // set.
	    Bundle bundle = this.getArguments();

		orderProducts = bundle.getString("orderProducts");
		argtotal = bundle.getString("argtotal");
		argdisc = bundle.getString("argdisc");
		argdiscrate = bundle.getString("argdiscrate");
		argsubtotal = bundle.getString("argsubtotal");
		argqty = bundle.getString("argqty");
		argTotalItems = bundle.getString("argTotalItems");
		discountName = bundle.getString("discountName");
	    
		// Analytics run only after the arguments are read, and any failure inside is swallowed, so
		// the screen still opens.
		analyticsApp();
	}
	
	public void analyticsApp() {
		// Any exception here, such as from an application that is not an AppController, is caught
		// and ignored.
		try {
			Tracker t = ((AppController) getActivity().getApplication())
					.getTracker(AppController.TrackerName.APP_TRACKER);
			t.setScreenName("Main");
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {

		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with the stop report in onStop, so analytics records the span while the fragment
		// is started.
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	}
	
	private void loadSavedPreferences() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());  

		String txtName1 = sharedPreferences.getString("txtName","txtName");
		String txtContact1 = sharedPreferences.getString("txtContact", "txtContact");
		String txtAddress1 = sharedPreferences.getString("txtAddress", "txtAddress");

		savePreferences("txtName",txtName.getText().toString());
		savePreferences("txtContact",txtContact.getText().toString());
		savePreferences("txtAddress",txtAddress.getText().toString());

		if (sharedPreferences.contains("txtName"))
		{
			txtName.setText(txtName1);
			txtContact.setText(txtContact1);
			txtAddress.setText(txtAddress1);
		}
		else
		{
			txtName.setText(memname);
			txtAddress.setText(memaddress);
			txtContact.setText(memphone);
		}
	}

	private void savePreferences(String key, String value) {
		// Writes to the default preferences file, not the "Shipping Credentials" file; commit
		// writes synchronously before returning.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	} 
	
	
	public void inProgess()
	{
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
	}

	private void showpDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hidepDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}
	
	ProgressDialog mProgressDialog;
	public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;
	
	@SuppressWarnings("deprecation")
	private void DownloadSearchFileAsync() {
		
		// Modal and not cancelable, so the user cannot interact until the response or error
		// listener dismisses it.
		final ProgressDialog loading = ProgressDialog.show(getActivity(),"Registering","Please wait...",false,false);
		String url = Util.srvpath + "chektransaction.php";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (getActivity() == null)
							return;
						Log.d("RESPLOGIN", response.toString());
						loading.dismiss();
						
						Log.d("RSCNFM", response);
						
						try {
					        	
					        	// The response must be a JSON object with StatusID, OrderID and
					        	// Error; getString throws on a missing key, and the catch then
					        	// shows the error and returns without a result dialog.
					        	JSONObject c = new JSONObject(response);
					        	
					        	strStatusID = c.getString("StatusID");
					        	
					        	order_id = c.getString("OrderID");
					        	
					        	Log.d("LOG USER", String.valueOf(strStatusID));
					        	
					        	strError = c.getString("Error");
					        	Log.d("LOG strError", String.valueOf(strError));
					        	
					        } catch (JSONException e) {
					            e.printStackTrace();
					            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
					            return;
					        }
						
						// Runs only when parsing succeeded, so strStatusID, order_id and strError
						// all come from this response.
						showResult();
						
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (getActivity() == null)
							return;
						//Showing toast
						loading.dismiss();
						// Network or server errors show only the Volley message, or the error's name
						// when it has none; showResult is not called, so no result dialog appears.
						Toast.makeText(getActivity(), Util.errorText(error), Toast.LENGTH_LONG).show();

					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				// Volley calls this while building the request body, so the EditText values are
				// read at send time.
				Map<String,String > params =  new HashMap<String, String>();
				params.put("shipMobile",txtContact.getText().toString());
				params.put("shipName",txtName.getText().toString());
	
				params.put("shipEmail",txtUsername.getText().toString());
				params.put("strUser",mememail);
				params.put("shipContact",txtAddress.getText().toString());
				params.put("argTotalItems",argTotalItems);
				// couponCode, shipAmnt and shipingName are sent with their own names as values,
				// and the pincode, country, state, currency and imei fields are sent as empty
				// strings.
				params.put("couponCode","couponCode");
				params.put("strOrder",orderProducts);
				params.put("shipAmnt","shipAmnt");
				params.put("shipingName","shipingName");
	
				params.put("strtotal", argtotal);
				params.put("strdisc", argdisc);
				params.put("strdiscrate", argdiscrate);
				params.put("strsubtotal", argsubtotal);
				params.put("strqty", argqty);
	
				params.put("editPincode", "");
	
				params.put("country_name", "");
				params.put("country_id", "");
				params.put("state_id", "");
				params.put("state_name", "");
	
				params.put("currencyValue", "");
				params.put("currencyName", "");
	
				
				params.put("strNote",txtNote.getText().toString());
				params.put("strimei","");
				
				Calendar cn = Calendar.getInstance();
				System.out.println( "Current time => " + cn.getTime());
				
				// Device-local time in the default time zone, formatted as year-month-day
				// hours:minutes:seconds on a 24-hour clock.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
				String formattedDate = df.format(cn.getTime());
				
				params.put("strDate", formattedDate);

				return params;
			}
		};

		AppController.getInstance().addToRequestQueue(stringRequest);
    
		
	}
	public void showResult() {
		
		// strStatusID holds a String, so equals compares text; a value such as "1" or "" takes the
		// success branch.
		if (strStatusID.equals("0"))
        {
			final Dialog ad = new Dialog(getActivity());
			ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ad.setContentView(R.layout.erdialog);
			
			Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
			TextView txtEr = (TextView) ad.findViewById(R.id.msg);

			TextView f =(TextView) ad.findViewById(R.id.title);
			f.setText("  Error!");
			
			ad.getWindow().setGravity(Gravity.CENTER);
			ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			txtEr.setText(strError);
			// The error dialog only closes itself, leaving the form filled for another attempt.
			btndialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
				}

			});
				
			
			ad.show();
        }
		else
		{
			// The cart is emptied before the dialog appears, so the badge already shows zero
			// behind it.
			setNotifCount();
			
			final Dialog ad = new Dialog(getActivity());
			ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ad.setContentView(R.layout.erdialog);
			// Not cancelable, so the only way out is the button, which also leaves this screen.
			ad.setCancelable(false);
			
			Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
			TextView txtEr = (TextView) ad.findViewById(R.id.msg);

			TextView f =(TextView) ad.findViewById(R.id.title);
			f.setText("  Success!");
			
			ad.getWindow().setGravity(Gravity.CENTER);
			ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			txtEr.setText(strError);
			btndialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Pops the back stack entry added when this screen was opened, which returns
					// to the previous fragment.
					getActivity().getSupportFragmentManager().popBackStack();
					
					ad.dismiss();

					
				}

				
			});
				
			
			ad.show();
			
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
		// this fragment.
		setHasOptionsMenu(true);
	}
	
	/**
	 * The closing clear() leaves Utils.cartlist empty whatever the loop removed. Invalidating the
	 * options menu then makes onCreateOptionsMenu run again and redraw the badge from the new
	 * size.
	 */
	private void setNotifCount() {
		for (int i =0; i<Utils.cartlist.size();i++){
			Utils.cartlist.remove(i);
		}
		Utils.cartlist.clear();
		NavigationMain.addcartlist(getActivity());

		Log.d("Log", String.valueOf(Utils.cartlist.size()));
		getActivity().supportInvalidateOptionsMenu();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.menu, menu);

		MenuItem item = menu.findItem(R.id.menu_add);
		// The cart item's action view is replaced with a layout holding a count button, so the
		// badge is a Button whose text is the cart size.
		MenuItemCompat.setActionView(item, R.layout.feed_update_count);
		notifCount = (Button)MenuItemCompat.getActionView(item).findViewById(R.id.notif_count);
		notifCount.setText(String.valueOf(Utils.cartlist.size()));

		notifCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the badge opens MyCartFragment in the container and keeps this screen on
				// the back stack.
				String backStateName =  getActivity().getClass().getName();
				MyCartFragment newFragment = new MyCartFragment();
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container, newFragment);
				transaction.addToBackStack(backStateName);

				transaction.commit();
			}
		});


		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(menu.findItem(R.id.menu_search));

		searchView.setQueryHint(getString(R.string.search));

		// The search text field is looked up by the appcompat id so that its hint can be
		// recolored.
		EditText searchEditText = (EditText) searchView
				.findViewById(android.support.v7.appcompat.R.id.search_src_text);

		searchEditText.setHintTextColor(getResources().getColor(R.color.white));

		searchView.setOnQueryTextListener(OnQuerySearchView);

		menu.findItem(R.id.menu_add).setVisible(true);
		menu.findItem(R.id.menu_search).setVisible(true);

		searchCheck = false;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.menu_add: {
				String backStateName = getActivity().getClass().getName();
				MyCartFragment newFragment = new MyCartFragment();
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.container, newFragment);
				transaction.addToBackStack(backStateName);

				transaction.commit();
			}
			break;
			case R.id.menu_search:

				searchCheck = true;
				break;
			default:
					break;
		}
		// Returns true for every item, including those the switch does not handle, so none reach
		// other handlers.
		return true;
	}
	
}
