/*
 * Shows a feedback form whose enquiry-type spinner is filled from the server, checks what the user
 * typed and posts it as a customer enquiry. onCreate reads the stored user email, creates the
 * progress dialog and then starts the enquiry-type download; the spinner gets its adapter only
 * when that response arrives. The register button runs SaveData, which shows a dialog for the
 * first check that fails and calls register only when every check passes. register posts the four
 * fields plus selectedItem and, on a reply that parses, stores StatusID and Error in fields that
 * showResult then displays.
 */
package com.welnorio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.ellalin.AppController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {


	/**
	 * Email of the stored user, set by getInternalDataUser; it is empty rather than null when no
	 * record exists, and it goes URL-encoded into the enquiry-type request.
	 */
	private String mememail;
	private Spinner spinner;
	/**
	 * Written only by MyOnItemSelectedListener.
	 */
	public String selectedItem = "";
	protected static final String TAG = null;
	public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;
	ProgressDialog mProgressDialog;
	public AlertDialog.Builder ad;
	AlertDialog.Builder alertDialogBuilder;
	// Progress dialog
	private ProgressDialog pDialog;
	/**
	 * Enquiry types taken from the server reply; it backs the spinner adapter and is only ever
	 * appended to, never cleared.
	 */
	List<String> list = new ArrayList<String>();
	Context context = this;
	Util u = new Util();

	EditText txtContact, txtMessage, txtName, txtUser;

	public String customerName,customerAddress,customerPassword,customerEmail,customerContact;

	/**
	 * Only strStatusID and strError are written here, both from the submit reply; showResult reads
	 * strError.
	 */
	String IMEINumber, SIMCountryISO, SIMSerialNumber, networkCountryISO, possibleEmail, regId, softwareVersion,
			strError, strStatusID, strphoneType, subscriberID, voiceMailNumber;
	long id;
	boolean isRoaming;
	double lat1, long1;
	LocationListener locationListener;
	LocationManager locationManager;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features have to be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.feedback);

		// From API 10 up, the thread policy is replaced by one that permits everything, so
		// StrictMode does not report disk or network work on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.r1);

		txtUser = (EditText) findViewById(R.id.txtEmail);
		txtName = (EditText) findViewById(R.id.txtName);
		txtContact = (EditText) findViewById(R.id.txtContact);
		txtMessage = (EditText) findViewById(R.id.txtMessage);
		spinner = (Spinner) findViewById(R.id.spinner1);

		// Order matters: mememail must be loaded before downloadAreas builds its URL, and
		// inProgess must create pDialog before downloadAreas calls showpDialog.
		getInternalDataUser();
		inProgess();
		downloadAreas();

		Button btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SaveData();
			}
		});


	}

	/**
	 * Checks run in order name, contact, message, email format, and only the first failure is
	 * shown, with focus moved to that field. Returns true only when register was called, which
	 * means the request was queued, not that it succeeded.
	 */
	public boolean SaveData() {

		boolean status = false;

		// A new error dialog is built on each call and gets the message of whichever check fails;
		// its button only dismisses it and keeps the typed text.
		final Dialog ad;
		ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog);
		Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
		TextView txtEr = (TextView) ad.findViewById(R.id.msg);
		TextView txtTit = (TextView) ad.findViewById(R.id.title);
		txtTit.setText("  Feedback");
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


		btndialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				ad.dismiss();

			}
		});

		if (txtName.getText().length() == 0) {

			txtEr.setText("Please Type Name");
			ad.show();
			txtName.requestFocus();
		}

		else if (txtContact.getText().length() == 0) {
			txtEr.setText("Please Type Contact Number");
			ad.show();
			txtContact.requestFocus();
		}

		else if (txtMessage.getText().length() == 0) {
			txtEr.setText("Please Type Message");
			ad.show();
			txtMessage.requestFocus();
		}

		else {

			String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
			CharSequence inputStr = txtUser.getText().toString();

			Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(inputStr);

			// An empty email field also fails the pattern, so it gets this message as well.
			if (!matcher.matches()) {
				txtEr.setText("Please Enter Valid Email Id ");
				ad.show();
				txtUser.requestFocus();
			}

			else {

				if (txtUser.getText().length() == 0) {
					txtEr.setText("Please input [Email] ");
					ad.show();
					txtUser.requestFocus();
				}

				else {

					register();
					status = true;
				}
			}

		}

		return status;
	}

	/**
	 * Creates the non-cancelable progress dialog that showpDialog and hidepDialog share; it has to
	 * run before either of them.
	 */
	public void inProgess() {
		// Progress dialog
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
	}

	/**
	 * The isShowing checks let show and hide be called more than once without stacking dialogs or
	 * dismissing one that is not shown.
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
	 * Called from the download response, so the adapter is built over the full list that was
	 * received.
	 */
	public void setNotficationSpinner() {

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		// selectedItem is set only when the spinner reports a selection; until then register()
		// sends an empty enquiryType.
		spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
	}

	/**
	 * Fetches enquiry types for the stored email with a JSON array GET and keeps the progress
	 * dialog up until a reply or an error arrives. Each element must be an object with an
	 * enquiryType string; a bad element ends the loop with a toast and skips
	 * setNotficationSpinner, while the entries added before it stay in list.
	 */
	public void downloadAreas() {

		showpDialog();
		// Creating volley request obj

		String urlJsonArry = Util.getSrvpath() + "getEnquiryTypes.php?userEmail=" + Uri.encode(mememail);


		JsonArrayRequest req = new JsonArrayRequest(urlJsonArry, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				Log.d(TAG, response.toString());
				try {

					// Parsing json array response
					// loop through each json object
					for (int i = 0; i < response.length(); i++) {

						JSONObject areas = (JSONObject) response.get(i);

						list.add(areas.getString("enquiryType"));

					}

					setNotficationSpinner();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
				// Reached after both the success path and the exception path, so the dialog closes
				// either way.
				hidepDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), com.ellalin.Util.errorText(error), Toast.LENGTH_SHORT).show();
				hidepDialog();
			}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(req);

	}

	/**
	 * Reads stored record "3" from localDb and takes index 1 as the email, then also publishes it
	 * in Util.userEmail for other screens.
	 */
	public void getInternalDataUser() {

		File database = new File("/data/data/com.menjewell/databases/Ddb");

		localDb db = new localDb(this);

		String[] arrData = db.SelectData("3");

		if (arrData == null) {
			mememail = "";
		} else {
			mememail = arrData[1].toString();
		}

		Util.userEmail = mememail;

	}

	/**
	 * Posts the form fields to submitCustEnquiry.php behind a modal dialog that cannot be
	 * cancelled and closes only on the reply or the error. The reply must be a JSON object with
	 * StatusID and Error strings; if either is missing, a toast shows the parse error and
	 * showResult is skipped.
	 */
	private void register() {

		final ProgressDialog loading = ProgressDialog.show(this, "Registering", "Please wait...", false, false);

		String url = Util.getSrvpath() + "submitCustEnquiry.php";

		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				Log.d("RESPLOGIN", response);
				loading.dismiss();

				Log.d("RSCNFM", response);

				try {

					JSONObject c = new JSONObject(response);
					strStatusID = c.getString("StatusID");
					Log.d("LOG USER", strStatusID);

					strError = c.getString("Error");
					Log.d("LOG strError", strError);

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(FeedbackActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
					return;
				}
				// Reached only after both fields parsed; strError is shown whatever StatusID
				// holds.
				showResult();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loading.dismiss();
				Toast.makeText(FeedbackActivity.this, com.ellalin.Util.errorText(error), Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				params.put("strUser", txtUser.getText().toString());
				params.put("strName",txtName.getText().toString());
				params.put("strContact", txtContact.getText().toString());
				params.put("strMessage", txtMessage.getText().toString());

				
				// Empty when the spinner never reported a selection, for example when the
				// enquiry-type download failed.
				params.put("enquiryType", selectedItem);

				return params;
			}

		};

		AppController.getInstance().addToRequestQueue(stringRequest);

	}
	// get the selected dropdown list value

	public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		/**
		 * Stores the display text of the chosen entry, which is the enquiryType string from the
		 * server.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			selectedItem = parent.getItemAtPosition(pos).toString();

		}

		/**
		 * With nothing selected the previous value stays in selectedItem.
		 */
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Shows the server's Error text in the same layout that validation errors use; its button only
	 * dismisses, so the form stays filled after submitting.
	 */
	public void showResult() {
		final Dialog ad;
		ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog);
		Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
		TextView txtEr = (TextView) ad.findViewById(R.id.msg);
		TextView txtTit = (TextView) ad.findViewById(R.id.title);
		txtTit.setText("  Feedback");
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		btndialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				ad.dismiss();
			}
		});

		txtEr.setText(strError);
		ad.show();

	}

	/**
	 * General dialog with the title, message, context and cancel flag supplied by the caller;
	 * unlike the others, its button also finishes this activity after dismissing.
	 */
	public void showErrorDialogBase(String title, String errMsg, Context mCtx, boolean cancelable) {

		final Dialog ad;
		ad = new Dialog(mCtx);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog);
		Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
		TextView txtEr = (TextView) ad.findViewById(R.id.msg);
		TextView txtTit = (TextView) ad.findViewById(R.id.title);
		txtTit.setText(title);
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.setCancelable(cancelable);
		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		btndialog.setVisibility(View.VISIBLE);
		btndialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				ad.dismiss();

				finish();
			}
		});

		txtEr.setText(errMsg);
		ad.show();

	}

}
