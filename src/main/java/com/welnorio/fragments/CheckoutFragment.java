/*
 * Shows the order summary passed in as fragment arguments, collects shipping details, and posts
 * the order to chektransaction.php with Volley. onCreate reads the arguments, onCreateView binds
 * them to the labels and prefills the email from the local database, and the checkout button saves
 * contact fields to preferences before sending the request. The response's StatusID selects an
 * error dialog or a success dialog; success also empties the shared cart list, and the success
 * dialog's button pops the back stack. The options menu carries a cart badge and a search box,
 * both navigating by replacing the activity's container fragment.
 */
package com.welnorio.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.welnorio.R;
import com.welnorio.Util;
import com.welnorio.localDb;
import com.ellalin.utils.Utils;
import com.ellalin.fragments.ProductsFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutFragment extends Fragment {
    private Button notifCount;
    private TextView txttotal, txtdisc, txtfinal, textqty;
    private Spinner country;
    private TextView valtotal, valdisc, valfinal, valqty;
    /**
     * Holds the StatusID string from the last response; showResult compares it with "0".
     */
    private Object strStatusID;

    private String order_id;
    /**
     * The server's Error text, shown as the message in both result dialogs.
     */
    private CharSequence strError;
    private String mememail;
    private String memname;
    private String memphone;
    private String memaddress;
    /**
     * Hold the Shipping Credentials preferences and their editor, reassigned on each checkout tap.
     */
    protected SharedPreferences sh_Pref;
    protected SharedPreferences.Editor toEdit;
    /**
     * Order values copied from the arguments in onCreate and sent unchanged as request params.
     */
    private String orderProducts;
    private String argtotal;
    private String argdisc;
    private String argdiscrate;
    private String argsubtotal;
    private String argqty;
    String argTotalItems;
    private EditText txtName;
    private EditText txtContact;
    private EditText txtAddress;
    private EditText txtUsername;
    private EditText txtNote;
    private EditText txtCity;
    private EditText txtState;
    private EditText txtPostcode;
    private TextView txtFragmentRoute;
    private boolean searchCheck;

    private Button btncheckout;

    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Clears any views still in the container before this layout is inflated into it without
        // attaching.
        container.removeAllViews();

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.checkout, container, false);

        getActivity().setTitle("Checkout");

        country = (Spinner) rootView.findViewById(R.id.spinnerCountry);

        txttotal = (TextView) rootView.findViewById(R.id.txttotal);
        valtotal = (TextView) rootView.findViewById(R.id.valtotal);

        txtdisc = (TextView) rootView.findViewById(R.id.txtdisc);
        valdisc = (TextView) rootView.findViewById(R.id.valdisc);

        txtfinal = (TextView) rootView.findViewById(R.id.txtfinal);
        valfinal = (TextView) rootView.findViewById(R.id.valfinal);

        textqty = (TextView) rootView.findViewById(R.id.textqty1);
        valqty = (TextView) rootView.findViewById(R.id.valqty);

        txtName = (EditText) rootView.findViewById(R.id.txtName);
        txtContact = (EditText) rootView.findViewById(R.id.txtContact);
        txtAddress = (EditText) rootView.findViewById(R.id.txtAddress);
        txtUsername = (EditText) rootView.findViewById(R.id.txtUsername);
        txtNote = (EditText) rootView.findViewById(R.id.editText1);
        txtCity = (EditText) rootView.findViewById(R.id.txtCity);
        txtState = (EditText) rootView.findViewById(R.id.txtState);
        txtPostcode = (EditText) rootView.findViewById(R.id.txtPostcode);

        btncheckout = (Button) rootView.findViewById(R.id.btncheckout);

        // These fields are already set because onCreate runs before onCreateView.
        valdisc.setText(argdisc);
        valtotal.setText(argtotal);

        txtdisc.setText(discountName);

        valfinal.setText(argsubtotal);
        valqty.setText(argqty);

        btncheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address goes to the private Shipping Credentials file and again, with name
                // and contact, to the default preferences; commit writes synchronously before the
                // request starts.
                sh_Pref = getActivity().getSharedPreferences(
                        "Shipping Credentials", getActivity().MODE_PRIVATE);
                toEdit = sh_Pref.edit();

                toEdit.putString("txtAddress", txtAddress.getText().toString());

                toEdit.commit();

                savePreferences("txtName", txtName.getText().toString());
                savePreferences("txtContact", txtContact.getText().toString());
                savePreferences("txtAddress", txtAddress.getText().toString());

                // Request params are read from the fields later, when Volley builds the body.
                DownloadSearchFileAsync();

            }
        });

        // The row comes back as a string array, and positions 1, 3, 5 and 4 are read as email,
        // name, address and phone. Any exception, such as a short array, is printed and leaves the
        // fields after it unset.
        String[] arrData = new localDb(getActivity()).SelectData("3");
        if (arrData != null) {
            try {
                mememail = arrData[1].toString();
                memname = arrData[3].toString();
                memaddress = arrData[5].toString();
                memphone = arrData[4].toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stored in the shared Util field even when null, for example when no row was found.
        Util.userEmail = mememail;
        txtUsername.setText(mememail);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    /**
     * Discount label text from the arguments, shown in txtdisc.
     */
    private String discountName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // getArguments must be non-null. A missing key yields null, which then reaches the labels
        // and the request params.
        orderProducts = bundle.getString("orderProducts");
        argtotal = bundle.getString("argtotal");
        argdisc = bundle.getString("argdisc");
        argdiscrate = bundle.getString("argdiscrate");
        argsubtotal = bundle.getString("argsubtotal");
        argqty = bundle.getString("argqty");
        argTotalItems = bundle.getString("argTotalItems");
        discountName = bundle.getString("discountName");

        analyticsApp();
    }

    public void analyticsApp() {
        // Any exception from the tracker is caught and ignored, so analytics never stops fragment
        // creation.
        try {
            // Get tracker.
            Tracker t = ((AppController) getActivity().getApplication()).getTracker(AppController.TrackerName.APP_TRACKER);

            t.setScreenName("Main");

            t.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reports the host activity, not the fragment, to analytics; onStop reports the matching
        // stop.
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    private void loadSavedPreferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String name = sharedPreferences.getString("txtName", "txtName");
        String contact = sharedPreferences.getString("txtContact", "txtContact");
        String address = sharedPreferences.getString("txtAddress", "txtAddress");

        savePreferences("txtName", txtName.getText().toString());
        savePreferences("txtContact", txtContact.getText().toString());
        savePreferences("txtAddress", txtAddress.getText().toString());

        if (sharedPreferences.contains("txtName")) {
            txtName.setText(name);
            txtContact.setText(contact);
            txtAddress.setText(address);
        } else {
            txtName.setText(memname);
            txtAddress.setText(memaddress);
            txtContact.setText(memphone);
        }
    }

    /**
     * Writes one key to the app's default preferences with a synchronous commit.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void inProgess() {
        pDialog = new ProgressDialog(getActivity());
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

    private void DownloadSearchFileAsync() {
        // This dialog is not cancellable and is dismissed only by the response or error listener
        // below.
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "Registering", "Please wait...", false, false);

        String url = Util.srvpath + "chektransaction.php";

        // Create the request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Returns early when the fragment is detached, since the toast and the result
                // dialog need the activity.
                if (getActivity() == null)
                    return;
                Log.d("RESPLOGIN", response);
                // Dismiss the progress dialog
                loading.dismiss();
                Log.d("RSCNFM", response);
                try {
                    // The body must be a JSON object with StatusID, OrderID and Error strings. A
                    // missing key or a non-JSON body shows the parse message and skips showResult.
                    JSONObject c = new JSONObject(response);
                    strStatusID = c.getString("StatusID");
                    order_id = c.getString("OrderID");
                    Log.d("LOG USER", String.valueOf(strStatusID));
                    strError = c.getString("Error");
                    Log.d("LOG strError", String.valueOf(strError));

                } catch (final JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }

                showResult();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Same detached check as the success path; otherwise the error text built by
                // com.ellalin.Util is toasted.
                if (getActivity() == null)
                    return;
                // Dismiss the progress dialog
                loading.dismiss();
                // Showing a toast message on the screen
                Toast.makeText(getActivity(), com.ellalin.Util.errorText(volleyError), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so the EditText values are those
                // present at send time, not at tap time.
                Map<String, String> params = new HashMap<String, String>();

                params.put("shipMobile", txtContact.getText().toString());
                params.put("shipName", txtName.getText().toString());
                params.put("shipEmail", txtUsername.getText().toString());
                // strUser comes from the local database email, while shipEmail is whatever the
                // username field holds at send time.
                params.put("strUser", mememail);
                params.put("shipContact", txtAddress.getText().toString());

                params.put("argTotalItems", argTotalItems);
                // For couponCode, shipAmnt and shipingName, the key name itself is sent as the
                // value.
                params.put("couponCode", "couponCode");
                params.put("strOrder", orderProducts);

                params.put("shipAmnt", "shipAmnt");
                params.put("shipingName", "shipingName");
                params.put("strtotal", argtotal);
                params.put("strdisc", argdisc);
                params.put("strdiscrate", argdiscrate);
                params.put("strsubtotal", argsubtotal);
                params.put("strqty", argqty);

                // Location, currency and device fields are sent as empty strings.
                params.put("editPincode", "");
                params.put("country_name", "");
                params.put("country_id", "");
                params.put("state_id", "");
                params.put("state_name", "");
                params.put("currencyValue", "");
                params.put("currencyName", "");

                params.put("strNote", txtNote.getText().toString());

                params.put("strimei", "");

                Calendar cn = Calendar.getInstance();
                System.out.println("Current time => " + cn.getTime());

                // Formats the time as year-month-day with 24-hour time and seconds, in the
                // device's default time zone and locale.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedDate = df.format(cn.getTime());

                params.put("strDate", formattedDate);

                return params;
            }
        };
        // Adding request to the queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    public void showResult() {
        // Only the exact string "0" counts as failure; every other StatusID takes the success
        // branch.
        if (strStatusID.equals("0")) {
            final Dialog ad = new Dialog(getActivity());
            ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ad.setContentView(R.layout.erdialog);
            Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
            TextView txtEr = (TextView) ad.findViewById(R.id.msg);
            TextView txtTitle = (TextView) ad.findViewById(R.id.title);
            txtTitle.setText("  Error!");
            ad.getWindow().setGravity(Gravity.CENTER);
            ad.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            txtEr.setText(strError);
            btndialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ad.dismiss();
                }
            });

            // This dialog is cancellable, unlike the success dialog, so back or an outside touch
            // also closes it and the form stays for another try.
            ad.show();
        } else {

            setNotifCount();

            final Dialog ad = new Dialog(getActivity());
            ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ad.setContentView(R.layout.erdialog);
            // Not cancellable, so the button is the only way out, and it pops the back stack
            // before dismissing.
            ad.setCancelable(false);
            Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
            TextView txtEr = (TextView) ad.findViewById(R.id.msg);
            TextView txtTitle = (TextView) ad.findViewById(R.id.title);
            txtTitle.setText("  Success!");
            ad.getWindow().setGravity(Gravity.CENTER);
            ad.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            txtEr.setText(strError);
            btndialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Pops the top back stack entry, leaving the checkout screen.
                    getActivity().getSupportFragmentManager().popBackStack();
                    ad.dismiss();
                }
            });

            ad.show();

        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;
    ProgressDialog mProgressDialog;


    private void setNotifCount() {

        for (int i = 0; i < Utils.cartlist.size(); i++) {
            Utils.cartlist.remove(i);
        }

        // Empties the shared cart list so the badge shows zero once the menu is rebuilt.
        Utils.cartlist.clear();

        Log.d("Log", String.valueOf(Utils.cartlist.size()));

        // Rebuilds the options menu, which reruns onCreateOptionsMenu and rereads the cart size.
        getActivity().supportInvalidateOptionsMenu();
    }

    private SearchView.OnQueryTextListener OnQuerySearchView = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String newText) {
            if (searchCheck) {
            }
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {

            // The activity class name is used as the back stack entry name, as in the other
            // navigation paths here.
            String backStateName = getActivity().getClass().getName();

            ProductsFragment newFragment = new ProductsFragment();
            Bundle args = new Bundle();

            args.putString("argCategoryId", query);
            args.putString("argCategoryName", query);
            // The query is passed as both the id and the name, with type search.
            args.putString("argCategoryType", "search");

            newFragment.setArguments(args);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

            // Replace whatever is in the fragment_container view with this fragment,
            // and add the transaction to the back stack so the user can navigate back
            transaction.replace(R.id.container, newFragment);
            transaction.addToBackStack(backStateName);

            // Commit the transaction
            transaction.commit();

            // Returning false lets the SearchView run its default submit handling as well.
            return false;
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu, menu);

        final MenuItem item = menu.findItem(R.id.menu_add);
        // Replaces the cart item's view with a custom layout whose button shows the cart count.
        MenuItemCompat.setActionView(item, R.layout.feed_update_count);

        notifCount = (Button) MenuItemCompat.getActionView(item).findViewById(
                R.id.notif_count);
        // The count is read from the shared list each time the menu is built, so it refreshes only
        // when the menu is invalidated.
        notifCount.setText(String.valueOf(Utils.cartlist.size()));
        // The action view handles its own taps; this opens MyCartFragment just like the menu_add
        // case below.
        notifCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String backStateName = getActivity().getClass().getName();

                MyCartFragment newFragment = new MyCartFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.container, newFragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            }
        });

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));

        searchView.setQueryHint(getString(R.string.search));

        // Finds the search text field by the search_src_text id from the app's R and tints its
        // hint white.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        searchView.setOnQueryTextListener(OnQuerySearchView);

        menu.findItem(R.id.menu_add).setVisible(true);
        menu.findItem(R.id.menu_search).setVisible(true);
        // Reset on each menu rebuild and set true only when the search item is selected.
        searchCheck = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_add:

                String backStateName = getActivity().getClass().getName();

                MyCartFragment newFragment = new MyCartFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                transaction.replace(R.id.container, newFragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
                break;

            case R.id.menu_search:
                searchCheck = true;
                break;

            default:
                break;
        }

        // Returns true for every item, including unknown ones, so no item falls through to other
        // handlers.
        return true;
    }

}
