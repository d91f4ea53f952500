/*
 * Lets the user view and edit the profile name, contact number and address of the logged-in
 * account. When the activity is created, the login email is read from the local database's user
 * record, a progress dialog is built, and the server's copy of the profile is fetched with Volley
 * to fill the three fields. Tapping the button checks connectivity and the fields, then posts
 * them. On a StatusID of "1" the local record is updated too, and the server's message is shown in
 * a dialog. The shared fields tie these steps together: mememail and pDialog must be set before
 * any request is sent.
 */
package com.ellalin.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ellalin.AppController;
import com.ellalin.R;
import com.ellalin.Util;
import com.ellalin.localDb;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ProfileUpdateFragment extends Fragment {
	public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;
    AlertDialog.Builder alertDialogBuilder;
	public AlertDialog.Builder ad;
    long id;
    private String memname,memtype,memtTone,mememail,memAddress,memContact;
    EditText txtName,txtContact,txtAddress, txtUser, txtVAT;
	private ProgressDialog pDialog;
    public String customerEmail = null,customerName = null,customerContact= null,customerAddress = null, customerVAT = null;
    String strError,strStatusID;
    public String strErrorInfoAsync,strStatusIDInfoAsync;
    ProgressDialog mProgressDialog;
    private TextView txtUsername;
    //Spinner
    private Spinner spinNotif;
    Button notifCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Profile");
        // The container must be non-null here; any views it already holds are removed before this
        // layout is inflated into it.
        container.removeAllViews();
        View rootView = inflater.inflate(R.layout.profileupdate,container, false);

        txtUsername = (TextView)rootView.findViewById(R.id.txtUsername);
		txtName = (EditText)rootView.findViewById(R.id.txtName);
		txtContact = (EditText)rootView.findViewById(R.id.txtContact);
		txtAddress = (EditText)rootView.findViewById(R.id.txtAddress);
        Button btnRegister = (Button)rootView.findViewById(R.id.btnRegister);
		
        btnRegister.setOnClickListener(new View.OnClickListener() {
	        	 
            @Override
            public void onClick(View v) {
            	SaveData();
            }
       });

        rootView.setLayoutParams(new ViewGroup.LayoutParams(GridView.LayoutParams.FILL_PARENT, GridView.LayoutParams.FILL_PARENT));
        return rootView;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true only when the device is online and all three fields are non-empty; true means
     * the update request was queued, not that the server accepted it.
     */
    public boolean SaveData() {

		boolean valid = false;
        // This dialog is built on every call but only shown when a field check fails.
        final Dialog ad = new Dialog(getActivity());
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
  		ad.setContentView(R.layout.erdialog);
		Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
  		final TextView txtEr = (TextView)ad.findViewById(R.id.msg);
  		final TextView txtTit = (TextView)ad.findViewById(R.id.title);
  		txtTit.setText("  Update Profile");
        ad.getWindow().setGravity(Gravity.CENTER);
  		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  		btndialog.setOnClickListener(new View.OnClickListener() 
		{
  			@Override
  			public void onClick(View v) 
			{
  				ad.dismiss();
  			}
  		});
		// Connectivity is checked before the fields, so an offline device with empty fields gets
		// the network message rather than a field prompt.
		if (!checkInternetConnection()){
			// tell the problem to the user
            String neter="Network Error";
            String message="Device Does Not Have Working Internet, Please Check the Internet Setting";
     		showErrorDialogBase(neter,message, true);
		}
		else
		{
  			    // Fields are checked in screen order and only the first empty one is reported and
  			    // focused; with an empty name and empty address, only "Please Type Name" appears.
  			    if (txtName.getText().length()==0)
	        	{
  				    txtEr.setText("Please Type Name");
	  				ad.show();
	  				txtName.requestFocus();
	        	}	
  	  		    else if (txtContact.getText().length()==0)
  	        	{
  	  				txtEr.setText("Please Type Contact Number");
  					ad.show();
  	  				txtContact.requestFocus();
  	        	}
  	  			else if (txtAddress.getText().length()==0)
  	        	{
  	  				txtEr.setText("Please Type Contact Address");
  					ad.show();
  	  				txtAddress.requestFocus();
  	        	}
  	        	else
  	        	{
  	        		valid = true;
  	        		updateProfile();
  	        	}
		}		
		return valid;
	}

	/**
	 * Loads the stored user record of type "3" and uses element 1 as the login email, element 3 as
	 * the name and element 6 as the tone. The email is also published through Util.userEmail.
	 */
	public void getInternalDataUser() {
		//call the class
		String arrData[] ;
	   	localDb d1=new localDb(getActivity());
		arrData = d1.SelectData("3");  // TYPE FOR USER
        //reading data
        if(arrData!=null)
        {
            mememail=arrData[1].toString();
            memname=arrData[3].toString();
            memtTone=arrData[6].toString();
        }
        // This runs even when no record was found, in which case mememail keeps whatever value it
        // had before.
        txtUsername.setText("Your Login Id is \n"+mememail);
        Util.userEmail = mememail;
	}

	/**
	 * Called from the update reply once strStatusID and strError are set; the result dialog
	 * appears whether or not the update succeeded.
	 */
	public void showResult()
	{
	    if(strStatusID.equals("1"))
        {
            localDb d2=new localDb(getActivity());
            // The local copy takes the field contents as they read when the reply arrives. The
            // user record is then reloaded so the login-id label and Util.userEmail are refreshed.
            d2.UpdateMemberData(txtName.getText().toString(),txtContact.getText().toString(),txtAddress.getText().toString());
            getInternalDataUser();
        }


        String ps="Profile Update";
		showErrorDialogBase(ps,strError, true);
	}
	/**
	 * Must run before showpDialog or hidepDialog, which use pDialog without a null check; it is
	 * not cancelable, so the user cannot dismiss it while a request is pending.
	 */
	public void inProgess()
	{
        pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
	}
	/**
	 * The isShowing guards make repeated show or hide calls harmless, since success and error
	 * paths each hide the dialog.
	 */
	private void showpDialog() {
		if (!pDialog.isShowing())
            pDialog.show();
    }
	private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
		  
	  	/**
	  	 * Called from the profile reply after its fields are parsed; the text fields are filled
	  	 * only when the status is "1", otherwise the server's error text is shown.
	  	 */
	  	public void getServerDataUser() {
		if (strStatusIDInfoAsync.equals("1"))
        	{
			txtName.setText(customerName);
			txtContact.setText(customerContact);
			txtAddress.setText(customerAddress);
        }
		else
		{
			showErrorDialogBase("Profile",strErrorInfoAsync, true);
		}
	}
		/**
		 * Builds a fresh erdialog each time with the given title and message; its single button
		 * dismisses it.
		 */
		public void showErrorDialogBase(String title, String message, final boolean cancelable){
			final Dialog ad = new Dialog(getActivity());
			ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  		ad.setContentView(R.layout.erdialog);
			Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
	  		TextView txtEr = (TextView)ad.findViewById(R.id.msg);
	  		TextView txtTit = (TextView)ad.findViewById(R.id.title);
            ad.getWindow().setGravity(Gravity.CENTER);
	  		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	  		txtTit.setText(title);
	  		btndialog.setOnClickListener(new View.OnClickListener() 
			{
	  			@Override
	  			public void onClick(View v) 
				{
	  				ad.dismiss();
	  			}
	  		});
				txtEr.setText(message);
                ad.show();
		}	
	
		
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // to get it called on create options
	        // you can set visibility of items based on your logic
			 setHasOptionsMenu(true);
			// Order matters: the email must be loaded and the progress dialog built before
			// getUserInfo uses both.
			getInternalDataUser();
			inProgess();
			getUserInfo();
	    }

	/**
	 * A failed request of this screen closes the progress dialog and says why in a toast.
	 */
	private Response.ErrorListener onError = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			hidepDialog();
			Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Reads the account's name, contact and address from the server and shows them through
	 * getServerDataUser.
	 */
	public void getUserInfo() {
		showpDialog();
		// A StringRequest built without a method is a GET, so the email is appended to the query
		// string as it stands.
		String url = Util.getSrvpath() + "getUserInfo.php?userEmail=" + mememail;
		StringRequest req = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hidepDialog();
				// A reply that is not JSON or lacks any of the five keys throws here. The fields
				// are then left unchanged and only a stack trace is printed, since the progress
				// dialog was already hidden.
				try {
					JSONObject c = new JSONObject(response);
					strStatusIDInfoAsync = c.getString("StatusID");
					strErrorInfoAsync = c.getString("Error");
					customerName = c.getString("strName");
					customerContact = c.getString("strContact");
					customerAddress = c.getString("strAddress");
					getServerDataUser();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, onError);
		// Requests go onto the app-wide Volley queue, which delivers both listeners on the main
		// thread, so they may touch views directly.
		AppController.getInstance().addToRequestQueue(req);
	}

	/**
	 * Sends the edited fields to the server; its answer goes to showResult.
	 */
	public void updateProfile() {
		showpDialog();
		StringRequest req = new StringRequest(Request.Method.POST, Util.getSrvpath() + "updateProfile.php",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hidepDialog();
				try {
					JSONObject c = new JSONObject(response);
					// Both values must be stored before showResult, which reads them.
					strStatusID = c.getString("StatusID");
					strError = c.getString("Error");
					showResult();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, onError) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("strUser", mememail);
				params.put("strName", txtName.getText().toString());
				params.put("strContact", txtContact.getText().toString());
				params.put("strAddress", txtAddress.getText().toString());
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(req);
	}

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; no active network gives false.
     */
    public boolean checkInternetConnection(){
        ConnectivityManager conMgr=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMgr.getActiveNetworkInfo()!=null&&conMgr.getActiveNetworkInfo().isAvailable()&&conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
     super.onCreateOptionsMenu(menu, inflater);
     // Inflate the menu; this adds items to the action bar if it is present.
     inflater.inflate(R.menu.menu, menu);
     // The add item is shown and search hidden for this screen, yet the search view is still
     // configured below.
     menu.findItem(R.id.menu_add).setVisible(true);
            menu.findItem(R.id.menu_search).setVisible(false);

            //Associate searchable configuration with the SearchView
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(
                    menu.findItem(R.id.menu_search));
            searchView.setQueryHint(getString(R.string.search));
            EditText searchPlate = (EditText)searchView.findViewById(R.id.search_src_text);
            searchPlate.setHintTextColor(getResources().getColor(R.color.white));


        }


}
