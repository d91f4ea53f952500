/*
 * Registration screen: it validates name, contact, address, email, password, password confirmation
 * and a terms checkbox, posts the account to a server script and, once the server accepts it,
 * stores the member in the local database and opens the home screen. The register button calls
 * SaveData, which checks connectivity first and then each field in a fixed order, showing a dialog
 * and stopping at the first failure. DownloadSearchFileAsync sends five fields by Volley POST; its
 * listener fills strStatusID and strError and calls showResult. A status of "0" shows the server's
 * error, and any other status calls save, which inserts the member locally, seeds two InsertHowto
 * rows and moves to HomeActivity. An analytics screen hit is sent in onCreate, and activity start
 * and stop are reported in onStart and onStop.
 */
package com.ellalin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

	/**
	 * Bound once in onCreate and read later by SaveData, getParams and save, so none of those may
	 * run before onCreate.
	 */
	EditText txtUser, txtPass, txtName, txtContact, txtAddress, txtRePassword;
	Context context = this;

	public AlertDialog.Builder ad;

	public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;

	CheckBox chkBox1;
	/**
	 * Filled only in save, straight from the form fields, just before the local insert.
	 */
	public String customerEmail,customerPassword,customerContact,customerName,customerAddress;
	/**
	 * Written by the response listener and read by showResult; showResult is called only after
	 * both keys parse, so strStatusID is never null there.
	 */
	String strStatusID, strError;
	AlertDialog.Builder alertDialogBuilder;
	/**
	 * Row id returned by InsertMember; save treats zero or a negative value as a failed insert.
	 */
	long id;
	String softwareVersion, IMEINumber, subscriberID, SIMSerialNumber,
			networkCountryISO;

	String SIMCountryISO, strphoneType, regId, voiceMailNumber;
	static String possibleEmail;
	double lat1, long1;
	boolean isRoaming;
	LocationManager locationManager;
	LocationListener locationListener;
	ProgressDialog mProgressDialog;

	Util util = new Util();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.register);

		RelativeLayout rcontent = (RelativeLayout) findViewById(R.id.r1);

		txtUser = (EditText) findViewById(R.id.txtUsername);
		txtPass = (EditText) findViewById(R.id.txtPassword);
		txtName = (EditText) findViewById(R.id.txtName);
		txtContact = (EditText) findViewById(R.id.txtContact);
		txtAddress = (EditText) findViewById(R.id.txtAddress);
		txtRePassword = (EditText) findViewById(R.id.txtRePassword);
		chkBox1 = (CheckBox) findViewById(R.id.checkBox1);

		TextView tnc = (TextView) findViewById(R.id.textView4);

		// Tapping the terms text opens WebviewsActivity and passes the page address under the
		// extra key strUrl.
		tnc.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
			
				Intent i = new Intent(RegisterActivity.this,WebviewsActivity.class);
				i.putExtra("strUrl", "http://www.storeterms.example/terms");
				startActivity(i);
			}
		});

		Button btnRegister = (Button) findViewById(R.id.btnRegister);

		btnRegister.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SaveData();

			}

		});

		// Obtain the shared Tracker instance.
		try {
			// Any exception here, including a ClassCastException if the application object is not
			// an AppController, is swallowed, so a tracking failure never stops the screen from
			// opening.
			AppController application = (AppController) getApplication();
			Tracker mTracker = application
					.getTracker(AppController.TrackerName.APP_TRACKER);
			mTracker.setScreenName("Registration");
			mTracker.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so analytics sees matching start and stop
		// events for this screen.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Connectivity is checked before any field, so an offline user gets the network dialog even
	 * with an empty form. That dialog's button closes the whole screen.
	 */
	public boolean SaveData() {

		final Dialog ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog);
		final Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
		final TextView txtEr = (TextView) ad.findViewById(R.id.msg);
		TextView txtTit = (TextView) ad.findViewById(R.id.title);
		final LinearLayout lineardialog = (LinearLayout) ad
				.findViewById(R.id.layout_root);

		txtTit.setText("  Registration");
		ad.getWindow().setGravity(Gravity.CENTER);


		ad.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		// Slides the dialog's root layout in over 500 ms; setDuration overrides any duration set
		// in the animation resource. The animation is started before the dialog is shown.
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.slideintop);
		animation.setDuration(500);
		lineardialog.startAnimation(animation);

		btndialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		if (checkInternetConnection() == false) {
			String neter = "Network Error";
			String message = "Device Does Not Have Working Internet, Please Check the Internet Setting";
			showErrorDialogBase(neter, message, context, true);

			return false;
		} else if (txtName.getText().length() == 0) {
			txtEr.setText("Please Type Name");
			ad.show();
			txtName.requestFocus();
			return false;

		} else if (txtContact.getText().length() == 0) {
			txtEr.setText("Please Type Contact Number");
			ad.show();
			txtContact.requestFocus();
			return false;

		} else if (txtAddress.getText().length() == 0) {
			txtEr.setText("Please Type Address");
			ad.show();
			txtAddress.requestFocus();
			return false;

		} else if (txtPass.getText().length() == 0) {
			txtEr.setText("Please Type Password");
			ad.show();
			txtPass.requestFocus();
			return false;

		} else if (txtPass.getText().length() <= 5) {
			txtEr.setText("Password must be more than 6 character");
			ad.show();
			txtPass.requestFocus();
			return false;

		}

		else {
			String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

			CharSequence inputStr = txtUser.getText().toString();

			Pattern pattern = Pattern.compile(expression,
					Pattern.CASE_INSENSITIVE);

			Matcher matcher = pattern.matcher(inputStr);

			if (!matcher.matches()) {

				txtEr.setText("Please Enter Valid Email Id ");
				ad.show();
				txtUser.requestFocus();
				return false;

			} else if (txtUser.getText().length() == 0) {
				txtEr.setText("Please input [Email] ");
				ad.show();
				txtUser.requestFocus();
				return false;

			} else if (!txtPass.getText().toString()
					.equals(txtRePassword.getText().toString())) {
				txtEr.setText("Password and Confirm Password Not Match! ");
				ad.show();
				txtRePassword.requestFocus();
				return false;
			} else if (!chkBox1.isChecked()) {
				txtEr.setText("The Terms and Conditions field is required");
				ad.show();
				return false;
			} else {

				DownloadSearchFileAsync();
				return true;
			}
		}

	}

	// Show Dialog Box with Progress bar
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_JSON_PROGRESS: // we set this to 0
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Registering...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		default:
			return null;
		}
	}

	public void DownloadSearchFileAsync() {
		// The dialog cannot be cancelled by the user; the success and error listeners both dismiss
		// it.
		final ProgressDialog loading = ProgressDialog
				.show(this, "Registering", "Please wait...", false, false);

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				Util.getSrvpath() + "userRegisteration.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						Log.d("RESPLOGIN", response);
						loading.dismiss();
						Log.d("RSCNFM", response);
						JSONObject json;
						try {
							json = new JSONObject(response);
							// A missing StatusID or Error key throws JSONException. The catch
							// shows a toast and returns, so showResult and the local save never
							// run.
							strStatusID = json.getString("StatusID");
							Log.d("LOG USER", String.valueOf(strStatusID));
							strError = json.getString("Error");
							Log.d("LOG strError", String.valueOf(strError));
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
							return;
						}
						showResult();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loading.dismiss();
						Toast.makeText(context, Util.errorText(error), Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {

				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				Map<String, String> params = new HashMap<String, String>();
				// Only these five values are sent, under the keys the server reads. The
				// confirmation and the checkbox are checked on the device and never leave it.
				params.put("strUser", txtUser.getText().toString());
				params.put("strPass", txtPass.getText().toString());
				params.put("strName", txtName.getText().toString());
				params.put("strContact", txtContact.getText().toString());
				params.put("strAddress", txtAddress.getText().toString());

				return params;
			}

		};
		AppController.getInstance().addToRequestQueue(stringRequest);

	}

	public void showResult() {

		// "0" is the only status treated as a rejection, and it shows the server's Error text. Any
		// other value, for example "1", calls save.
		if (strStatusID.equals("0")) {

			final Dialog ad = new Dialog(context);
			ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ad.setContentView(R.layout.erdialog);
			Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
			TextView txtEr = (TextView) ad.findViewById(R.id.msg);
			TextView txtTit = (TextView) ad.findViewById(R.id.title);

			txtTit.setText("  Register");
			ad.getWindow().setGravity(Gravity.CENTER);
			ad.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			btndialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			});

			txtEr.setText(strError);
			ad.show();

		} else {
			save();
		}

	}


	/**
	 * Reads the form fields again instead of reusing the values sent, so it relies on the fields
	 * being unchanged since the request.
	 */
	public void save(){
		customerEmail = txtUser.getText().toString();
		customerPassword = txtPass.getText().toString();
		customerName = txtName.getText().toString();
		customerContact = txtContact.getText().toString();
		customerAddress = txtAddress.getText().toString();

		localDb eDb = new localDb(this);
		// id is the value InsertMember returns; the check below treats zero or a negative value as
		// a failed insert.
		id = eDb.InsertMember(customerEmail,customerPassword,customerName,customerContact,customerAddress);

		if (id <= 0) {

			Log.d("LOG", "Failed to store data");

			final Dialog ad = new Dialog(context);
			ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ad.setContentView(R.layout.erdialog);
			Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
			TextView txtEr = (TextView) ad.findViewById(R.id.msg);
			TextView txtTit = (TextView) ad.findViewById(R.id.title);

			txtTit.setText("  Register");
			ad.getWindow().setGravity(Gravity.CENTER);
			ad.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			btndialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			});

			txtEr.setText("Failed to Save Data");
			ad.show();
		} else {

			// These two rows are written only after the member insert succeeds; the numbers and
			// strings are passed as they stand.
			eDb.InsertHowto(1,"front","yes");
			eDb.InsertHowto(2,"product","yes");


			Intent intent = new Intent(RegisterActivity.this,HomeActivity.class);
			// CLEAR_TOP removes any activities above an existing HomeActivity in the task, and the
			// finish below removes this screen, so back does not return to the form.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			finish();
		}
	}

	/**
	 * Depth-first walk that recurses into each child ViewGroup and loads the typeface again on
	 * every call; createFromAsset throws if the asset file is missing.
	 */
	public void changeFonts(ViewGroup root) {
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/RobotoCondensed-Regular.ttf");
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof TextView) {
				TextView txt = ((TextView) v);
				txt.setTypeface(tf);
			} else if (v instanceof Button) {
				Button btn = ((Button) v);
				btn.setTypeface(tf);
			} else if (v instanceof EditText) {
				EditText edt = ((EditText) v);
				edt.setTypeface(tf);
			} else if (v instanceof ViewGroup) {

				changeFonts((ViewGroup) v);
			}
		}
	}

	/**
	 * Returns true only when there is an active network that is both available and connected; a
	 * null network info means there is no default network.
	 */
	public boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {

			return false;
		}
	}

	public void showErrorDialogBase(String title, String message,
			Context context, boolean cancelable) {

		final Dialog ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog);

		Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
		TextView txtEr = (TextView) ad.findViewById(R.id.msg);
		TextView txtTit = (TextView) ad.findViewById(R.id.title);
		txtTit.setText(title);
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.setCancelable(cancelable);
		ad.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		btndialog.setVisibility(View.VISIBLE);
		btndialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad.dismiss();
				// finish is called on RegisterActivity.this explicitly, because the context
				// parameter shadows the field and may be a different object.
				RegisterActivity.this.finish();
			}
		});

		txtEr.setText(message);
		ad.show();
	}
}
