/*
 * Robolectric tests of the cart, checkout and orders screens, run through the drawer of a
 * signed-in HomeActivity. fillCart puts rows straight into the shared Utils.cartlist, and drawer
 * row 1 opens the cart. The tests then read the shown total, discount, final amount and badge
 * count; a total of 2850 earns the -5% rule. Failure cases point Util's server path at a missing
 * page or a non-JSON answer and then restore it. answeredAfter holds the request queue, so replies
 * arrive only after the screen has been recreated or stopped. text() idles the main looper first,
 * so checks see updates posted by replies.
 */
package com.ellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ellalin.fragments.NointernetFragment;
import com.ellalin.fragments.ViewOrdersFragment;
import com.ellalin.utils.CartItem;
import com.ellalin.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The cart, checkout and the orders. */
public class CartTest extends ShopTest {

    @Test
    public void cartChangesQuantityRemovesAndDiscounts() {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        fillCart(home, 1);
        drawerRow(home, 1);
        assertEquals("[Amber Ring, Coral Ring]", rows(home).toString());
        // Amber Ring 450 plus one Coral Ring 1200 gives 1650, which earns no discount.
        assertEquals("1650", text(home, R.id.valtotal));
        assertEquals("No Discount 0%", text(home, R.id.txtdisc));
        assertEquals("2", text(home, R.id.notif_count));

        // Coral Ring to 2: 450 + 2400 = 2850 reaches the -5% rule.
        changeQuantity(home, 1, 2);
        assertEquals("2850", text(home, R.id.valtotal));
        assertEquals("Festive Offer -5%", text(home, R.id.txtdisc));
        // 5% of 2850 is 142.5, so the final amount is 2850 - 142.5 = 2707.5.
        assertEquals("-142.5", text(home, R.id.valdisc));
        assertEquals("2707.5", text(home, R.id.valfinal));

        row(home, 0).findViewById(R.id.btnrm).performClick();
        settle();
        assertEquals("[Coral Ring]", rows(home).toString());
        assertEquals("2400", text(home, R.id.valtotal));
        // Only Coral Ring at 2 x 1200 = 2400 is left. The -5% rule still applies: 120 off, leaving
        // 2280.
        assertEquals("-120", text(home, R.id.valdisc));
        assertEquals("2280", text(home, R.id.valfinal));
        assertEquals("1", text(home, R.id.notif_count));

        // The emptied cart totals 0, which earns no discount and shows no error.
        row(home, 0).findViewById(R.id.btnrm).performClick();
        settle();
        assertEquals("[]", rows(home).toString());
        assertEquals("0", text(home, R.id.valtotal));
        assertEquals("No Discount 0%", text(home, R.id.txtdisc));
        // No error dialog may be open after the cart becomes empty.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkoutNeedsShippingThenPlacesOrder() {
        HomeActivity home = atCheckout();
        assertEquals("Checkout", home.getTitle());

        // An empty address must block the order and open the error dialog. The checks read that
        // dialog.
        checkout(home, "");
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("  Error!", text(error, R.id.title));
        assertEquals("Please enter the shipping name, mobile and address", text(error, R.id.msg));
        error.findViewById(R.id.btnProceed).performClick();

        checkout(home, "1 Main Street, Springfield");
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("  Success!", text(success, R.id.title));
        // A placed order empties the cart, so the badge drops to 0.
        assertEquals("0", text(home, R.id.notif_count));
        success.findViewById(R.id.btnProceed).performClick();
        settle();
        // Proceed on the success dialog returns to the cart.
        assertEquals("My Cart", home.getTitle());
        assertTrue(texts(home).contains("0 products in cart"));

        // Opened again, the cart loads what was stored: still empty.
        drawerRow(home, 1);
        assertTrue(texts(home).contains("0 products in cart"));
    }

    @Test
    public void ordersListTheNewOrderAndItsDetails() {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        drawerRow(home, 3);
        // Before any checkout, the orders list shows "No Orders".
        assertTrue(texts(home).contains("No Orders"));

        fillCart(home, 2);
        drawerRow(home, 1);
        home.findViewById(R.id.btncheckout).performClick();
        settle();
        checkout(home, "1 Main Street, Springfield");

        drawerRow(home, 3);
        ListView orders = (ListView) home.findViewById(R.id.listView1);
        assertEquals(1, orders.getAdapter().getCount());
        List<String> row = texts(orders.getChildAt(0));
        assertTrue(row.toString(), row.contains("ID 1001") && row.contains("STATUS Pending"));
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof ViewOrdersFragment);

