/*
 * Robolectric tests of the account screens for one demo account, reached through drawer rows of a
 * signed-in HomeActivity. Screens that HomeActivity starts as activities are caught from the
 * started intent and then built by the test itself. The server side of a change is checked in two
 * ways: through the member row stored in localDb under key "3", or by posting straight to the stub
 * server as login() does. Dialog results are read with dialogMessage, which looks only at the
 * latest dialog, so each read must follow the action that opened that dialog.
 */
package com.ellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/** Profile, password change, notification tone, info and feedback, web pages and chat. */
public class AccountTest extends ShopTest {

    /**
     * The login id used by every test here. login() writes the same address by hand in URL-encoded
     * form, so the two must change together.
     */
    private static final String EMAIL = "demo@shop.test";

    private HomeActivity home() {
        // The password here is the one passwordChangeTakesTheRightCurrentPassword replaces. The
        // profile checks expect the name passed here.
        return signIn(EMAIL, "secret12", "Demo User");
    }

    private static String dialogMessage() {
        // Reads only the most recent dialog. If another dialog opens after the one under test,
        // this returns that dialog's text instead.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void profileIsFilledFromServerAndAnEditIsSaved() {
        HomeActivity home = home();
        drawerRow(home, 6); // Profile
        // The login id is shown under a label, with a line break between them.
        assertEquals("Your Login Id is \n" + EMAIL, ((TextView) home.findViewById(R.id.txtUsername)).getText().toString());
        assertEquals("Demo User", ((EditText) home.findViewById(R.id.txtName)).getText().toString());
        assertEquals("5550100", ((EditText) home.findViewById(R.id.txtContact)).getText().toString());
        assertEquals("1 Main Street, Springfield", ((EditText) home.findViewById(R.id.txtAddress)).getText().toString());

        type(home, R.id.txtName, "Dana Demo");
        type(home, R.id.txtContact, "5550199");
        type(home, R.id.txtAddress, "2 Elm Road, Shelbyville");
        home.findViewById(R.id.btnRegister).performClick();
        // settle lets the update request get its answer before the result dialog is read.
        settle();
        assertEquals("Profile updated", dialogMessage());
        // Columns 3 to 5 of the stored member row hold name, contact and address. The save must
        // update local storage as well as the server.
        String[] member = new localDb(app).SelectData("3");
        assertEquals(Arrays.asList("Dana Demo", "5550199", "2 Elm Road, Shelbyville"),
                Arrays.asList(member[3], member[4], member[5]));

        // Opened again, the profile shows what the server now holds.
        drawerRow(home, 0); // Home
        // Going through Home rebuilds the profile screen, so the fields are filled again from the
        // server instead of keeping the edits.
        drawerRow(home, 6); // Profile
        assertEquals("Dana Demo", ((EditText) home.findViewById(R.id.txtName)).getText().toString());
        assertEquals("2 Elm Road, Shelbyville", ((EditText) home.findViewById(R.id.txtAddress)).getText().toString());
    }

    @Test
    public void passwordChangeTakesTheRightCurrentPassword() throws Exception {
        HomeActivity home = home();
        drawerRow(home, 7); // Settings
        home.findViewById(R.id.btnChangePass).performClick();
        // Settings starts ChangePass as its own activity, so the test takes the started intent and
        // builds that activity itself.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangePass.class.getName(), intent.getComponent().getClassName());

        PausedExecutorService background = new PausedExecutorService();
        // From here on, ChangePass's background work waits in this executor. changePassword
        // decides when that work runs.
        ShadowPausedAsyncTask.overrideExecutor(background);
        ChangePass change = Robolectric.buildActivity(ChangePass.class, intent).setup().get();

        // The wrong current password goes first. It must be refused and leave the old password
        // working for the second attempt.
        assertEquals("Current password is wrong", changePassword(change, background, "secret99", "newsecret7"));
        assertEquals("Password changed", changePassword(change, background, "secret12", "newsecret7"));

        assertEquals("1", login("newsecret7").getString("StatusID"));
        // Asks the server directly: StatusID "1" means the new password signs in, and "0" means
        // the old one is refused.
        assertEquals("0", login("secret12").getString("StatusID"));
    }

    private static String changePassword(ChangePass change, PausedExecutorService background, String current, String next) {
        type(change, R.id.crntps, current);
        type(change, R.id.newps, next);
        type(change, R.id.cnfnewps, next);
        change.findViewById(R.id.button1).performClick();
        // runAll runs the queued background request. idle then delivers its result on the main
        // thread, so the dialog exists before it is read.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return dialogMessage();
    }

