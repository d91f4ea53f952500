/*
 * Main navigation screen built on NavigationLiveo. onInt sends the user to the login screen when
 * the local database file is missing; otherwise it fills the drawer header from the stored user
 * record, starts the Firebase services, builds ten drawer entries and asks for permission to write
 * to storage. onItemClick maps each drawer position to a fragment, an activity or a link, and
 * isGuest blocks four positions for guests. The back key either pops the fragment back stack or,
 * when that stack is empty, offers to end the app.
 */
package com.welnorio;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.liveo.interfaces.OnItemClickListener;
import br.liveo.interfaces.OnPrepareOptionsMenuLiveo;
import br.liveo.model.HelpLiveo;
import br.liveo.navigationliveo.NavigationLiveo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ellalin.fragments.AboutusFragment;
import com.ellalin.fragments.MyAppsFragment;
import com.welnorio.fragments.MyCartFragment;
import com.ellalin.fragments.NotificationList;
import com.welnorio.fragments.OrdersFragment;
import com.welnorio.fragments.ProfileUpdateFragment;
import com.welnorio.fragments.SettingsFragment;
import com.ellalin.fragments.WishListProductsFragment;
import com.ellalin.FirebaseIDService;
import com.ellalin.LoginActivity;
import com.ellalin.MyFirebaseMessagingService;
import com.ellalin.WebviewsActivity;

import java.io.File;

public class HomeActivity extends NavigationLiveo implements OnItemClickListener {

	/**
	 * Static push token read in onInt; when the token lookup throws, it keeps its previous value,
	 * which starts out empty.
	 */
	public static String gcmid = "";
	private int backCount;
	private HelpLiveo mHelpLiveo;
	/**
	 * Header email and name, taken from indexes 1 and 3 of stored record "3".
	 */
	private String mememail; 
	private String memname;


