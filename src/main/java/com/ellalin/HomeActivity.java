/*
 * Runs the home screen behind a navigation drawer. onInt sends the user to login when the local
 * database file is missing; otherwise it reads the stored account's email and name, starts the
 * Firebase token and messaging services, fills the drawer header and builds ten drawer items. Each
 * tap on an item reaches onItemClick with its index, which swaps a fragment into the container,
 * blocks a guest with a dialog, or launches another activity. Back either pops the fragment back
 * stack or asks before exiting, and write-storage permission is requested once the drawer is
 * built.
 */
package com.ellalin;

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
import com.ellalin.fragments.MyCartFragment;
import com.ellalin.fragments.NotificationList;
import com.ellalin.fragments.OrdersFragment;
import com.ellalin.fragments.ProfileUpdateFragment;
import com.ellalin.fragments.SettingsFragment;
import com.ellalin.fragments.WishListProductsFragment;

import java.io.File;

public class HomeActivity extends NavigationMain implements OnItemClickListener {

    /**
     * Static, so the FCM token read in onInt stays visible to other code for the life of the
     * process; it keeps its previous value if reading the token fails.
     */
    public static String gcmid = "";
    /**
     * Filled from the local account row; both stay null when SelectData returns null, which makes
     * isGuest return true.
     */
    private String mememail, memname;
    private HelpLiveo mHelpLiveo;
    /**
     * Tags the storage permission request so onRequestPermissionsResult can tell its answer apart
     * from other requests.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    @SuppressLint("ResourceAsColor")
    @Override
    public void onInt(Bundle savedInstanceState) {

        // Without this database file the user is treated as not signed in and sent to login.
        File dbtest=getDatabasePath("Ddb");
        if(!(dbtest.exists()))
        {
            Intent intent=new Intent(this,LoginActivity.class);
            startActivity(intent);
            finish();
            // Without this return, the setup below would still run after finish() against a
            // missing account database.
            return;

        }

        localDb db=new localDb(this);
        // Row fields are read by index: index 1 holds the email and index 3 the name, as used just
        // below.
        String[] arrData=db.SelectData("3");
        if(arrData!=null){
            mememail =arrData[1].toString();
            memname =arrData[3].toString();
        }
        // Any exception in this block, such as getToken returning null before a token exists, is
        // caught so setup goes on; gcmid is then left unchanged, because the Log call fails before
        // the assignment.
        try {


            Intent intentService=new Intent(this, FirebaseIDService.class);
            startService(intentService);

            Intent intent=new Intent(this,MyFirebaseMessagingService.class);
            startService(intent);
            Log.d("FCM",FirebaseInstanceId.getInstance().getToken().toString());
            gcmid = FirebaseInstanceId.getInstance().getToken().toString();

        }catch (Exception ex){
            ex.printStackTrace();

        }
        // Copied into a shared static so other screens can read the email; it is null when no
        // account row was found.
        Util.userEmail=mememail;
        this.userName.setText(memname);
        this.userEmail.setText(mememail);

        this.userPhoto.setImageResource(R.drawable.ic_launcher);


        this.userBackground.setImageResource(R.drawable.back);

        //Creating items navigation
        mHelpLiveo = new HelpLiveo();

        // The order of these adds fixes the positions passed to onItemClick: 0 home, 1 cart, 2
        // wish list, 3 orders, 4 info, 5 notifications, 6 profile, 7 settings, 8 visit, 9 chat.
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
        // startingPosition(0) points at the home item, which is case 0 in onItemClick.
        with(this).startingPosition(0) //Starting position in the list
                .addAllHelpItem(mHelpLiveo.getHelp())
                .colorItemSelected(R.color.nliveo_blue_colorPrimary)
                .setOnClickUser(onClickPhoto)
                .setOnPrepareOptionsMenu(onPrepare)
                .setOnClickFooter(onClickFooter)
                .build();
        getCurrentPosition();
        // Asked after the drawer is built; the user's answer arrives later in
        // onRequestPermissionsResult.
        requestPermission();

    }


    private void requestPermission(){
        // Asks only when the permission is not yet granted, so later launches with it granted show
        // no prompt.
        if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) ){
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // an interrupted request delivers no results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    Toast.makeText(HomeActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    // Permission Denied
                    Toast.makeText(HomeActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();

                }
                break;
            // Request codes not issued by this activity are left to the superclass.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private OnPrepareOptionsMenuLiveo onPrepare = new OnPrepareOptionsMenuLiveo() {
        @Override
        public void onPrepareOptionsMenu(Menu menu, int position, boolean visible) {
        }
    };

    private View.OnClickListener onClickPhoto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(getApplicationContext(), "onClickPhoto :D", Toast.LENGTH_SHORT).show();
            closeDrawer();
        }
    };

    /**
     * An email starting with "guest" marks an account that skipped login; with no local account
     * row (mememail null) the user is not signed in either and counts as a guest.
     */
    public boolean isGuest() {
        // For example "guest1" returns true and "anna" returns false; the ternary just returns the
        // condition's own value.
        return (mememail == null || mememail.startsWith("guest") ? true : false);
    }

