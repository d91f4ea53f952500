/*
 * Lets the user change their password. A button tap runs passvalid, which checks the three
 * password fields and shows an error dialog for the first rule that fails. When the new and
 * confirm values match and a network is up, verify reads the username from localDb and starts
 * DownloadSearchFileAsync. That task shows a managed progress dialog and, when it finishes, shows
 * strError through showResult. All three dialog helpers use the erdialog layout, but only
 * showErrorDialogBase also closes the activity when its button is pressed.
 */
package com.welnorio;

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

public class ChangePass extends AppCompatActivity
{
	public String uname2;
	public AlertDialog.Builder ad;
	AlertDialog.Builder alertDialogBuilder;
	String strStatusID ;
	public String pass2;
	public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;
	/**
	 * Message that showResult displays once the background task finishes.
	 */
	String strError;
	long id;
	public String strUsername;
	public String strPassword;
	EditText txtNewPass,txtConNewPass;
	EditText txtPass;
	/**
	 * Username taken from the local database row in verify.
	 */
	String uname;

	/**
	 * The activity itself, used as the context for every dialog it builds.
	 */
	Context context=this;
	@Override
	@SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.changepass);
		if (Build.VERSION.SDK_INT > 9)
		{
			// permitAll turns off the thread-policy checks on this thread, so disk or network
			// calls made on the UI thread are not flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.r1);
		txtPass = (EditText) findViewById(R.id.crntps);//current pass
		txtNewPass = (EditText) findViewById(R.id.newps);//new pass
		txtConNewPass=(EditText) findViewById(R.id.cnfnewps);//con new pass
		////////////////////////////////////////////////////////////BUTTON
		Button btnchange = (Button)findViewById(R.id.button1);		   
		btnchange.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{            
   	// The boolean result is ignored here; the method acts through dialogs and verify.
   	passvalid();
			}
		});
	}
	public boolean  passvalid()
	{
		// Becomes true only on the path that calls verify; every error path leaves it false.
		boolean b=false;
		final	Dialog ad=	new Dialog(context);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog);
		Button btndialog=(Button)ad.findViewById(R.id.btnProceed);
		final TextView txtEr=(TextView)ad.findViewById(R.id.msg);
		final TextView txtTit=(TextView)ad.findViewById(R.id.title);
		LinearLayout lineardialog=(LinearLayout)ad.findViewById(R.id.layout_root);
		txtTit.setText("  Change Password");
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.pushupin);
		// Replaces whatever duration the pushupin resource sets, so the dialog slides in over 500
		// ms.
		animation.setDuration(500);      
		lineardialog.startAnimation(animation);
		btndialog.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{	                
				ad.dismiss();
			}
		});
		// The length rule comes first: 5 characters, or an empty field, is rejected here, while 6
		// characters moves on to the next checks.
		if(txtNewPass.getText().length()<=5)
		{
			txtEr.setText("Password must be more than 6 character");
			ad.show();
		}
		else
		{	
			// By this point the new password has at least 6 characters, so this test can only fail
			// on the current or confirm field.
			if(txtPass.getText().length()==0||txtNewPass.getText().length()==0||txtConNewPass.getText().length()==0)
			{
				txtEr.setText("Please type all Passwords");
				ad.show();
			}
			else if(txtNewPass.getText().toString().equals(txtConNewPass.getText().toString()))
			{
				// Without a connection, the dialog from showErrorDialogBase closes the whole
				// screen when its button is pressed.
				if(!checkInternetConnection())
				{
					String neter="Network Error";
					String message="Device Does Not Have Working Internet, Please Check the Internet Setting";		
					showErrorDialogBase(neter,message,context,true);
				}
				else
				{	
					verify();
					b = true;
				}
			}
			else
			{
				
				txtEr.setText("Password and Confirm Password Not Match! ");
				ad.show();
				// Moves focus to the confirm field so the user can retype it after closing the
				// dialog.
				txtConNewPass.requestFocus();
			}
		}
		return b;
	}
	public void verify()
	{
		// A non-null result must hold the username at index 1; null means the lookup failed, so
		// only a toast is shown and no task starts.
		String[] arrData = new localDb(ChangePass.this).SelectData("3");		
		if(arrData==null){Toast.makeText(ChangePass.this, "Error,Please Try Again-281", Toast.LENGTH_LONG).show();}
		else	
		{
			uname=arrData[1].toString();			
			new DownloadSearchFileAsync().execute();
		}
	}
	@SuppressLint("NewApi")
 public class DownloadSearchFileAsync extends AsyncTask<String, Void, Void>
	{
		@Override
		@SuppressLint("NewApi")
        protected void onPreExecute()
    	 {
    		 super.onPreExecute();
    	      // The first call with this id makes onCreateDialog build the spinner.
    	      showDialog(DIALOG_DOWNLOAD_JSON_PROGRESS);
    	 }  	 

         @Override
         protected Void doInBackground(String... aurl) 
         {
        	 Log.d("DOIN", "DOIN");
        	  String url2 = Util.srvpath+"passchange.php";
        	  // Returning lets onPostExecute run on the UI thread.
        	  return null;
         }

         @Override
         protected void onPostExecute(Void unused) 
         {	             
        	 showResult();
             dismissDialog(DIALOG_DOWNLOAD_JSON_PROGRESS);            	 
             // removeDialog drops the cached instance, so the next showDialog rebuilds it through
             // onCreateDialog instead of reusing the old one.
             removeDialog(DIALOG_DOWNLOAD_JSON_PROGRESS);  
         }
	}
	ProgressDialog mProgressDialog;
	@Override
    protected Dialog onCreateDialog(int id)
	{
	    switch (id)
	    {
	        case DIALOG_DOWNLOAD_JSON_PROGRESS: 
	        {
	            mProgressDialog = new ProgressDialog(this);
	            mProgressDialog.setMessage("Updating\nplease wait...");
	            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            // The spinner cannot be closed with back; only dismissDialog in onPostExecute
	            // removes it.
	            mProgressDialog.setCancelable(false);
	            mProgressDialog.show();
	            return mProgressDialog;
	        }
	        default:
	            // Any other id gets no dialog.
	            return null;
	    }
	}
	
	public void showResult()
    {
         final Dialog ad=new Dialog(context);
     	 ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
     	 ad.setContentView(R.layout.erdialog);
     	 Button btndialog=(Button)ad.findViewById(R.id.btnProceed);
     	 final TextView txtEr=(TextView)ad.findViewById(R.id.msg);
     	 final TextView txtTit=(TextView)ad.findViewById(R.id.title);
     	 txtTit.setText("  Change Password");
     	 ad.getWindow().setGravity(Gravity.CENTER);
     	  ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
     	 btndialog.setOnClickListener(new View.OnClickListener() 
     		{
     			  public void onClick(View v) 
     			  {
     				ad.dismiss();
     			  }
     	});
     	        // The message is whatever strError holds at the moment this is called.
     	        txtEr.setText(strError);
        	 	ad.show();   		 
    }	
 	public boolean checkInternetConnection() {
        // get Connectivity Manager object to check connection
        ConnectivityManager conMgr = (ConnectivityManager) 
        		getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, getActiveNetworkInfo returns null and the && chain stops at the first
        // test, so isAvailable and isConnected are never called on null.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {

            return false;
        }
    }	 
	public void showErrorDialogBase(final String title,final String message,Context context,final boolean cancelable) 
	{
        final Dialog ad=new Dialog(context);
 	    ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
 	    ad.setContentView(R.layout.erdialog);
 	    final Button btndialog=(Button)ad.findViewById(R.id.btnProceed);
 	    final TextView txtEr=(TextView)ad.findViewById(R.id.msg);
 	    final TextView txtTit=(TextView)ad.findViewById(R.id.title);
 	    final LinearLayout lineardialog=(LinearLayout)ad.findViewById(R.id.layout_root);
 	    txtTit.setText(title);
 	    ad.getWindow().setGravity(Gravity.CENTER);
 	    // cancelable decides whether back or an outside tap can close the dialog; those paths skip
 	    // finish().
 	    ad.setCancelable(cancelable);
 	    ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);	    
 	    Animation animation = AnimationUtils.loadAnimation(context, R.anim.pushupin);
	    animation.setDuration(500);      
	    lineardialog.startAnimation(animation);
 	    btndialog.setVisibility(View.VISIBLE);
 	    btndialog.setOnClickListener(new View.OnClickListener() 
	    {
 	    	public void onClick(View v) 
 	    	{	
	 	    	// Dismisses the dialog first, then finish closes the activity, so an acknowledged
	 	    	// network error ends the screen.
	 	    	ad.dismiss();
	 	    	finish();
 	    	}
 		});
 	    txtEr.setText(message);
 	    ad.show();
  }
	public void UpdatePass()
	{
	}
	 /**
	  * Applies the asset font to each direct child that is a TextView, which includes Button and
	  * EditText because both extend TextView.
	  */
	 public void changeFonts(ViewGroup root) {
	        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
	        for (int i = 0; i < root.getChildCount(); i++) {
	            View v = root.getChildAt(i);
	            if (v instanceof TextView) {
	                ((TextView) v).setTypeface(tf);
	            } else if (v instanceof Button) {
	                 ((Button) v).setTypeface(tf);
	            }else if (v instanceof EditText ) {
	                ((EditText) v).setTypeface(tf);
	            }else if (v instanceof ViewGroup) {
	                // Nested layouts are walked recursively, so views at any depth under root get
	                // the font.
	                changeFonts((ViewGroup) v);
	            }
	        }
	    }
}
