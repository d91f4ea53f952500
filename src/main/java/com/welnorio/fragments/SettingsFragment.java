/*
 * Settings screen with a logout button, a change-password button and a notification-tone spinner.
 * Logout asks for confirmation in a two-button dialog; on confirm it deletes the local database
 * "Ddb", finishes the activity, clears application data and starts the launch activity again. The
 * spinner is filled in onActivityCreated from column 6 of local row "3" and saves the index of
 * each later choice, with field i skipping the first callback.
 */
package com.welnorio.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellalin.AppController;
import com.welnorio.ChangePass;
import com.welnorio.R;
import com.welnorio.localDb;
import com.ellalin.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {
	
	private Button btnLogout;
	private Button btnChangePass;
	Spinner spinner;
	Button notifCount;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		getActivity().setTitle("Settings");
		// Clears the container before inflating, so the container must be non-null.
		viewGroup.removeAllViews();
		View rootView;
		rootView = inflater.inflate(R.layout.settingslayout, viewGroup, false);

		spinner = (Spinner)  rootView.findViewById(R.id.spinner1);
		btnLogout = (Button) rootView.findViewById(R.id.btnLogout);
		btnChangePass = (Button) rootView.findViewById(R.id.btnChangePass);
		btnLogout.setOnClickListener(new OnClickListener() {
@Override
			public void onClick(View arg0) {
				logout();
			}
		});
		btnChangePass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the ChangePass activity on top of the current one.
				Intent intent = new Intent(getActivity(),ChangePass.class);
				startActivity(intent);
			}
		});
		rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return rootView;

	}
	/**
	 * Builds a confirm dialog; the close button only dismisses it, and the proceed button runs the
	 * full logout.
	 */
	protected void logout() {
		final Dialog ad = new Dialog(getActivity());
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog2btn);
		
		Button btndialog  = (Button) ad.findViewById(R.id.btnProceed);
		Button btndialog2  = (Button) ad.findViewById(R.id.btnClose);
		
		TextView txtEr  = (TextView) ad.findViewById(R.id.msg);
		TextView txtTit  = (TextView) ad.findViewById(R.id.title);
		txtTit.setText("  Logout");
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		txtEr.setText("Do You Want to Logout & Exit?");
		btndialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The database is removed twice, first as a file at a fixed path and then
					// through deleteDatabase by name.
					File file= new File("/data/data/com.welnorio/databases/Ddb");
					file.delete();
					getActivity().deleteDatabase("Ddb");
					ad.dismiss();
					getActivity().finish();
					AppController.getInstance().clearApplicationData();
					// The relaunch intent is the package's launcher intent with
					// FLAG_ACTIVITY_CLEAR_TOP. Any exception in the steps above is printed and the
					// steps after it are skipped.
					Intent i = getActivity().getBaseContext().getPackageManager()
							.getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} catch(Exception ex) {
					ex.printStackTrace();
				}

			}
		});
		
		btndialog2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			ad.dismiss();
			}
		});
		ad.show();
	}
/**
 * Stays 0 until the first selection callback, then is 1 for as long as this fragment instance
 * lives.
 */
int i=0;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Must run after onCreateView, because it uses the spinner bound there.
		createSpinnerDropDown();
	}	
	
	private void createSpinnerDropDown() {
		localDb db=new localDb(getActivity());
		String memtTone = null;
		// Tone is stored as the list index in column 6 of row "3". If that row is missing,
		// memtTone stays null and the first entry is selected.
		String[] arrData=db.SelectData("3");
		if(arrData!=null){
			memtTone=arrData[6].toString();
		}
		List<String> list = new ArrayList<String>();
		list.add("Default Ringtone");
		list.add("Vibrate");
		list.add("Ringtone with vibrate");
		list.add("Silent");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		// The stored tone must be a numeric index; for example "2" selects "Ringtone with
		// vibrate", and no stored row selects "Default Ringtone".
		int sel=memtTone != null ? Integer.parseInt(memtTone) : 0;
		spinner.setSelection(sel);
		spinner.setOnItemSelectedListener(new MyOnItemSelectedListener());
	}
	public class MyOnItemSelectedListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
			String item = parent.getItemAtPosition(pos).toString();
			localDb db=new localDb(getActivity());
			// skip the initial selection made when the spinner is set up
			if(i>0){
				// Stores the position as text; for example picking "Silent" stores "3", which
				// createSpinnerDropDown later parses back into the selection.
				db.UpdateTone(String.valueOf(pos));
			}
			// From this point every selection is written to the database.
			i=1;
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}
	private void setNotifCount(){
		notifCount.setText(Utils.cartlist.size());
		// Forces the options menu to be rebuilt so it reflects the new count.
		getActivity().supportInvalidateOptionsMenu();
	}
}
