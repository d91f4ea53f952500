/*
 * Sign-in screen that checks the typed fields in a fixed order, then posts them through the app's
 * shared Volley queue. The response callback fills the status and customer fields, then either
 * shows the server's error or stores the member. The guest button reaches the same save path
 * straight away, without any request. The register and forgot-password buttons only open their own
 * screens, and every message goes through the showMessage dialog.
 */
package com.ellalin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in: checks the email and password with userLogin.php and stores the member locally, or
 * skips sign-in as a guest (an email starting with "guest", see HomeActivity.isGuest()).
 */
public class LoginActivity extends AppCompatActivity {

	EditText txtUser, txtPass;
	Context context = this;
	/**
	 * These are filled in order from the login response; a missing key stops the filling there,
	 * and the later fields keep their previous values, which are null on a first attempt.
	 */
	String strStatusID, strError, customerName, customerContact, customerAddress;

	static final String NETWORK_ERROR = "Device Does Not Have Working Internet, Please Check the Internet Setting";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		txtUser = (EditText) findViewById(R.id.txtUsername);
		txtPass = (EditText) findViewById(R.id.txtPassword);

		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SaveData();
			}
		});

		findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each skip makes a new email from the current milliseconds, with an empty
				// password, contact and address and the name Guest.
				save("guest" + System.currentTimeMillis(), "", "Guest", "", "");
			}
		});

		findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
			}
		});

		findViewById(R.id.btnForgot).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, PasswordForgotActivity.class));
			}
		});
	}

	public boolean SaveData() {
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conMgr.getActiveNetworkInfo();

		// Only the first failed check shows its message; the network check comes last, so field
		// errors show even when offline.
		if (txtUser.getText().length() == 0) {
			showMessage("Please input [Email] ");
			txtUser.requestFocus();
			return false;
		} else if (!Pattern.compile(expression, Pattern.CASE_INSENSITIVE)
				.matcher(txtUser.getText().toString()).matches()) {
			showMessage("Please Enter Valid Email Id ");
			txtUser.requestFocus();
			return false;
		} else if (txtPass.getText().length() == 0) {
			showMessage("Please Type Password");
			txtPass.requestFocus();
			return false;
		} else if (network == null || !network.isAvailable() || !network.isConnected()) {
			showMessage(NETWORK_ERROR);
			return false;
		}
		// A true result only means the request was queued, not that sign-in worked.
		DownloadSearchFileAsync();
		return true;
	}

	public void DownloadSearchFileAsync() {
		// Passing false for cancelable keeps the dialog up until the success or error listener
		// dismisses it.
		final ProgressDialog loading = ProgressDialog
				.show(this, "Signing in", "Please wait...", false, false);

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				Util.getSrvpath() + "userLogin.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("RESPLOGIN", response);
						loading.dismiss();
						try {
							JSONObject json = new JSONObject(response);
							strStatusID = json.getString("StatusID");
							strError = json.getString("Error");
							customerName = json.getString("strName");
							customerContact = json.getString("strContact");
							customerAddress = json.getString("strAddress");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only the status "0" counts as a rejection; any other value, including
						// null, goes on to save.
						if ("0".equals(strStatusID)) {
							showMessage(strError);
						} else {
							save(txtUser.getText().toString(), txtPass.getText().toString(),
									customerName, customerContact, customerAddress);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loading.dismiss();
						showMessage(NETWORK_ERROR);
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("strUser", txtUser.getText().toString());
				params.put("strPass", txtPass.getText().toString());
				return params;
			}
		};
		AppController.getInstance().addToRequestQueue(stringRequest);
	}

	/** Stores the member as RegisterActivity.save does, then opens the home screen. */
	public void save(String email, String pass, String name, String contact, String address) {
		localDb eDb = new localDb(this);
		// A zero or negative result from InsertMember counts as failure and returns before the
		// how-to rows are written and before navigation.
		if (eDb.InsertMember(email, pass, name, contact, address) <= 0) {
			showMessage("Failed to Save Data");
			return;
		}
		eDb.InsertHowto(1, "front", "yes");
		eDb.InsertHowto(2, "product", "yes");

		Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Calling finish() removes this screen, so Back from the home screen does not return to
		// sign-in.
		startActivity(intent);
		finish();
	}

	public void showMessage(String msg) {
		// The dialog is built on this activity and shows one button that only dismisses it; the
		// transparent window background lets the layout's own background show.
		final Dialog ad = new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog);
		Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
		TextView txtEr = (TextView) ad.findViewById(R.id.msg);
		TextView txtTit = (TextView) ad.findViewById(R.id.title);

		txtTit.setText("  Sign In");
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		btndialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});

		txtEr.setText(msg);
		ad.show();
	}
}
