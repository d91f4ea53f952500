/*
 * Validates a registration form and posts the account details to the server's registration script
 * through the shared Volley queue. On a successful reply it stores the same details in a local
 * database and then opens the home screen. Connectivity is checked first, then each field in turn,
 * with the first failure shown in a custom dialog. The reply's StatusID and Error are kept in
 * strStatusID and strError for showResult, which either shows the error or calls save. Screen
 * starts and stops are reported to Google Analytics, and onCreate also sends a screen view named
 * "Registration".
 */
package com.welnorio;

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
import com.ellalin.AppController;
import com.ellalin.WebviewsActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {


    EditText txtUser;
    EditText txtPass;
    EditText txtName;
    EditText txtRePassword;
    EditText txtContact, txtAddress;
    Context context = this;
    CheckBox chkBox1;
    Util util = new Util();
    /**
     * Copies of the form values. Only save fills them, just before the local insert.
     */
    public String customerName;
    public String customerContact;
    public String customerAddress;
    public String customerEmail;
    public String customerPassword;
    static String possibleEmail;
    String regId;
    /**
     * Row id returned by the local insert; zero or less is treated as failure.
     */
    long id;
    /**
     * Written by the response listener and read by showResult. Only a reply that parses fully
     * updates both.
     */
    String strStatusID, strError;
    public AlertDialog.Builder ad;
    AlertDialog.Builder alertDialogBuilder;
    ProgressDialog mProgressDialog;
    public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;

    LocationManager locationManager;
    LocationListener locationListener;

    String SIMSerialNumber, voiceMailNumber, networkCountryISO, softwareVersion, IMEINumber, SIMCountryISO, subscriberID;
    double lat1, long1;
    boolean isRoaming;
    String strphoneType;

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the stop report in onStop, so together they bracket each visible period of
        // this screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.register);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.r1);


        txtUser = (EditText) findViewById(R.id.txtUsername);
        txtPass = (EditText) findViewById(R.id.txtPassword);

        txtName = (EditText) findViewById(R.id.txtName);
        txtContact = (EditText) findViewById(R.id.txtContact);
        txtAddress = (EditText) findViewById(R.id.txtAddress);
        txtRePassword = (EditText) findViewById(R.id.txtRePassword);
        chkBox1 = (CheckBox) findViewById(R.id.checkBox1);

        // Tapping the terms text opens a web view screen and passes the page address in the strUrl
        // extra.
        TextView tnc = (TextView) findViewById(R.id.textView4);
        tnc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                Intent i = new Intent(RegisterActivity.this, WebviewsActivity.class);
                i.putExtra("strUrl", "http://www.shop.example/terms");
                startActivity(i);
            }
        });

        Button btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveData();
            }
        });


        //get google analytics report
        try {
            // Any exception while getting the tracker or sending the screen view is caught and
            // dropped, so a tracking problem does not stop the screen from opening.
            Tracker t;
            t = ((AppController) getApplication()).getTracker(
                    AppController.TrackerName.APP_TRACKER);
            t.setScreenName("Registration");
            t.send(new HitBuilders.AppViewBuilder().build());

        } catch (Exception e) {
        }



    }


    /**
     * Checks stop at the first failure, in this order: connectivity; empty name, contact, address
     * and password; password length; email format; empty email; password match; and the terms box.
     * Each input failure shows the shared dialog, focuses the field in question where there is
     * one, and returns false. A true result means the request was queued, not that registration
     * succeeded.
     */
    public boolean SaveData() {

        final Dialog ad = new Dialog(context);
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad.setContentView(R.layout.erdialog);

        Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
        TextView txtEr = (TextView) ad.findViewById(R.id.msg);
        TextView txtTit = (TextView) ad.findViewById(R.id.title);
        LinearLayout lineardialog = (LinearLayout) ad.findViewById(R.id.layout_root);
        txtTit.setText("  Registration");


        ad.getWindow().setGravity(Gravity.CENTER);
        ad.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);


        // Each run gives the dialog's root layout the slide-in animation from resources, with its
        // duration forced to 500 ms.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slideintop);
        animation.setDuration(500);
        lineardialog.startAnimation(animation);


        btndialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });


        // Connectivity is checked before any field, so an offline device gets the network message
        // even when the form is empty. That dialog's button also closes the screen.
        if (!checkInternetConnection()) {

            String neter = "Network Error";
            String message = "Device Does Not Have Working Internet, Please Check the Internet Setting";
            showErrorDialogBase(neter, message, context, true);
            return false;
        }


        if (txtName.getText().length() == 0) {
            txtEr.setText("Please Type Name");
            ad.show();
            txtName.requestFocus();
            return false;
        }

        if (txtContact.getText().length() == 0) {
            txtEr.setText("Please Type Contact Number");
            ad.show();
            txtContact.requestFocus();
            return false;
        }

        if (txtAddress.getText().length() == 0) {
            txtEr.setText("Please Type Address");
            ad.show();
            txtAddress.requestFocus();
            return false;
        }

        if (txtPass.getText().length() == 0) {
            txtEr.setText("Please Type Password");
            ad.show();
            txtPass.requestFocus();
            return false;
        }

        // Runs after the empty check above and rejects lengths of 5 or fewer: "abcde" fails and
        // "abcdef" passes.
        if (txtPass.getText().length() <= 5) {
            txtEr.setText("Password must be more than 6 character");
            ad.show();
            txtPass.requestFocus();
            return false;
        }


        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = txtUser.getText().toString();

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (!matcher.matches()) {

            txtEr.setText("Please Enter Valid Email Id ");
            ad.show();
            txtUser.requestFocus();
            return false;
        }


        if (txtUser.getText().length() == 0) {
            txtEr.setText("Please input [Email] ");
            ad.show();
            txtUser.requestFocus();
            return false;
        }

        // Compared as plain strings, so case and trailing spaces both count.
        if (!txtPass.getText().toString().equals(txtRePassword.getText().toString())) {
            txtEr.setText("Password and Confirm Password Not Match! ");
            ad.show();
            txtRePassword.requestFocus();
            return false;
        }

        // No field gets focus here because the checkbox is the only thing the user needs to
        // change.
        if (!chkBox1.isChecked()) {
            txtEr.setText("The Terms and Conditions field is required");
            ad.show();
            return false;
        }


        DownloadSearchFileAsync();
        return true;
    }

    /**
     * For the progress id this builds and shows a spinner that cannot be cancelled, with the text
     * "Registering..."; other ids give null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_JSON_PROGRESS:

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
        // Progress dialog that cannot be cancelled; it stays up until one of the two listeners
        // dismisses it.
        final ProgressDialog loading = ProgressDialog.show(this, "Registering", "Please wait...", false, false);
        String url = Util.getSrvpath() + "userRegisteration.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RESPLOGIN", response);
                        loading.dismiss();
                        Log.d("RSCNFM", response);
                        try {

                            JSONObject c = new JSONObject(response);
                            // A missing StatusID or Error raises JSONException. The catch then
                            // shows a toast and returns before showResult is reached.
                            strStatusID = c.getString("StatusID");
                            Log.d("LOG USER", String.valueOf(strStatusID));
                            strError = c.getString("Error");
                            Log.d("LOG strError", String.valueOf(strError));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            return;
                        }

                        showResult();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(context, com.ellalin.Util.errorText(error), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley calls this when it builds the body, so the five values are read from the
            // fields at send time and sent form-encoded under these keys.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                params.put("strUser", txtUser.getText().toString());
                params.put("strPass", txtPass.getText().toString());
                params.put("strName", txtName.getText().toString());
                params.put("strContact", txtContact.getText().toString());
                params.put("strAddress", txtAddress.getText().toString());


                //returning parameters
                return params;
            }
        };


        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * A StatusID of exactly "0" shows the server's Error text in a dialog. Any other value, such
     * as "1", goes on to save. It is only called after both keys were read, so strStatusID is set.
     */
    public void showResult() {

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
     * Reads the form again rather than reusing what was sent, then inserts the member into the
     * local database. If the returned id is zero or less it shows a failure dialog and stays on
     * this screen. Otherwise it writes two rows through InsertHowto, opens HomeActivity and
     * finishes this activity.
     */
    public void save() {
        customerEmail = txtUser.getText().toString();
        customerPassword = txtPass.getText().toString();
        customerName = txtName.getText().toString();
        customerContact = txtContact.getText().toString();
        customerAddress = txtAddress.getText().toString();

        localDb db = new localDb(this);

        id = db.InsertMember(customerEmail, customerPassword, customerName, customerContact, customerAddress);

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
            // Rows keyed 1 and 2 are stored with the names "front" and "product", each with the
            // value "yes".
            db.InsertHowto(1, "front", "yes");
            db.InsertHowto(2, "product", "yes");
            Intent intent = new Intent(this, HomeActivity.class);
            // If a home screen is already in the task, CLEAR_TOP removes the activities above it
            // instead of stacking a second one. The finish call then removes this form, so back
            // does not return to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Walks the view tree depth-first, giving text widgets one typeface from the assets folder and
     * recursing into nested groups. The typeface is loaded again on every call.
     */
    public void changeFonts(ViewGroup root) {

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(tf);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(tf);
            } else if (v instanceof EditText) {
                ((EditText) v).setTypeface(tf);
            } else if (v instanceof ViewGroup) {
                changeFonts((ViewGroup) v);
            }
        }

    }

    /**
     * True only when an active network exists and is both available and connected. A null active
     * network, for example in airplane mode, gives false.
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

    /**
     * Builds a titleless one-button dialog. Its button dismisses the dialog and finishes the
     * activity, while cancelable lets back or an outside tap close it without leaving the screen.
     */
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
                finish();
            }
        });
        txtEr.setText(message);
        ad.show();

    }
}