	/**
	 * NavigationLiveo's setup hook; userName, userEmail, userPhoto and userBackground are header
	 * views inherited from that base class.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onInt(Bundle savedInstanceState) {

		// A fixed path under this package's data directory; whether it exists serves as the login
		// check.
		File database = new File("/data/data/com.welnorio/databases/Ddb");
		
		// With no local database the login screen opens instead.
		if(!database.exists() ) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			this.finish(); 
			// Returning stops the drawer from being built while the activity finishes.
			return;
		}


		localDb db = new localDb(this);
		String[] arrData = db.SelectData("3");

		// With no record, mememail stays null and isGuest() counts the user as a guest.
		if (arrData != null) {
			mememail = arrData[1].toString();
			memname= arrData[3].toString();
		}


		//Start FirebaseIDService
		try {
			// Both services are started before the token is read; a null token makes toString
			// throw, and the catch swallows it so setup goes on without updating gcmid.
			Intent intent = new Intent(this, FirebaseIDService.class);
			startService(intent);
			Intent intent2 = new Intent(this, MyFirebaseMessagingService.class);
			startService(intent2);
			Log.d("FCM", FirebaseInstanceId.getInstance().getToken().toString());
			gcmid=FirebaseInstanceId.getInstance().getToken().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}




		// User Information
		Util.userEmail = mememail;
		userName.setText(memname);
		userEmail.setText(mememail);
		userPhoto.setImageResource(R.drawable.ic_launcher);

		userBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.counter_text_color));

		// Creating items navigation
		mHelpLiveo = new HelpLiveo();

		// The order of these entries sets the positions that onItemClick switches on, from 0 for
		// home to 9 for chat; adding or moving one shifts every later case.
		mHelpLiveo.add(getString(R.string.home));
		mHelpLiveo.add(getString(R.string.mycart));
		mHelpLiveo.add(getString(R.string.mywisg));
		mHelpLiveo.add(getString(R.string.order));
		mHelpLiveo.add(getString(R.string.info));
		mHelpLiveo.add(getString(R.string.noti));
		mHelpLiveo.add(getString(R.string.profile));
		mHelpLiveo.add(getString(R.string.settings));
		mHelpLiveo.add(getString(R.string.visit));
		mHelpLiveo.add(getString(R.string.chat));



		// Header Photo
		View.OnClickListener onClickPhoto = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "onClickPhoto :D", Toast.LENGTH_SHORT).show();
				closeDrawer();
			}
		};

		// Footer
		View.OnClickListener onClickFooter = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), WebviewsActivity.class));
				closeDrawer();
			}
		};

		// startingPosition(0) marks the first entry as selected, and this activity is passed in as
		// the item listener that receives onItemClick.
		with(this).startingPosition(0) // Starting position in the list
				.addAllHelpItem(mHelpLiveo.getHelp()).colorItemSelected(R.color.nliveo_blue_colorPrimary)
				.setOnClickUser(onClickPhoto).setOnPrepareOptionsMenu(onPrepare).setOnClickFooter(onClickFooter)

				.build();

	

		getCurrentPosition();

		requestPermission();

	}

	/**
	 * Asks for external storage write access only when it is not already granted; the answer comes
	 * back in onRequestPermissionsResult under REQUEST_CODE_ASK_PERMISSIONS.
	 */
	private void requestPermission()
	{
		if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
		}
	}
	/**
	 * Must be the same in the request and in the result switch; results with any other code go to
	 * the superclass.
	 */
	private final static int REQUEST_CODE_ASK_PERMISSIONS = 123;
	@Override
	public void onRequestPermissionsResult(int requestCode, String permission[], int[] grantResults)
	{
		switch (requestCode)
		{
			case REQUEST_CODE_ASK_PERMISSIONS:
				// an empty result means the request was cancelled
				if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
				{
					Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permission, grantResults);
		}
	}

	public boolean isGuest() {
		// Guest accounts are told apart only by an email starting with "guest"; no stored user
		// (mememail null) counts as a guest too.
		return mememail == null || mememail.startsWith("guest");
	}

	/**
	 * Empty hook, so the options menu stays the same for every drawer position.
	 */
	private OnPrepareOptionsMenuLiveo onPrepare = new OnPrepareOptionsMenuLiveo() {
		@Override
		public void onPrepareOptionsMenu(Menu menu, int position, boolean visible) {
		}
	};

	/**
	 * Positions 0, 1, 2 and 7 always load a fragment, 3 to 6 load one only for non-guests, and 8
	 * and 9 start an activity and leave the current fragment in place; any other position falls
	 * back to the home fragment.
	 */
	@Override
	public void onItemClick(int position) {
		Fragment mFragment = null;

		FragmentManager mFragmentManager = getSupportFragmentManager();

		switch (position) {
			case 0:
				mFragment = new MyAppsFragment();
				break;

			case 1:
				mFragment = new MyCartFragment();
				break;

			case 2:
				mFragment = new WishListProductsFragment();

				break;

			case 3:

				// For a guest only the dialog is shown and mFragment stays null, so the container
				// keeps its current fragment until the dialog's button finishes the activity.
				if (isGuest()) {
					diplayMessageDialog("ShopApp", "You can not access this because you are logged in as a guest(skip login) "
							+ "So if you want to access this please Logout From Settings and then login with your loginId and Password or you may also register");
					break;

				} else {

					mFragment = new OrdersFragment();

				}

				break;

			case 4:

				if (isGuest()) {
					diplayMessageDialog("ShopApp ", "You can not access this because you are logged in as a guest(skip login) "
							+ "So if you want to access this please Logout From Settings and then login with your loginId and Password or you may also register");
					break;
				} else {

					mFragment = new AboutusFragment();

				}

				break;

			case 5:

				if (isGuest()) {
					diplayMessageDialog("ShopApp ", "You can not access this because you are logged in as a guest(skip login) "
							+ "So if you want to access this please Logout From Settings and then login with your loginId and Password or you may also register");
					break;
				} else {

					mFragment = new NotificationList();

				}

				break;

			case 6:

				if (isGuest()) {
					diplayMessageDialog("Shop App ", "You can not access this because you are logged in as a guest(skip login) "
							+ "So if you want to access this please Logout From Settings and then login with your loginId and Password or you may also register");
					break;

				} else {
					
					mFragment = new ProfileUpdateFragment();

				}

				break;

			case 7:

				mFragment = new SettingsFragment();

				break;

			case 8:

				// Opens the in-app web view, passing the store address in the strUrl extra.
				Intent i = new Intent(this, WebviewsActivity.class);
				i.putExtra("strUrl", "https://www.storefront.example/");
				startActivity(i);

				break;
				
			case 9:
				
				//Whatsapp

				String url = "https://api.whatsapp.com/send?phone=+915550100000";
				// ACTION_VIEW with the chat link lets the system choose the app; if no app can
				// handle it, startActivity throws ActivityNotFoundException.
				Intent i2 = new Intent(Intent.ACTION_VIEW);
				i2.setData(Uri.parse(url));
				startActivity(i2);
				
				break;

			default:
				mFragment = new MyAppsFragment();
				break;
		}

		// Only fragment cases reach this point; replace is committed without addToBackStack, so
		// the back stack stays empty and onBackPressed shows the exit dialog.
		if (mFragment != null) {
			mFragmentManager.beginTransaction().replace(R.id.container, mFragment).commit();
		}

		// Elevation is 0 for the wish-list position and 15 for every other one, including
		// positions blocked for guests.
		setElevationToolBar(position != 2 ? 15 : 0);
	}

	/**
	 * Message dialog used when a guest is blocked; its button dismisses it and then finishes this
	 * activity, so confirming the message closes the home screen.
	 */
	public void diplayMessageDialog(String title, String errMsg) {
		final Dialog ad;
		ad = new Dialog(this);
		ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad.setContentView(R.layout.erdialog);
		Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
		TextView txtEr = (TextView) ad.findViewById(R.id.msg);
		TextView txtTit = (TextView) ad.findViewById(R.id.title);
		txtTit.setText(title);
		ad.getWindow().setGravity(Gravity.CENTER);
		ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		btndialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				ad.dismiss();
				finish();

			}
		});

		txtEr.setText(errMsg);
		ad.show();

	}

	@Override
	public void onBackPressed() {

		// With no back stack entries the user gets a two-button exit dialog; otherwise the top
		// fragment is popped and the dialog is not shown.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

			final Dialog ad;
			ad = new Dialog(this);
			ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ad.setContentView(R.layout.erdialog2btn);
			Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
			Button btndialog2 = (Button) ad.findViewById(R.id.btnClose);
			TextView txtEr = (TextView) ad.findViewById(R.id.msg);
			TextView txtTit = (TextView) ad.findViewById(R.id.title);
			txtTit.setText("Exit");
			ad.getWindow().setGravity(Gravity.CENTER);
			ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

			
			txtEr.setText("Do you want to Exit?");

			btndialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Ends the whole process, not just this activity.
					System.exit(0);
					finish();

				}
			});

			btndialog2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// Cancel only closes the dialog and leaves the screen as it was.
					ad.dismiss();

				}
			});

			ad.show();

		} else {
			getSupportFragmentManager().popBackStack();
		}

	}

}
