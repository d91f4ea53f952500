/*
 * Exercises sign-in the way Android starts it. launch builds HomeActivity from the package's
 * launch intent; with no signed-in member it finishes at once and starts LoginActivity. follow
 * then builds whichever activity was started next and settles its requests. The tests type into
 * form fields, press buttons through click, which settles, and read the latest dialog or toast, so
 * every check waits for the server's reply. The drawer, guest and logout tests start already
 * signed in through signIn or go through Skip.
 */
package com.ellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ellalin.fragments.AboutusFragment;
import com.ellalin.fragments.MyAppsFragment;
import com.ellalin.fragments.MyCartFragment;
import com.ellalin.fragments.NotificationList;
import com.ellalin.fragments.OrdersFragment;
import com.ellalin.fragments.ProfileUpdateFragment;
import com.ellalin.fragments.SettingsFragment;
import com.ellalin.fragments.WishListProductsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Sign-in, registration, password reset, the home drawer and Settings' logout, from the launcher
 * against the stub server.
 */
public class SignInTest extends ShopTest {

    /** Storage access granted earlier, so the home screen asks for nothing. */
    @Before
    public void grantStorage() {
        // Granted before each test so no permission request is started alongside the screen that
        // follow expects next.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the launcher as Android does and follows it to the sign-in screen. */
    private LoginActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // With no stored member, HomeActivity started from the launch intent must finish and start
        // LoginActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(home.isFinishing());
        return follow(home, LoginActivity.class);
    }

    /** Opens the activity that the given one started last, which must be of the given class. */
    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the oldest unread started intent. A different class fails the test before any
        // activity is built.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        return activity;
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private void assertHeader(HomeActivity home, String name, String email) {
        // userName and userEmail are the activity's own fields, read directly for the signed-in
        // member's details.
        assertEquals(name, home.userName.getText().toString());
        assertEquals(email, home.userEmail.getText().toString());
    }

    private LoginActivity signInWith(String email, String pass) {
        LoginActivity login = launch();
        type(login, R.id.txtUsername, email);
        type(login, R.id.txtPassword, pass);
        click(login, R.id.btnLogin);
        return login;
    }

    @Test
    public void signInWithGoodPassword() {
        LoginActivity login = signInWith("demo@shop.test", "secret12");
        // A good password finishes LoginActivity and starts HomeActivity, which shows the home
        // fragment with the member's name and email.
        assertTrue(login.isFinishing());
        HomeActivity home = follow(login, HomeActivity.class);
        assertHeader(home, "Demo User", "demo@shop.test");
        assertTrue(shown(home) instanceof MyAppsFragment);
    }

    /** Leaving sign-in without signing in: the next start shows sign-in again, not home. */
    @Test
    public void leavingSignInLeavesNoSignedInUser() {
        // Launching again after leaving sign-in must pass launch's checks once more: home finishes
        // and forwards to LoginActivity.
        launch().finish();
        launch();
    }