    /** Signs in at the stub server as LoginActivity does: POST userLogin.php. */
    private JSONObject login(String pass) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(server.url() + "userLogin.php").openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        OutputStream os = con.getOutputStream();
        // Only the email is encoded here; pass is appended raw, so a test password must not
        // contain characters that need form encoding.
        os.write(("strUser=demo%40shop.test&strPass=" + pass).getBytes("UTF-8"));
        os.close();
        // The "\\A" delimiter makes next() return the whole response body as one token.
        Scanner sc = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
        try {
            return new JSONObject(sc.next());
        } finally {
            // The scanner is closed in finally, so the response stream is released even when the
            // body is not valid JSON.
            sc.close();
        }
    }

    @Test
    public void chosenToneIsKept() {
        HomeActivity home = home();
        drawerRow(home, 7); // Settings
        Spinner spinner = (Spinner) home.findViewById(R.id.spinner1);
        // Before any choice is made, the spinner shows the default tone.
        assertEquals("Default Ringtone", spinner.getSelectedItem());
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing position 2 stores "2" in column 6 of the member row. idle lets the selection
        // listener run before that check.
        assertEquals("2", new localDb(app).SelectData("3")[6]);

        drawerRow(home, 0); // Home
        drawerRow(home, 7); // Settings
        spinner = (Spinner) home.findViewById(R.id.spinner1);
        // Reopened, the screen sets the spinner from the stored index, so position 2's label is
        // shown.
        assertEquals("Ringtone with vibrate", spinner.getSelectedItem());
        assertEquals("2", new localDb(app).SelectData("3")[6]);
    }

    @Test
    public void feedbackIsSentFromInfo() {
        HomeActivity home = home();
        drawerRow(home, 4); // Info
        home.findViewById(R.id.btnFeedback).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        settle();
        Spinner spinner = (Spinner) feedback.findViewById(R.id.spinner1);
        // settle lets the subject list load, giving four entries with "General" first.
        assertEquals(4, spinner.getCount());
        assertEquals("General", spinner.getItemAtPosition(0));

        type(feedback, R.id.txtName, "Demo User");
        type(feedback, R.id.txtEmail, "dana@mail.com");
        type(feedback, R.id.txtContact, "5550100");
        feedback.findViewById(R.id.btnRegister).performClick();
        // With the message empty, the form stops before sending, so no settle is needed to read
        // the dialog.
        assertEquals("Please Type Message", dialogMessage());

        type(feedback, R.id.txtMessage, "Do you ship abroad?");
        spinner.setSelection(1);
        // idle delivers the new subject selection before the form is sent.
        shadowOf(Looper.getMainLooper()).idle();
        feedback.findViewById(R.id.btnRegister).performClick();
        settle();
        assertEquals("Thank you, your enquiry was received", dialogMessage());
    }

    @Test
    public void webPagesAndChatOpenTheirAddresses() {
        HomeActivity home = home();
        drawerRow(home, 8); // Visit Website
        Intent visit = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewsActivity.class.getName(), visit.getComponent().getClassName());
        // The drawer row passes the page address in the strUrl extra.
        assertEquals("https://www.storefront.example/", visit.getStringExtra("strUrl"));

        home.findViewById(R.id.nliveo_footer).performClick();
        Intent footer = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewsActivity.class.getName(), footer.getComponent().getClassName());
        // The footer link sends no strUrl. WebviewsActivity then loads the default site address on
        // its own, as the next check shows.
        assertNull(footer.getStringExtra("strUrl"));
        WebviewsActivity site = Robolectric.buildActivity(WebviewsActivity.class, footer).setup().get();
        assertEquals("https://www.storefront.example/",
                shadowOf((WebView) site.findViewById(R.id.webView1)).getLastLoadedUrl());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.textView4).performClick();
        assertEquals("http://www.storeterms.example/terms",
                shadowOf(register).getNextStartedActivity().getStringExtra("strUrl"));

        drawerRow(home, 9); // Chat
        Intent chat = shadowOf(home).getNextStartedActivity();
        // Chat is handed to another app with ACTION_VIEW on a URI; it is not shown inside this
        // app.
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=+15550100000"), chat.getData());
    }
}