        List<String> details = texts(home.findViewById(R.id.container));
        // Coral Ring at 2 gives 450 + 2400 = 2850. The order keeps a subtotal of 2707.50 and a
        // discount of -142.5, with quantity 1 + 2 = 3 across 2 items.
        String[][] shown = {{"Order ID", "1001"}, {"Total", "2850"}, {"Subtotal", "2707.50"},
                {"Discount", "-142.5"}, {"Discount %", "-5"}, {"Quantity", "3"}, {"Items", "2"},
                {"Status", "Pending"}, {"Name", "Demo User"}, {"Mobile", "5550100"},
                {"Address", "1 Main Street, Springfield"}};
        for (String[] pair : shown) {
            // Each label is followed by its value in the order the views are laid out. indexOf
            // finds the first match, so a value equal to a label would be read wrongly.
            assertEquals(details.toString(), pair[1], details.get(details.indexOf(pair[0]) + 1));
        }
        String date = details.get(details.indexOf("Date") + 1);
        // Only the format of the date is checked, because the time differs on every run.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void cartOutlivesTheProcess() {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        fillCart(home, 1);
        drawerRow(home, 1);
        changeQuantity(home, 1, 3);

        // A new process starts with an empty cart and a new launcher screen.
        Utils.cartlist.clear();
        // The new HomeActivity must rebuild the cart from what the app stored, because the
        // in-memory list was cleared.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        drawerRow(home, 1);
        assertEquals("[Amber Ring, Coral Ring]", rows(home).toString());
        assertEquals("3", text((TextView) row(home, 1).findViewById(R.id.textqty)));
        // Coral Ring at 3 gives 450 + 3600 = 4050.
        assertEquals("4050", text(home, R.id.valtotal));
        assertEquals("2", text(home, R.id.notif_count));
    }

    @Test
    public void quantityGoesDownAndRemoveTakesOnlyTheTappedRow() {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        // Added before fillCart, so the rows are Coral Ring (1), Amber Ring, then Coral Ring (3).
        Utils.cartlist.add(new CartItem("CR-102", "Coral Ring", 1200.0, 1, "3", server.url() + "img/p102.png"));
        fillCart(home, 3);
        drawerRow(home, 1);
        changeQuantity(home, 2, 1);
        // The third row is lowered from 3 to 1, giving 1200 + 450 + 1200 = 2850.
        assertEquals("2850", text(home, R.id.valtotal));

        // The two Coral Ring rows are two entries: removing the first leaves the other.
        row(home, 0).findViewById(R.id.btnrm).performClick();
        settle();
        assertEquals("[Amber Ring, Coral Ring]", rows(home).toString());
        // Removing the first Coral Ring leaves 450 + 1200 = 1650. The Coral Ring entry lowered to
        // 1 stays in the cart.
        assertEquals("1650", text(home, R.id.valtotal));
    }

    @Test
    public void checkoutTakesTheDiscountOfTheTotalShown() {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        fillCart(home, 1);
        drawerRow(home, 1);
        // From here, requests go to a missing page, so the discount for the new total fails and a
        // toast shows Volley's error name.
        new Util().setSrvpath(server.url() + "gone/");
        changeQuantity(home, 1, 2);
        assertEquals("com.android.volley.ClientError", ShadowToast.getTextOfLatestToast());

        // The discount for 2850 never came: the first tap asks for it, the second checks out with it.
        new Util().setSrvpath(server.url());
        home.findViewById(R.id.btncheckout).performClick();
        settle();
        assertEquals("My Cart", home.getTitle());
        home.findViewById(R.id.btncheckout).performClick();
        settle();
        // The discount that arrives after the first tap lets the second tap open the checkout with
        // 5% off 2850.
        assertEquals("Checkout", home.getTitle());
        assertEquals("-142.5", text(home, R.id.valdisc));
        assertEquals("2707.50", text(home, R.id.valfinal));
    }

    @Test
    public void anEmptyDiscountReplyIsShownOnce() {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        fillCart(home, 1);
        // The orders list of nobody stands for a discount reply with no rule in it: [].
        new Util().setSrvpath(server.url() + "getOrderslists.php?");
        drawerRow(home, 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        // The bad reply must produce exactly one toast, not one per failing step.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void checkoutAnswerThatFailsKeepsTheCart() {
        HomeActivity home = atCheckout();
        // An answer that is no JSON, then a missing page, are told and the order can be sent again.
        new Util().setSrvpath(noJson());
        checkout(home, "1 Main Street, Springfield");
        new Util().setSrvpath(server.url() + "gone/");
        checkout(home, "1 Main Street, Springfield");
        assertEquals("com.android.volley.ClientError", ShadowToast.getTextOfLatestToast());
        assertEquals("Checkout", home.getTitle());
        // The failed checkouts leave both cart rows in place.
        assertEquals("2", text(home, R.id.notif_count));
    }

    @Test
    public void repliesAfterTheScreenTurnedAreLeftAlone() {
        ActivityController<HomeActivity> screen = signedIn();
        fillCart(screen.get(), 1);
        // The cart's discount, the orders and the checkout each answer after the turn.
        answeredAfter(() -> tapRow(screen, 1), screen::recreate);
        answeredAfter(() -> tapRow(screen, 3), screen::recreate);
        drawerRow(screen.get(), 1);
        screen.get().findViewById(R.id.btncheckout).performClick();
        settle();
        answeredAfter(() -> screen.get().findViewById(R.id.btncheckout).performClick(), screen::recreate);
        // None of the late replies may empty the cart. Both rows are still in the shared list
        // afterwards.
        assertEquals(2, Utils.cartlist.size());
    }

    @Test
    public void ordersFailingWhileTheAppIsAwayShowTheErrorScreenOnReturn() {
        ActivityController<HomeActivity> screen = signedIn();
        answeredAfter(() -> tapRow(screen, 3), () -> screen.pause().stop());
        screen.restart().resume();
        settle();
        // A failure that arrives while the screen is stopped is shown as the error screen once the
        // screen comes back.
        assertTrue(shown(screen.get()) instanceof NointernetFragment);
    }

    /** Taps a drawer row without waiting for what it sends. */
    private static void tapRow(ActivityController<HomeActivity> screen, int row) {
        // The shadow click does not settle, so the request it sends stays waiting in the stopped
        // queue.
        shadowOf((ListView) screen.get().findViewById(R.id.nliveo_list)).performItemClick(row);
    }

    /** Signs in with a handle on the launcher screen, to turn it or send it away as a user does. */
    private ActivityController<HomeActivity> signedIn() {
        signIn("demo@shop.test", "secret12", "Demo User");
        // signIn's own screen is not kept. This second HomeActivity is built through a controller
        // so tests can recreate, pause or stop it.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        return screen;
    }

    /** Runs send with the shop answering no JSON, and lets the answers in only after leave has run. */
    private void answeredAfter(Runnable send, Runnable leave) {
        RequestQueue queue = queue();
        // Stopping the queue holds every request sent by send, so none is answered before leave
        // runs.
        queue.stop();
        new Util().setSrvpath(noJson());
        send.run();
        shadowOf(Looper.getMainLooper()).idle();
        // The path is restored before leave, so requests the rebuilt screen sends itself go to the
        // working server.
        new Util().setSrvpath(server.url());
        leave.run();
        queue.start();
        // Starting the queue again releases the held requests, and settle lets their answers reach
        // the screen that is current now.
        settle();
    }

    /** Signs in, fills the cart and opens the checkout from it. */
    private HomeActivity atCheckout() {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        fillCart(home, 1);
        drawerRow(home, 1);
        home.findViewById(R.id.btncheckout).performClick();
        settle();
        return home;
    }

    /** Fills the checkout form as a user does and sends it. */
    private void checkout(HomeActivity home, String address) {
        ((EditText) home.findViewById(R.id.txtName)).setText("Demo User");
        ((EditText) home.findViewById(R.id.txtContact)).setText("5550100");
        ((EditText) home.findViewById(R.id.txtAddress)).setText(address);
        home.findViewById(R.id.btncheckout).performClick();
        settle();
    }

    private void fillCart(HomeActivity home, int coralQuantity) {
        // As ProductsFragment's cart dialog adds a product: code, name, price, quantity, minqty, image.
        Utils.cartlist.add(new CartItem("AR-101", "Amber Ring", 450.0, 1, "5", server.url() + "img/p101.png"));
        // Amber Ring always comes first, so cart position 0 is Amber Ring and position 1 is Coral
        // Ring. Only the Coral Ring quantity varies.
        Utils.cartlist.add(new CartItem("CR-102", "Coral Ring", 1200.0, coralQuantity, "3", server.url() + "img/p102.png"));
        // The rows go straight into the shared list, and addcartlist is called with the screen
        // right after.
        NavigationMain.addcartlist(home);
    }

    private void changeQuantity(HomeActivity home, int position, int quantity) {
        row(home, position).findViewById(R.id.textqty).performClick();
        // Tapping the quantity opens a picker dialog, which is taken here as the latest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(quantity);
        picker.findViewById(R.id.btnProceed).performClick();
        // settle waits for the discount request the new total sends.
        settle();
    }

    /** The name shown in each row of the cart list. */
    private List<String> rows(HomeActivity home) {
        List<String> names = new ArrayList<String>();
        ListView list = (ListView) home.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(home, i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    private View row(HomeActivity home, int position) {
        ListView list = (ListView) home.findViewById(R.id.list);
        // Passing null builds a new row view each time, so rows the ListView has not laid out can
        // still be read and clicked.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(HomeActivity home, int id) {
        // Runs pending main-thread work first, so text set by a reply is already in the view.
        shadowOf(Looper.getMainLooper()).idle();
        return text((TextView) home.findViewById(id));
    }

    private static String text(Dialog dialog, int id) {
        return text((TextView) dialog.findViewById(id));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
