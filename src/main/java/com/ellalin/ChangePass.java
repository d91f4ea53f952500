/*
 * Lets a signed-in user change their password. A button tap validates the three password fields,
 * reads the stored user name from the local database, and starts a background task that posts the
 * old and new passwords to the server. The task shows a spinner through the activity's
 * managed-dialog callback before the request, then shows the server's Error text in a custom
 * dialog and removes the spinner. UpdatePass writes strStatusID and strError, and showResult later
 * reads them. AsyncTask runs doInBackground before onPostExecute, so the post always finishes
 * before the result is shown.
 */
package com.ellalin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class ChangePass extends AppCompatActivity{
	
 /**
  * The three password inputs are bound in onCreate; passvalid checks them, and UpdatePass reads
  * the current and new values to build the request body.
  */
 EditText               txtPass, txtNewPass, txtConNewPass;
 Context context=this;
 
 public String strUsername, pass2, uname2, strPassword;
 /**
  * uname is column 1 of the local row and is set in verify before the task starts; strStatusID and
  * strError are filled by UpdatePass and keep their earlier values if the request throws.
  */
 String strError, strStatusID, uname;
 ProgressDialog mProgressDialog; 
 public AlertDialog.Builder ad; 
 AlertDialog.Builder alertDialogBuilder;
 long id;
 /**
  * The same id is passed to showDialog, onCreateDialog, dismissDialog and removeDialog, so all
  * four refer to one spinner.
  */
 public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0; 
 
 @SuppressLint("NewApi")
@Override
 public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.changepass);
    // On API levels above 9, lifts StrictMode's checks for this thread, so disk or network calls
    // made on it are not flagged.
    if (Build.VERSION.SDK_INT > 9) {
	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	    StrictMode.setThreadPolicy(policy);
	}
	
	RelativeLayout layout = (RelativeLayout)findViewById(R.id.r1);  
	                
	       
	txtPass=(EditText) findViewById(R.id.crntps);
	txtNewPass=(EditText) findViewById(R.id.newps);
	txtConNewPass=(EditText) findViewById(R.id.cnfnewps);
	         
 
	Button btnchange = (Button) findViewById(R.id.button1);
 
	// Each tap reruns the full validation, and its boolean result is ignored here.
	btnchange.setOnClickListener(new View.OnClickListener() 
	{ 
	    public void onClick(View v) 
	    {  
		   passvalid();		   
	    } 
	}); 
 } 
 
			/**
			 * Runs the checks in order and stops at the first failure, so each tap shows at most
			 * one message; returns true only when verify was started. One dialog is built up front
			 * and used by whichever check fails.
			 */
			public boolean  passvalid(){
				boolean status = false;
				   final Dialog ad = new Dialog(context);
				   ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
       
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setContentView(R.layout.erdialog);
			     Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
			     TextView txtEr = (TextView) ad.findViewById(R.id.msg);
			     TextView txtTit = (TextView) ad.findViewById(R.id.title);
			     LinearLayout lineardialog = (LinearLayout) ad.findViewById(R.id.layout_root);
			     txtTit.setText("  Change Password");

				ad.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
				ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.pushupin);
		    	animation.setDuration(500);
		       	lineardialog.startAnimation(animation);
		       	btndialog.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
							ad.dismiss();
					}
		       	});
					 // New passwords of five characters or fewer are rejected, so "abc12" fails
					 // and "abc123" passes; because this check runs first, an empty new password
					 // gets this message rather than the all-fields one.
					 if (txtNewPass.getText().length() <= 5) {
						 txtEr.setText("Password must be more than 6 character");
						 ad.show();
					   } else if (txtPass.getText().length() == 0 || txtNewPass.getText().length() == 0 || txtConNewPass.getText().length() == 0) {
						   txtEr.setText("Please type all Passwords");
						   ad.show();
					   } else if (!(txtNewPass.getText().toString().equals(txtConNewPass.getText().toString()))) {
						   txtEr.setText("Password and Confirm Password Not Match! ");
						   ad.show();
						   txtConNewPass.requestFocus();
					   }
					   else if (checkInternetConnection() == false) {
						   String neter = "Network Error";
						   String message = "Device Does Not Have Working Internet, Please Check the Internet Setting";
						   showErrorDialogBase(neter, message, context, true);
					   } else {
						  verify();
							status=true;
					   }
				return status;
			}

	/**
	 * Reads row "3" from the local database and uses its second column as the login name; with no
	 * row the user sees only a toast and no request is sent.
	 */
	public void verify()
	{
			localDb ld = new localDb(this);
			String[] arrData = ld.SelectData("3");

			if (arrData==null)
			{
				Toast.makeText(ChangePass.this, "Error,Please Try Again-281", Toast.LENGTH_LONG).show();
			}
			else
			{
				uname=arrData[1].toString();
				new DownloadSearchFileAsync().execute();
			}
	}

	  /**
	   * The activity calls this for showDialog(0) in onPreExecute; it builds a spinner that cannot
	   * be cancelled while the post runs, and any other id yields null.
	   */
	  @Override 
	    protected Dialog onCreateDialog(int id) {
	        switch (id) {
	        case DIALOG_DOWNLOAD_JSON_PROGRESS: //we set this to 0
	            mProgressDialog = new ProgressDialog(this);
	            mProgressDialog.setMessage("Updating\nplease wait...");
	            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            mProgressDialog.setCancelable(false);
	            mProgressDialog.show();
	            return mProgressDialog;
	        default:
	            return null;
	        }
	    }
		 /**
		  * Background task with no inputs: onPreExecute and onPostExecute run on the UI thread
		  * around doInBackground, which makes the blocking post.
		  */
		 @SuppressLint("NewApi")
			public class DownloadSearchFileAsync extends AsyncTask<String, Void, Void> {
				
				         @SuppressLint("NewApi")
						protected void onPreExecute() {
				             super.onPreExecute();
				             showDialog(DIALOG_DOWNLOAD_JSON_PROGRESS);
				             
				         }
				         @Override
					     protected Void doInBackground(String... aurl) {
				        	 String url= "";
				        	 Log.d("DOIN", "DOIN");
				       		// The endpoint is the shared server path from Util with passchange.php
				       		// appended.
				       		url = Util.srvpath  + "passchange.php";
				       		UpdatePass(url);
						return null;
					     }		   
				         protected void onPostExecute(Void unused) {
				             
				       	  // The result dialog is shown before the spinner is dismissed;
				       	  // removeDialog then drops the cached spinner, so the next run builds a
				       	  // new one in onCreateDialog.
				       	  showResult();
				        	 dismissDialog(DIALOG_DOWNLOAD_JSON_PROGRESS); 
				             removeDialog(DIALOG_DOWNLOAD_JSON_PROGRESS);
				          
				         }
			     }
		 
		 /**
		  * Shows whatever strError holds in the shared error layout; strStatusID is not read, so
		  * success and failure differ only in the text.
		  */
		 public void showResult()
			{
				   final Dialog ad = new Dialog(context);
				   ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    ad.setContentView(R.layout.erdialog);
			     Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
			     TextView txtEr = (TextView) ad.findViewById(R.id.msg);
			     TextView txtTit = (TextView) ad.findViewById(R.id.title);
			     txtTit.setText("  Change Password");
				ad.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
				ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			       	btndialog.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
								ad.dismiss();
						}
			       	});
					txtEr.setText(strError);
					ad.show();
				
				} 

		 /**
		  * Posts the stored email with the current and new passwords and keeps the server's answer
		  * in strStatusID and strError; it runs on the background thread, so it waits for the reply.
		  */
		 public void UpdatePass(String url)
		 {
			 try {
				 HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
				 con.setRequestMethod("POST");
				 con.setDoOutput(true);
				 OutputStream os = con.getOutputStream();
				 os.write(("strUser=" + URLEncoder.encode(uname, "UTF-8")
						 + "&strPass=" + URLEncoder.encode(txtPass.getText().toString(), "UTF-8")
						 + "&strNewPass=" + URLEncoder.encode(txtNewPass.getText().toString(), "UTF-8")).getBytes("UTF-8"));
				 os.close();
				 // With the \A delimiter, next() returns the whole response body as one token,
				 // which is parsed as a single JSON object holding StatusID and Error strings.
				 Scanner sc = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
				 JSONObject c = new JSONObject(sc.next());
				 sc.close();
				 strStatusID = c.getString("StatusID");
				 strError = c.getString("Error");
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 } 

 


 /**
  * Returns true only when an active network exists and reports both available and connected;
  * getActiveNetworkInfo returns null when there is no network, and the first test handles that.
  */
 public boolean checkInternetConnection() {
     // get Connectivity Manager object to check connection
     ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
 
     // Check for network connections
     if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()
     )
         return true;
     else
         return false;
 }
 
 /**
  * Builds the same styled dialog with a given title and message; its button dismisses it and also
  * finishes the activity, and cancelable decides whether back or an outside tap can close it
  * without finishing.
  */
 public void showErrorDialogBase(String title, String message, Context context, boolean cancelable) {	   
	   final Dialog ad = new Dialog(context);
   
    ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
    ad.setContentView(R.layout.erdialog);
    Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
    TextView txtEr = (TextView) ad.findViewById(R.id.msg);
    TextView txtTit = (TextView) ad.findViewById(R.id.title);
    LinearLayout lineardialog = (LinearLayout) ad.findViewById(R.id.layout_root);
    txtTit.setText(title);

	ad.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
	ad.setCancelable(cancelable);
	ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	Animation animation = AnimationUtils.loadAnimation(context, R.anim.pushupin);
	animation.setDuration(500);
   	lineardialog.startAnimation(animation);
   	btndialog.setVisibility(View.VISIBLE);
   	btndialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					ad.dismiss();
					finish();
			}
   	});
		txtEr.setText(message);
		ad.show();
}

 /**
  * Applies the bundled condensed font to every TextView under root, including buttons and edit
  * fields since they extend TextView, and recurses into nested groups; each recursive call reloads
  * the typeface from assets.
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


}
