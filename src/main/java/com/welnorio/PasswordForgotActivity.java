/*
 * Collects an email address, checks that it is non-empty and shaped like an address, confirms the
 * device has a connected network, then posts it to the server's password-reset script through the
 * shared Volley queue. The JSON reply fills strStatusID and strError, and showResult reads
 * strError to show the server's message in a custom dialog. Validation and network failures stop
 * before any request is made. A network failure also closes the screen once its dialog button is
 * pressed.
 */
package com.welnorio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ellalin.AppController;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordForgotActivity extends Activity {
    Context context = this;

    EditText txtEmail;
    Button btndialog;
    /**
     * Message text from the last reply that parsed fully. The response listener writes it and
     * showResult reads it, so it keeps its previous value if a later reply fails to parse.
     */
    String strError;
    String strStatusID;


    public AlertDialog.Builder ad;
    AlertDialog.Builder alertDialogBuilder;
    ProgressDialog mProgressDialog;
    /**
     * Dialog id handled by onCreateDialog; any other id yields no dialog.
     */
    public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;

    @SuppressLint("NewApi")
    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since Android rejects window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.forgetpass);
        // On API levels above 9 the main-thread policy is replaced by one that permits all
        // operations, so StrictMode does not report work done on the UI thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.r1);


        Button btnSave = (Button) findViewById(R.id.button1);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SaveData()) {


                }
            }
        });


    }


    /**
     * Checks run in a fixed order and stop at the first failure: empty field, then address
     * pattern, then connectivity. Each input failure shows the shared dialog with its message,
     * moves focus back to the email field and returns false. True is returned once the request has
     * been queued, before the server has answered.
     */
    public boolean SaveData() {
        txtEmail = (EditText) findViewById(R.id.txtEmail);



        // One dialog is built up front and reused for whichever validation message applies; its
        // button only dismisses it.
        final Dialog ad = new Dialog(context);
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad.setContentView(R.layout.erdialog);

        btndialog = (Button) ad.findViewById(R.id.btnProceed);
        TextView txtEr = (TextView) ad.findViewById(R.id.msg);
        TextView txtTit = (TextView) ad.findViewById(R.id.title);
        txtTit.setText("  Forget Password");


        ad.getWindow().setGravity(Gravity.CENTER);
        ad.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        btndialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });

        // An empty field is caught before the pattern check, so the user sees the input prompt
        // rather than the format message.
        if (txtEmail.getText().length() == 0) {
            txtEr.setText("Please input [Email] ");
            ad.show();
            txtEmail.requestFocus();
            return false;
        }


        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = txtEmail.getText().toString();

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (!matcher.matches()) {

            txtEr.setText("Please Enter Valid Email Id ");
            ad.show();
            txtEmail.requestFocus();
            return false;
        }

        // Connectivity is checked only after the input passes, so a bad address is reported even
        // when the device is offline.
        if (!checkInternetConnection()) {

            String neter = "Network Error";
            String message = "Device Does Not Have Working Internet, Please Check the Internet Setting";
            showErrorDialogBase(neter, message, context, true);
            return false;

        } else {

            DownloadSearchFileAsync();
            return true;
        }

    }

    /**
     * For DIALOG_DOWNLOAD_JSON_PROGRESS this builds a spinner that cannot be cancelled, shows it
     * before returning it, and keeps the reference in mProgressDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_DOWNLOAD_JSON_PROGRESS:

                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("Please wait...");
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                return mProgressDialog;
            default:
                return null;
        }
    }

    public void DownloadSearchFileAsync() {
        // Blocking progress dialog that is neither indeterminate nor cancellable. The success
        // listener and the error listener both dismiss it, so it comes down whichever way the
        // request ends.
        final ProgressDialog loading = ProgressDialog.show(this, "forgetpassword", "Please wait...", false, false);
        // The default base path in Util ends with a slash, so the script name is appended
        // directly.
        String url = Util.getSrvpath() + "passforget.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("RESPLOGIN", response);
                        loading.dismiss();
                        Log.d("RSCNFM", response);
                        try {

                            JSONObject c = new JSONObject(response);
                            // getString throws if either key is missing, which sends control to
                            // the catch below.
                            strStatusID = c.getString("StatusID");
                            Log.d("LOG USER", String.valueOf(strStatusID));
                            strError = c.getString("Error");
                            Log.d("LOG strError", String.valueOf(strError));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            // Returning here skips showResult, so a malformed reply only produces
                            // a toast.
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
            // Volley calls this when it builds the request body. The address is therefore read
            // from the field at send time and goes out form-encoded under the key sEmail.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters

                params.put("sEmail", txtEmail.getText().toString());


                //returning parameters
                return params;
            }
        };


        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows strError whatever strStatusID holds, so the server's text is the only wording for both
     * outcomes.
     */
    public void showResult() {


            final Dialog ad = new Dialog(context);
            ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ad.setContentView(R.layout.erdialog);

            Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
            TextView txtEr = (TextView) ad.findViewById(R.id.msg);
            TextView txtTit = (TextView) ad.findViewById(R.id.title);
            txtTit.setText("  Forget Password");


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


    }

    /**
     * Builds a one-button dialog with the given title and text. The cancelable flag controls
     * whether back or an outside tap can close it.
     */
    public void showErrorDialogBase(String title, String message,
                                    Context context, boolean cancelable) {
        final Dialog ad = new Dialog(context);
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
                // Pressing the button also ends the activity, while closing the dialog any other
                // way leaves the screen open.
                ad.dismiss();
                finish();
            }
        });
        txtEr.setText(message);
        ad.show();

    }

    /**
     * Walks the view tree depth-first, applying one typeface loaded from the assets folder to text
     * widgets and recursing into nested groups. The typeface is loaded again on each recursive
     * call.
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
     * True only when an active network exists and reports itself both available and connected.
     * With no active network, for example in airplane mode, getActiveNetworkInfo returns null and
     * the result is false.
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


}