    @Override
    public void onItemClick(int position) {
        // Stays null for blocked guest taps and for the items that open activities, which leaves
        // the current fragment in place.
        Fragment mFragment = null;
        FragmentManager mFragmentManager = getSupportFragmentManager();
        switch (position){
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

                // For a guest, the break leaves mFragment null, so only the dialog shows and
                // nothing is swapped in; items 3 to 6 share this gate.
                if (isGuest()) {
                    diplayMessageDialog("Fashion Hub", "You can not access this because you are logged in as a guest(skip login) So if you want to access this please Logout From Settings and then login with your loginId and Password or you may also register");
                    break;
                }
                mFragment = new OrdersFragment();
                break;
            case 4:
                if (isGuest()) {
                    diplayMessageDialog("Fashion Hub ", "You can not access this because you are logged in as a guest(skip login) So if you want to access this please Logout From Settings and then login with your loginId and Password or you may also register");
                    break;
                }
                mFragment = new AboutusFragment();
                break;
            case 5:
                if (isGuest()) {
                    diplayMessageDialog("Fashion Hub ", "You can not access this because you are logged in as a guest(skip login) So if you want to access this please Logout From Settings and then login with your loginId and Password or you may also register");
                    break;
                }
                mFragment = new NotificationList();
                break;
            case 6:
                if (isGuest()) {
                    diplayMessageDialog("Fashion Hub ", "You can not access this because you are logged in as a guest(skip login) So if you want to access this please Logout From Settings and then login with your loginId and Password or you may also register");
                    break;
                }
                mFragment = new ProfileUpdateFragment();
                break;
            case 7:
                mFragment = new SettingsFragment();
                break;
            // Items 8 and 9 start other activities instead of replacing a fragment.
            case 8:

                Intent i=new Intent(this,WebviewsActivity.class);
                i.putExtra("strUrl","https://www.storefront.example/");
                startActivity(i);
                break;
            case 9:
                // Builds a chat link to a fixed phone number, and ACTION_VIEW lets the system
                // choose an app that can open it.
                String url = "https://api.whatsapp.com/send?phone="+"+15550100000";
                Intent i2 = new Intent(Intent.ACTION_VIEW);
                i2.setData(Uri.parse(url));
                startActivity(i2);

                break;
            // Any position outside 0 to 9 falls back to the home fragment.
            default:
                mFragment = new MyAppsFragment();
                break;
        }
        if(mFragment!=null) {
            // Committed without addToBackStack, so these swaps never add to the back stack that
            // onBackPressed checks.
            mFragmentManager.beginTransaction().replace(R.id.container, mFragment).commit();
        }
        // Toolbar elevation is 15 for every position except 2, the wish list, which gets 0; this
        // also runs when a guest is blocked.
        setElevationToolBar(position != 2 ? 15 : 0);
    }
    /**
     * Shows a modal with a title, a message and one button; pressing the button dismisses the
     * dialog and also finishes this activity.
     */
    public void diplayMessageDialog(String title,String msg) {
        final Dialog ad = new Dialog(this);

        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ad.setContentView(R.layout.erdialog);
        Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
        TextView txtEr=(TextView) ad.findViewById(R.id.msg);
        TextView txtTit=(TextView) ad.findViewById(R.id.title);
        txtTit.setText(title);
        ad.getWindow().setGravity(Gravity.CENTER);



        // A transparent window background leaves only the layout to draw the dialog's look,
        // without the default dialog frame.
        ad.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        btndialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                finish();
            }
        });


        txtEr.setText(msg);
        ad.show();



    }
    private View.OnClickListener onClickFooter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the web view without the "strUrl" extra that drawer item 8 passes.
            startActivity(new Intent(getApplicationContext(), WebviewsActivity.class));
            closeDrawer();
        }
    };

    @Override
    public void onBackPressed() {
        // With nothing on the fragment back stack, back asks before exiting; otherwise it pops one
        // entry and stays on this screen.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {

            final Dialog ad = new Dialog(this);

            ad.requestWindowFeature(Window.FEATURE_NO_TITLE);

            ad.setContentView(R.layout.erdialog2btn);
            Button btndialog = (Button) ad.findViewById(R.id.btnProceed);
            Button btndialog2 = (Button) ad.findViewById(R.id.btnClose);
            TextView txtEr = (TextView) ad.findViewById(R.id.msg);
            TextView txtTit = (TextView) ad.findViewById(R.id.title);
            txtTit.setText("Exit");
            ad.getWindow().setGravity(Gravity.CENTER);


            ad.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            txtEr.setText("Do you want to Exit?");
            btndialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming ends the whole process, not just this activity.
                    System.exit(0);
                    finish();
                }
            });
            btndialog2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only dismisses the dialog and keeps the user on this screen.
                    ad.dismiss();
                }
            });

            ad.show();
        }
        else {getSupportFragmentManager().popBackStack();
        }
    }



}
