package com.ellalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ellalin.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import shopserver.ShopServer;

/**
 * Base of the tests: a fresh stub shop server for each test, the app pointed at it through
 * Util.setSrvpath, and helpers to sign in and to wait for the app's Volley requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected ShopServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = ShopServer.start(0);
        new Util().setSrvpath(server.url());
        app = RuntimeEnvironment.getApplication();
        // A static list outlives the test in Robolectric's sandbox, as a process would not.
        Utils.cartlist.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the member as sign-in does, then starts the launcher on the home screen. */
    protected HomeActivity signIn(String email, String pass, String name) {
        new localDb(app).InsertMember(email, pass, name, "5550100", "1 Main Street, Springfield");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        return home;
    }

    /** Runs the main looper until every request sent through AppController has been answered. */
    protected void settle() {
        try {
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> pending = (Set<?>) current.get(queue());
            for (int i = 0; i < 400; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                synchronized (pending) {
                    if (pending.isEmpty()) {
                        return;
                    }
                }
                Thread.sleep(25);
            }
            throw new AssertionError("requests still pending: " + pending);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's Volley queue, which AppController keeps to itself. */
    protected static RequestQueue queue() {
        try {
            Method queue = AppController.class.getDeclaredMethod("getRequestQueue");
            queue.setAccessible(true);
            return (RequestQueue) queue.invoke(AppController.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A server path at which the stub answers every page with an image, which is no JSON. */
    protected String noJson() {
        return server.url() + "img/red.png?";
    }

    /** Taps a row of the drawer, as a user does, and waits for what it opens. */
    protected void drawerRow(HomeActivity home, int row) {
        shadowOf((ListView) home.findViewById(R.id.nliveo_list)).performItemClick(row);
        settle();
    }

    /** The screen shown in the drawer's container. */
    protected static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts of every shown TextView (buttons and fields included) under a view. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView) {
            CharSequence t = ((TextView) root).getText();
            if (t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
