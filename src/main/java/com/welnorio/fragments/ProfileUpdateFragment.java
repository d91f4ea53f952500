/*
 * Shows an editable profile form (name, contact, address) and a read-only login id taken from
 * local database row "3". onCreateView binds the views, and every other method relies on them, so
 * it must run first; onActivityCreated then fills the login label. SaveData checks the network and
 * then the three fields, and returns true only when all of them pass. showResult and
 * getServerDataUser read status and text fields that the caller must set first, and either update
 * the form and local database or show a message dialog.
 */
package com.welnorio.fragments;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnorio.R;
import com.welnorio.Util;
import com.welnorio.localDb;

public class ProfileUpdateFragment extends Fragment {
	public AlertDialog.Builder ad;
	AlertDialog.Builder alertDialogBuilder;
	ProgressDialog mProgressDialog;
	private ProgressDialog pDialog;
	public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;

	private String memtype,memContact,memname,mememail,memAddress,memtTone;
	Button notifCount;
	private Spinner spinNotif;
	private TextView txtUsername;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		getActivity().setTitle("Profile");
		// Clears the container so earlier views do not remain under this one; this assumes the
		// container is non-null. Inflating with attachToRoot false leaves attaching the view to
		// the fragment manager.
		viewGroup.removeAllViews();
		View rootView;
		rootView = inflater.inflate(R.layout.profileupdate, viewGroup, false);
		txtUsername=(TextView) rootView.findViewById(R.id.txtUsername);
		txtName=(EditText) rootView.findViewById(R.id.txtName);
		txtContact=(EditText) rootView.findViewById(R.id.txtContact);
		txtAddress=(EditText) rootView.findViewById(R.id.txtAddress);
		Button btnRegister=(Button) rootView.findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The validation result is discarded here, so a click only validates and shows the
				// dialogs.
				SaveData();
			}
		});
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return rootView;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Builds the field error dialog first but shows it only for an empty field. Fields are checked
	 * in the order name, contact, address, and only the first empty one is reported. For example,
	 * name "A" with contact and address empty shows "Please Type Contact Number", focuses the
	 * contact field and returns false.
	 */
	public boolean SaveData() {
		boolean valid=false;
		///Show Info Dialog Error
		final Dialog ad = new Dialog(getActivity());
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog);
		Button btndialog  = (Button) ad.findViewById(R.id.btnProceed);
		TextView txtEr  = (TextView) ad.findViewById(R.id.msg);
		TextView txtTit  = (TextView) ad.findViewById(R.id.title);
		txtTit.setText("  Update Profile");
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		btndialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		// When offline, the fields are not checked, a separate network dialog is shown and the
		// method returns false.
		if(!checkInternetConnection())
		{
			String neter="Network Error";
			String message = "Device Does Not Have Working Internet, Please Check the Internet Setting";
			showErrorDialogBase(neter, message, true);
		}
		else
		{
			//check cust name
			if(txtName.getText().length() == 0)
			{
				txtEr.setText("Please Type Name");
				ad.show();
				txtName.requestFocus();
			}
			else if(txtContact.getText().length() == 0){
				txtEr.setText("Please Type Contact Number");
				ad.show();
				txtContact.requestFocus();
			}
			else if(txtAddress.getText().length() == 0){
				txtEr.setText("Please Type Contact Address");
				ad.show();
				txtAddress.requestFocus();
			}
			else
			{
				// Only length is tested, so a field holding just spaces counts as filled.
				valid=true;
			}
		}
		return valid;
	}

	/**
	 * Uses columns 1, 3 and 6 of row "3" as email, name and tone. If the row is missing, mememail
	 * keeps its old value, and the label shows "null" while it has none; the same value is copied
	 * to Util.userEmail.
	 */
	public void getInternalDataUser() {
		String[] arrData=new localDb(getActivity()).SelectData("3");
		if(arrData!=null){
			mememail=arrData[1].toString();
			memname=arrData[3].toString();
			memtTone=arrData[6].toString();
		}
		txtUsername.setText("Your Login Id is"+" \n"+mememail);
		Util.userEmail=mememail;
	}

	public String customerEmail,customerName,customerContact,customerAddress,customerVAT;
	long id;
	String strStatusID, strError;
	public String strStatusIDInfoAsync, strErrorInfoAsync;
	EditText txtName,txtContact,txtAddress,txtUser,txtVAT;

	//Save profile locally on success and show the result
	public void showResult() {
		// strStatusID must be non-null before this runs, and "1" is the only success value.
		if(strStatusID.equals("1"))
		{
			localDb db=new localDb(getActivity());
			// Saves what is typed in the form, not server values, then reloads the login label
			// from the same row.
			db.UpdateMemberData(txtName.getText().toString(), txtContact.getText().toString(), txtAddress.getText().toString());
			getInternalDataUser();
		}
		String ps = "Profile Update";
		// The dialog appears on both success and failure, with strError as its text.
		showErrorDialogBase(ps, strError, true);
	}

	//In Progress information
	public void inProgess()
	{
		// Creates the dialog without showing it. This must be called before showpDialog or
		// hidepDialog, which use pDialog directly, and setCancelable(false) stops the back key
		// from closing it.
		pDialog = new ProgressDialog(getActivity());
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
	}

	private void showpDialog() {
		// The isShowing checks keep repeated calls from showing the dialog twice or dismissing one
		// that is not shown.
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hidepDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	public void getServerDataUser() {
		// When strStatusIDInfoAsync is "1", only name, contact and address are copied into the
		// form; otherwise strErrorInfoAsync is shown.
		if(strStatusIDInfoAsync.equals("1"))
		{
			txtName.setText(customerName);
			txtContact.setText(customerContact);
			txtAddress.setText(customerAddress);

		}
		else{
			String pss = "Profile";
			showErrorDialogBase(pss, strErrorInfoAsync, true);
		}
	}

	/**
	 * title is the dialog title and message the body text; the dialog closes only through its
	 * button.
	 */
	public void showErrorDialogBase(String title, String message, boolean cancelable) {
		// A new dialog is built on every call, so each message gets its own window.
		final Dialog ad = new Dialog(getActivity());
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog);
		Button btndialog  = (Button) ad.findViewById(R.id.btnProceed);
		TextView txtEr  = (TextView) ad.findViewById(R.id.msg);
		TextView txtTit  = (TextView) ad.findViewById(R.id.title);
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		txtTit.setText(title);
		btndialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		txtEr.setText(message);
		ad.show();
	}
	public ProfileUpdateFragment() {

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Makes onCreateOptionsMenu run for this fragment; the auto-fill that follows relies on
		// txtUsername, which onCreateView has already bound.
		setHasOptionsMenu(true);

		//auto fill data Internal
		getInternalDataUser();
	}

	public boolean checkInternetConnection() {
		// Each check calls getActiveNetworkInfo() again, and the null test comes first so the &&
		// short-circuit stops before any dereference.
		ConnectivityManager conMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Sets up the options menu
	 * */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu, menu);
		// The add item is shown and the search item hidden, but the search view still gets its
		// hint text and a white hint color.
		menu.findItem(R.id.menu_add).setVisible(true);
		menu.findItem(R.id.menu_search).setVisible(false);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
		searchView.setQueryHint(getString(R.string.search));
		EditText et = (EditText) searchView.findViewById(R.id.search_src_text);

		et.setHintTextColor(getResources().getColor(R.color.white));
	}
}
