/*
 * Collects a customer enquiry. On start it reads the stored user email from the local database,
 * fetches enquiry types from the server with Volley, and fills a spinner with them. Tapping submit
 * checks name, contact, message and email in that order; when all pass, it posts the form with the
 * chosen enquiry type. The server's JSON reply sets strStatusID and strError, and strError is
 * shown in a custom dialog. Shared fields link the steps: mememail feeds the type request, list
 * backs the spinner, and selectedItem carries the spinner's choice into the post.
 */
package com.ellalin;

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
	  * The form inputs are bound in onCreate; SaveData checks them, and getParams in register
	  * reads them into the POST body.
	  */
	 EditText               txtUser , txtName, txtContact, txtMessage;
	 protected static final String TAG = null;
	 Context context=this;
	 
	 public String selectedItem = "";
	 
	 public String customerName,customerEmail,customerAddress; 
	 public String customerContact,customerPassword;
	 
	 String  strStatusID;
	 
	 String SIMCountryISO;
	 double lat1,long1;
	 String IMEINumber, subscriberID;
     
     String SIMSerialNumber, strphoneType;
     String  networkCountryISO;
     String  softwareVersion;
     String voiceMailNumber;
     String  possibleEmail;
     String regId;
     boolean isRoaming;
	 String strError;
	 ProgressDialog mProgressDialog; 
	 /**
	  * Holds the email from the local user row, or an empty string; it must be set before
	  * downloadAreas builds its URL.
	  */
	 private String mememail;
	 public AlertDialog.Builder ad;
	 private Spinner spinner;
	 private ProgressDialog pDialog;
	 Util u = new Util();
	 long id;
	 public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0; 
	 AlertDialog.Builder alertDialogBuilder;
	 LocationListener locationListener;
	 LocationManager locationManager;
	 /**
	  * Holds the enquiry type names behind the spinner adapter; it is only ever appended to, so a
	  * second download would add the names again.
	  */
	 List<String> list = new ArrayList<String>();
	 
	@Override
     public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);	
        setContentView(R.layout.feedback); 
        
        if (Build.VERSION.SDK_INT > 9) {
    	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	    StrictMode.setThreadPolicy(policy);
    	}
        
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.r1);
 		
        txtUser=(EditText) findViewById(R.id.txtEmail);
        txtName=(EditText) findViewById(R.id.txtName);
        txtContact=(EditText) findViewById(R.id.txtContact);
        txtMessage=(EditText) findViewById(R.id.txtMessage); 
        spinner = (Spinner) findViewById(R.id.spinner1);
       
		// Order matters: getInternalDataUser sets mememail for the URL, and inProgess creates
		// pDialog, which showpDialog in downloadAreas dereferences.
		getInternalDataUser();
		inProgess();
		downloadAreas();
        
		Button btnRegister = (Button) findViewById(R.id.btnRegister); 
		 btnRegister.setOnClickListener(new View.OnClickListener() 
		 { 
			    public void onClick(View v) 
			    {  
			   	 SaveData();
			  	 				    	
			    } 
			}); 
	}
	 
	 /**
	  * Returns true only when every check passed and register was started; the first failing check
	  * shows its message in the shared dialog and moves focus to its field.
	  */
	 public boolean  SaveData(){ 
		boolean status = false; 
		 final Dialog ad = new Dialog(context);
		 ad.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		 ad.setContentView(R.layout.erdialog);
		     Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
		     TextView txtEr = (TextView) ad.findViewById(R.id.msg);
		     TextView txtTit = (TextView) ad.findViewById(R.id.title);
		     txtTit.setText("  Feedback");
			ad.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
			ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		       	btndialog.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) { 
							ad.dismiss();
					}
		       	});
					if (txtName.getText().length() == 0) {
						 txtEr.setText("Please Type Name");
						 ad.show();
						 txtName.requestFocus();
					   } else if (txtContact.getText().length() == 0) {
						   txtEr.setText("Please Type Contact Number");
						   ad.show();
						   txtContact.requestFocus();
					   } else if (txtMessage.getText().length() == 0) {
						   txtEr.setText("Please Type Message");
						   ad.show();
						   txtMessage.requestFocus();
					   }else			
					   {
						   String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
						   CharSequence inputStr = txtUser.getText().toString();
						   Pattern pattern = Pattern.compile(expression,
								Pattern.CASE_INSENSITIVE);
						   Matcher matcher = pattern.matcher(inputStr);
						   // An empty email field also fails this pattern, so empty input gets
						   // this message.
						   if (!matcher.matches()) {
							   txtEr.setText("Please Enter Valid Email Id ");
							   ad.show();
							   txtUser.requestFocus();
						   } else if (txtUser.getText().length() == 0) {
							   txtEr.setText("Please input [Email] ");
							   ad.show();
							   txtUser.requestFocus();						   
						}	else
					   {
						   		register();
						   		status = true;
					   }
				   }
		return status;
		 }
	 
	
	 /**
	  * Only builds the wait dialog, which cannot be cancelled; showpDialog and hidepDialog check
	  * isShowing first, so repeated calls have no extra effect.
	  */
	 public void inProgess(){
		 pDialog = new ProgressDialog(this);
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
		
		 /**
		  * Builds a new adapter over list and attaches the selection listener; it is called once
		  * the download has filled list.
		  */
		 public void setNotficationSpinner(){
				 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(dataAdapter);
				spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
				} 
		
		/**
		 * Copies the text of the chosen row into selectedItem; onNothingSelected keeps the
		 * previous value.
		 */
		public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				selectedItem = parent.getItemAtPosition(pos).toString();
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		}
		 
		/**
		 * Sends a GET for enquiry types with the user's email URL-encoded as a query parameter,
		 * queued on the shared Volley queue from AppController. Each array element must be an
		 * object with an enquiryType string; the wait dialog is hidden on both success and error.
		 */
		public void downloadAreas() {
				showpDialog();
				// mememail is empty when no local row was found.
				String urlJsonArry = Util.getSrvpath() + "getEnquiryTypes.php?userEmail=" + Uri.encode(mememail);
				JsonArrayRequest req = new JsonArrayRequest(urlJsonArry,
				new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
				Log.d(TAG, response.toString());
				try {
						// A bad element ends the loop there: names added so far stay in list, but
						// the spinner is not filled and a toast shows the error.
						for (int i = 0; i < response.length(); i++) {
							 JSONObject areas = (JSONObject) response.get(i);
							 list.add(areas.getString("enquiryType"));
						 }
						setNotficationSpinner();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(),Toast.LENGTH_LONG).show();
						} 
						 hidepDialog();
				}
			}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					// Util.errorText turns the Volley error into the toast text.
					Toast.makeText(getApplicationContext(),Util.errorText(error), Toast.LENGTH_SHORT).show();
					hidepDialog();
					}
				});
				/* Add your Requests to the RequestQueue to execute */
				AppController.getInstance().addToRequestQueue(req);	
	 	}
		 
	/**
	 * Reads row "3" from the local database and takes its second column as the email, with empty
	 * as the fallback; the result is also written to the static Util.userEmail.
	 */
	public void getInternalDataUser(){
			File f = new File("/data/data/com.menjewell/databases/" + "Ddb");
			localDb ld = new localDb(this);
			String[] arrData = ld.SelectData("3");
			if (arrData==null)
			{
				 mememail = "";
			}
			else
			{  	
				mememail = arrData[1].toString();
			}
				Util.userEmail = mememail;	
	}
 
	 /**
	  * Shows a "Registering" dialog that cannot be cancelled, posts the form to
	  * submitCustEnquiry.php, and dismisses the dialog when either listener fires.
	  */
	 private void register() { 
		final ProgressDialog loading = ProgressDialog.show(this,"Registering","Please wait...", false, false);

	     String url = Util.getSrvpath() + "submitCustEnquiry.php";
	     
	       StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
		        new Response.Listener<String>() {
		            @Override
		           public void onResponse(String response) {

		                Log.d("RESPLOGIN", response);
		                loading.dismiss();
		                Log.d("RSCNFM", response);

		                   try {
		                		// A body that is not JSON, or that lacks StatusID or Error, ends
		                		// here with a toast and no result dialog; a StatusID read before
		                		// the failure stays set.
		                		JSONObject c = new JSONObject(response);
		                		strStatusID = c.getString("StatusID"); // Important
		                		Log.d("LOG USER", strStatusID);
		                        
		                        strError = c.getString("Error");
		                		Log.d("LOG strError", strError);
		                        				                		
	                			} catch (JSONException e) {
		                    		e.printStackTrace();
		                    		Toast.makeText(FeedbackActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		                    		return;
		                    	}

		                  showResult();
		            }
		        },
		        new Response.ErrorListener() {
		             @Override
		             public void onErrorResponse(VolleyError error) {
		                 loading.dismiss();
		                 Toast.makeText(FeedbackActivity.this, Util.errorText(error), Toast.LENGTH_LONG).show();

		             }
		         }) {
		        // Volley calls this to build the form-encoded POST body from these five fields.
		        @Override
		        protected Map<String, String> getParams() throws AuthFailureError {
		            Map<String, String> params = new HashMap<String, String>();
		            
		            params.put("strUser",txtUser.getText().toString());
		          	params.put("strName",txtName.getText().toString());
		          	params.put("strContact",txtContact.getText().toString());
		          	params.put("strMessage",txtMessage.getText().toString());
		          	// selectedItem stays empty until the spinner reports a selection.
		          	params.put("enquiryType",selectedItem);
		              
		            return params;
		        }
		    };

		      AppController.getInstance().addToRequestQueue(stringRequest);
	} 
		
	/**
	 * Shows strError in the shared dialog under the Feedback title; strStatusID is not read, so
	 * the server's message alone tells success from failure.
	 */
	public void showResult()
	{
		   final Dialog ad = new Dialog(context);
		   ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad.setContentView(R.layout.erdialog);
	     Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
	     TextView txtEr = (TextView) ad.findViewById(R.id.msg);
	     TextView txtTit = (TextView) ad.findViewById(R.id.title);
	     txtTit.setText("  Feedback");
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
	 * Same dialog with the caller's title and message, but its button also finishes the activity;
	 * cancelable decides whether back or an outside tap can close it without finishing.
	 */
	public void showErrorDialogBase(String title, String message, Context context, boolean cancelable) {	   
		   final Dialog ad = new Dialog(context);
	   
	    ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    ad.setContentView(R.layout.erdialog);
	    Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
	    TextView txtEr = (TextView) ad.findViewById(R.id.msg);
	    TextView txtTit = (TextView) ad.findViewById(R.id.title);
	    txtTit.setText(title);

		ad.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		ad.setCancelable(cancelable);
		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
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

}