    @Test
    public void signInRefusesWrongInput() {
        LoginActivity login = signInWith("demo@shop.test", "wrong");
        assertTrue(dialogTexts().contains("Wrong email or password"));
        assertFalse(login.isFinishing());
        // A wrong password only shows a dialog. Sign-in stays open and starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Each case types over the previous one. The expected message, trailing space included,
        // must be one of the dialog's texts.
        String[][] cases = { { "", "secret12", "Please input [Email] " },
                { "demo@shop", "secret12", "Please Enter Valid Email Id " },
                { "demo@shop.test", "", "Please Type Password" } };
        for (String[] c : cases) {
            type(login, R.id.txtUsername, c[0]);
            type(login, R.id.txtPassword, c[1]);
            click(login, R.id.btnLogin);
            assertTrue(c[2], dialogTexts().contains(c[2]));
        }

        type(login, R.id.txtPassword, "secret12");
        // With no active network the press shows the network error dialog and starts no activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(login, R.id.btnLogin);
        assertTrue(dialogTexts().contains(LoginActivity.NETWORK_ERROR));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerTakenEmailThenNewEmail() {
        LoginActivity login = launch();
        click(login, R.id.btnRegister);
        RegisterActivity register = follow(login, RegisterActivity.class);
        register(register, "demo@shop.test");
        assertTrue(dialogTexts().contains("This email is already registered"));
        assertNull(shadowOf(register).getNextStartedActivity());

        // Only the email is retyped; the other fields and the checkbox keep the values that
        // register set.
        type(register, R.id.txtUsername, "new@shop.test");
        click(register, R.id.btnRegister);
        assertTrue(register.isFinishing());
        assertHeader(follow(register, HomeActivity.class), "New Buyer", "new@shop.test");
    }

    /**
     * Fills every field, with matching passwords and the checkbox ticked, then submits and
     * settles.
     */
    private void register(RegisterActivity register, String email) {
        type(register, R.id.txtName, "New Buyer");
        type(register, R.id.txtContact, "5550199");
        type(register, R.id.txtAddress, "2 Side Street");
        type(register, R.id.txtUsername, email);
        type(register, R.id.txtPassword, "newpass1");
        type(register, R.id.txtRePassword, "newpass1");
        ((CheckBox) register.findViewById(R.id.checkBox1)).setChecked(true);
        click(register, R.id.btnRegister);
    }

    /** A reply that is not the service's JSON (a web page, say) is reported; the form stays open. */
    @Test
    public void registerReportsAReplyThatIsNotJson() {
        // noJson points the app at a path that answers with an image, so the reply cannot be
        // parsed and a toast starting with Error: is expected.
        new Util().setSrvpath(noJson());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register(register, "new@shop.test");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertFalse(register.isFinishing());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void resetPasswordShowsServerAnswer() {
        LoginActivity login = launch();
        click(login, R.id.btnForgot);
        PasswordForgotActivity forgot = follow(login, PasswordForgotActivity.class);
        // The dialog shows the server's answer for each email, whether an account exists or not.
        type(forgot, R.id.txtEmail, "demo@shop.test");
        click(forgot, R.id.button1);
        assertTrue(dialogTexts().contains("Password reset instructions were sent to demo@shop.test"));
        type(forgot, R.id.txtEmail, "nobody@shop.test");
        click(forgot, R.id.button1);
        assertTrue(dialogTexts().contains("No account with this email"));
    }

    @Test
    public void drawerRowsAndExit() {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        ListView rows = (ListView) home.findViewById(R.id.nliveo_list);
        // Ten rows: eight open fragments in the container in the order of screens, row 8 opens the
        // store page in a web view, and row 9 starts a VIEW intent to a chat link.
        assertEquals(10, rows.getCount());
        Class<?>[] screens = { MyAppsFragment.class, MyCartFragment.class, WishListProductsFragment.class,
                OrdersFragment.class, AboutusFragment.class, NotificationList.class,
                ProfileUpdateFragment.class, SettingsFragment.class };
        for (int row = 0; row < screens.length; row++) {
            drawerRow(home, row);
            assertEquals(screens[row], shown(home).getClass());
        }
        drawerRow(home, 8);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.storefront.example/", web.getStringExtra("strUrl"));
        drawerRow(home, 9);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("https://api.whatsapp.com/send"));

        // Back on home asks to exit. btnClose dismisses the dialog and keeps the activity running.
        home.onBackPressed();
        assertTrue(dialogTexts().contains("Do you want to Exit?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClose).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void guestSkipsSignInAndIsBlocked() {
        LoginActivity login = launch();
        click(login, R.id.btnSkip);
        HomeActivity home = follow(login, HomeActivity.class);
        // Skip signs in a guest whose email starts with guest.
        assertTrue(home.userEmail.getText().toString().startsWith("guest"));

        // Rows 3 to 6 each show a new dialog whose second text is the guest warning, and home
        // stays shown. Row 7, Settings, still opens for a guest.
        for (int row = 3; row <= 6; row++) {
            Dialog before = ShadowDialog.getLatestDialog();
            drawerRow(home, row);
            assertTrue(ShadowDialog.getLatestDialog() != before);
            assertTrue(dialogTexts().get(1).startsWith("You can not access this because you are logged in as a guest"));
            assertEquals(MyAppsFragment.class, shown(home).getClass());
        }
        drawerRow(home, 7);
        assertEquals(SettingsFragment.class, shown(home).getClass());
    }

    /** A push message before sign-in leaves a database with no member, who is blocked as a guest is. */
    @Test
    public void noStoredMemberIsBlockedAsAGuest() {
        // The push arrives before any member is stored, so home then finds no member.
        Intent push = new Intent(app, MyFirebaseMessagingService.class).putExtra("title", "Sale")
                .putExtra("message", "Half price").putExtra("type", "offer").putExtra("image", "");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Row 3 is refused with the same guest warning a guest gets.
        drawerRow(home, 3);
        assertTrue(dialogTexts().get(1).startsWith("You can not access this because you are logged in as a guest"));
        assertEquals(MyAppsFragment.class, shown(home).getClass());
    }

    @Test
    public void logoutRestartsAtSignIn() {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        drawerRow(home, 7);
        // Logout asks first, and btnProceed confirms, which finishes home.
        click(home, R.id.btnLogout);
        assertTrue(dialogTexts().contains("Do You Want to Logout & Exit?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnProceed).performClick();
        assertTrue(home.isFinishing());

        // The restarted home finds no member and forwards to sign-in. localDb.SelectData with "3"
        // then returns null.
        HomeActivity restarted = follow(home, HomeActivity.class);
        assertTrue(restarted.isFinishing());
        follow(restarted, LoginActivity.class);
        assertNull(new localDb(app).SelectData("3"));
    }
}
