/*
 * Offers the account settings: a logout button, a button that opens the ChangePass activity, and a
 * spinner of four notification tone choices. The spinner's starting choice comes from element 6 of
 * the local user record, and each later choice is written back as its position. Logout asks for
 * confirmation, then deletes the local "Ddb" database, finishes the activity, clears application
 * data and relaunches the app's launch activity.
 */
package com.ellalin.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellalin.AppController;
import com.ellalin.ChangePass;
import com.ellalin.R;
import com.ellalin.localDb;
import com.ellalin.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {
    Button notifCount;

    private Button btnLogout,btnChangePass;
    Spinner spinner;
    /**
     * Stays 0 until the spinner's first selection callback and is 1 afterwards; the listener uses
     * it to tell the setup callback from user choices.
     */
    int initialized =0;

    public SettingsFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Settings");
        container.removeAllViews();

        View rootView = inflater.inflate(R.layout.settingslayout, container, false);



        //Instaciando Buttons
        spinner = (Spinner) rootView.findViewById(R.id.spinner1);
        btnLogout = (Button) rootView.findViewById(R.id.btnLogout);
        btnChangePass = (Button) rootView.findViewById(R.id.btnChangePass);

        btnLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logout();
            }
        });

        btnChangePass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChangePass.class);
				startActivity(intent);
            }
        });

        rootView.setLayoutParams(new ViewGroup.LayoutParams(GridView.LayoutParams.FILL_PARENT, GridView.LayoutParams.FILL_PARENT));

        return rootView;
    }


    /**
     * Shows a two-button confirmation dialog; only the proceed button performs the logout, and the
     * close button just dismisses it.
     */
    protected void logout() {
        final Dialog ad = new Dialog(getActivity());
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad.setContentView(R.layout.erdialog2btn);
        Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
        Button btndialog2 = (Button) ad.findViewById(R.id.btnClose);
        TextView txtEr = (TextView)ad.findViewById(R.id.msg);
        TextView txtTit = (TextView)ad.findViewById(R.id.title);
        txtTit.setText("  Logout");
        ad.getWindow().setGravity(Gravity.CENTER);
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        txtEr.setText("Do You Want to Logout & Exit?");



        //Logout and restart
        btndialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    //delete the database
                    File file = new File("/data/data/com.ellalin/databases/Ddb");
                    file.delete();
                    //delete the database in the systems
                    getActivity().deleteDatabase("Ddb");
                    //finish the activity
                    ad.dismiss();
                    getActivity().finish();

                    //clear collections
                    AppController.getInstance().clearApplicationData();
                    // Restart the app from its launch activity
                    Intent i = getActivity().getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage( getActivity().getBaseContext().getPackageName() );
                    // CLEAR_TOP makes the launch activity replace any instances of it already on
                    // the back stack instead of stacking another copy.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                }catch (Exception ex)
                {
                    // Any failure during logout is only printed; one before the finish leaves the
                    // dialog open.
                    ex.printStackTrace();
                }
            }
        });

        btndialog2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ad.dismiss();
            }
        });
        ad.show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // to get it called on create options
        // you can set visibility of items based on your logic
        setHasOptionsMenu(true);
        createSpinnerDropDown();
    }

        /**
         * The stored tone is read as a list index into the four labels below, so their order must
         * match the stored values. For example, "2" selects "Ringtone with vibrate". A missing
         * record gives 0, "Default Ringtone", and a non-numeric value makes Integer.parseInt throw
         * NumberFormatException.
         */
        private void createSpinnerDropDown() {
            String memtTone = null;
        String arrData[] = null;
        localDb d1 = new localDb(getActivity());
        arrData = d1.SelectData("3");  // TYPE FOR USER
        //reading data
        if (arrData != null) {
            memtTone = arrData[6].toString();
        }

        // Spinner Drop down elements
        List<String> list = new ArrayList<String>();
        list.add("Default Ringtone");
        list.add("Vibrate");
        list.add("Ringtone with vibrate");
        list.add("Silent");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        int sel = memtTone != null ? Integer.parseInt(memtTone) : 0;
        // Setting the selection before the listener is attached does not stop the spinner from
        // calling onItemSelected once when it is laid out; that call is the one the initialized
        // counter absorbs.
        spinner.setSelection(sel);
        // Spinner click listener
        spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
    }



    /**
     * Stores the chosen position as a string through UpdateTone; picking "Silent" stores "3",
     * which createSpinnerDropDown later maps back to the same item.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            parent.getItemAtPosition(pos).toString();
            localDb d2 = new localDb(getActivity());
            // skip the selection made while the spinner is set up
            if(initialized > 0)
            d2.UpdateTone(String.valueOf(pos));
            initialized =1;
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    /**
     * Shows the cart list's size on notifCount. It then invalidates the options menu so the
     * activity rebuilds it.
     */
    private void setNotifCount(){
        notifCount.setText(Utils.cartlist.size()+"");
        getActivity().supportInvalidateOptionsMenu();
    }

}
