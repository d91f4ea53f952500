/*
 * Drives the catalogue screens through Robolectric against the per-test server that ShopTest
 * starts. Each test signs in with signIn, then acts on the home activity's views: grid taps,
 * spinner selections, search queries and drawer rows. It calls settle after each step, so the
 * app's Volley requests are answered before the screen is checked. Grids are read by rendering
 * every adapter position through titles, and cell and tap use the same rendering, so a tap lands
 * on the position whose title matches. Some tests change the server's data by opening its PHP
 * pages directly.
 */
package com.ellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellalin.fragments.MyAppsFragment;
import com.ellalin.fragments.NointernetFragment;
import com.ellalin.fragments.ProductViewFragment;
import com.ellalin.fragments.ProductsFragment;
import com.ellalin.fragments.WishListProductsFragment;
import com.ellalin.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen, the product lists and the wishlist. */
public class CatalogTest extends ShopTest {

    @Test
    public void homeOpensSubCategoryAndPopularList() {
        // signIn stores the member locally and returns HomeActivity already settled, so the home
        // fragment and its category grid have loaded.
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        assertTrue(shown(home) instanceof MyAppsFragment);
        assertEquals("Home", home.getTitle().toString());
        ViewPager slides = (ViewPager) home.findViewById(R.id.slidePager);
        assertEquals(3, slides.getAdapter().getCount());
        assertEquals(0, slides.getCurrentItem());
        // Advancing the main looper's clock four seconds makes the slides move on by exactly one,
        // from 0 to 1, as the next check expects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, slides.getCurrentItem());
        // Only the slides the pager has created are its children, so the store slide is found by
        // its caption rather than by an adapter position.
        for (int i = 0; i < slides.getChildCount(); i++) {
            if (texts(slides.getChildAt(i)).contains("Visit our store")) {
                slides.getChildAt(i).findViewById(R.id.image).performClick();
            }
        }
        // getNextStartedActivity returns the intent that the image click started and removes it
        // from Robolectric's queue.
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.storefront.example/", web.getStringExtra("strUrl"));
        assertEquals(Arrays.asList("Bags", "Jewellery"), titles(home, R.id.categoryGrid));

        // A category with children keeps the home fragment and swaps the grid to its
        // subcategories. A leaf such as Rings opens the product list instead.
        tap(home, R.id.categoryGrid, "Jewellery");
        assertTrue(shown(home) instanceof MyAppsFragment);
        assertEquals("Jewellery", home.getTitle().toString());
        assertEquals(Arrays.asList("Necklaces", "Rings"), titles(home, R.id.categoryGrid));

        tap(home, R.id.categoryGrid, "Rings");
        assertTrue(shown(home) instanceof ProductsFragment);
        assertEquals("Rings", home.getTitle().toString());
        assertEquals(Arrays.asList("Coral Ring", "Emerald Ring", "Amber Ring"), titles(home, R.id.albumGrid));

        // The two backs undo the Rings list and then the Jewellery level, which brings back the
        // top of home.
        home.onBackPressed();
        settle();
        home.onBackPressed();
        settle();
        assertEquals("Home", home.getTitle().toString());
        home.findViewById(R.id.btnPopular).performClick();
        settle();
        assertEquals("Popular", home.getTitle().toString());
        // The popular products (ordered at least once), newest first as the sort spinner starts.
        assertEquals(Arrays.asList("Cotton Tote", "Beaded Necklace", "Emerald Ring", "Amber Ring", "Pearl Necklace"),
                titles(home, R.id.albumGrid));
    }

    @Test
    public void categoryListSortsFiltersAddsToCartAndSearches() {
        Utils.cartlist.clear();
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        tap(home, R.id.categoryGrid, "Jewellery");
        tap(home, R.id.categoryGrid, "Rings");
        Spinner sort = (Spinner) home.findViewById(R.id.spinner1);
        Spinner tags = (Spinner) home.findViewById(R.id.spinner2);
        // Sort position 1 orders by price, giving Amber, Coral, Emerald. Each selection sends a
        // new request, so settle must follow it.
        sort.setSelection(1);
        settle();
        assertEquals(Arrays.asList("Amber Ring", "Coral Ring", "Emerald Ring"), titles(home, R.id.albumGrid));
        // The tags of the first result: All, then Gold and Silver in any order.
        assertEquals(3, tags.getCount());
        // The tag order is not fixed, so Gold's position is chosen at run time: 1 if it holds
        // Gold, otherwise 2.
        tags.setSelection(tags.getItemAtPosition(1).equals("Gold") ? 1 : 2);
        settle();
        // Gold only, still cheapest first.
        assertEquals(Arrays.asList("Amber Ring", "Emerald Ring"), titles(home, R.id.albumGrid));

        // The cart button is clicked on a freshly rendered cell for that adapter position, not on
        // a view inside the on-screen grid.
        cell(home, R.id.albumGrid, "Emerald Ring").findViewById(R.id.buttonCart).performClick();
        AlertDialog add = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker picker = (NumberPicker) add.findViewById(R.id.dialog_number_picker);
        // The maximum of 2 matches the Emerald Ring's available quantity. Choosing 2 gives one
        // cart line with quantity 2, and the badge then reads 1, so it counts lines, not units.
        assertEquals(2, picker.getMaxValue());
        picker.setValue(2);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, Utils.cartlist.size());
        assertEquals("ER-103", Utils.cartlist.get(0).getCode());
        assertEquals(2, Utils.cartlist.get(0).getQuantity());
        assertEquals("1", ((TextView) home.findViewById(R.id.notif_count)).getText().toString());

        // Tapping a product opens its page, and back returns to the filtered list that was shown
        // before.
        tap(home, R.id.albumGrid, "Emerald Ring");
        assertTrue(shown(home) instanceof ProductViewFragment);
        home.onBackPressed();
        settle();

        // The search view sits outside the fragment's views, so find walks the whole decor view
        // and takes the first SearchView.
        SearchView search = find(home.getWindow().getDecorView(), SearchView.class);
        search.setQuery("Sapphire", true);
        settle();
        assertEquals("Sapphire", home.getTitle().toString());
        // An empty result leaves the grid with no cells and shows a not-found text that names the
        // query.
        assertEquals(0, titles(home, R.id.albumGrid).size());
        assertTrue(texts(home).contains("No Products Found For Sapphire"));
        // Back shows the earlier list as it was, names and prices alike.
        home.onBackPressed();
        settle();
        assertEquals(Arrays.asList("Amber Ring", "Emerald Ring"), titles(home, R.id.albumGrid));
        // A phrase with a space goes to the server whole.
        find(home.getWindow().getDecorView(), SearchView.class).setQuery("gold chain", true);
        settle();
        assertEquals(Arrays.asList("Pearl Necklace"), titles(home, R.id.albumGrid));
    }

    @Test
    public void aTagWithProductsAfterAnEmptyOneHidesTheNotFoundText() throws Exception {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        home.findViewById(R.id.btnPopular).performClick();
        settle();
        Spinner tags = (Spinner) home.findViewById(R.id.spinner2);
        // Two Coral Rings and two Leather Clutches are ordered, so Cotton Tote, the only Canvas
        // product, drops out of the six most popular.
        new URL(server.url() + "chektransaction.php?strUser=demo@shop.test&shipName=Demo&shipMobile=5550100"
                + "&shipContact=Main&strOrder=" + URLEncoder.encode("('demo@shop.test','CR-102','','2','1200','2400','')"
                + ",('demo@shop.test','LC-302','','2','1850','3700','')", "UTF-8")).openStream().close();
        // The tag names are built from the current results, so Canvas is found by scanning the
        // spinner's items rather than by a fixed position.
        for (int i = 0; i < tags.getCount(); i++) {
            if (tags.getItemAtPosition(i).equals("Canvas")) {
                tags.setSelection(i);
            }
        }
        settle();
        // No product tagged Canvas is among the popular six, so the not-found text appears, naming
        // the list's title, Popular.
        assertTrue(texts(home).contains("No Products Found For Popular"));
        // Returning to All at position 0 brings the six products back. The not-found text must be
        // hidden again, and the sort spinner must stay visible.
        tags.setSelection(0);
        settle();
        assertEquals(6, titles(home, R.id.albumGrid).size());
        assertFalse(texts(home).contains("No Products Found For Popular"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.spinner1).getVisibility());
    }

    @Test
    public void turningTheDeviceWhileAListLoadsKeepsTheAppRunning() {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        tap(home, R.id.categoryGrid, "Jewellery");
        int rings = titles(home, R.id.categoryGrid).indexOf("Rings");
        ((GridView) home.findViewById(R.id.categoryGrid)).performItemClick(null, rings, rings);
        // Committing the pending fragment transaction builds the product list's views while no
        // server answer has been processed yet.
        home.getSupportFragmentManager().executePendingTransactions();
        // The sort spinner's first selection sends the first request; the device turns before the
        // answer comes.
        Spinner sort = (Spinner) home.findViewById(R.id.spinner1);
        // Calling the listener directly makes the first selection at once and sends the request.
        // recreate then rebuilds the activity while that request is in flight, and settle delivers
        // the answer afterwards. The test passes if nothing throws.
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 0, 0);
        home.recreate();
        settle();
    }

    @Test
    public void wishlistListsTheServersProducts() throws Exception {
        // The seed's wishlist holds 202; 101 is added the way the product page adds one.
        new URL(server.url() + "addtowishlist.php?userEmail=demo@shop.test&pid=101").openStream().close();
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        // Drawer row 2 opens the wishlist screen.
        drawerRow(home, 2);
        assertTrue(shown(home) instanceof WishListProductsFragment);
        assertEquals("My Wishlist", home.getTitle().toString());
        // The list holds both the seeded product and the one the URL above added.
        assertEquals(Arrays.asList("Amber Ring", "Pearl Necklace"), titles(home, R.id.albumGrid));
        tap(home, R.id.albumGrid, "Pearl Necklace");
        assertTrue(shown(home) instanceof ProductViewFragment);
    }

    @Test
    public void homeWithoutServerShowsNoInternet() {
        // With the server stopped before sign-in, the home screen's request fails, and the
        // container holds the no-internet fragment instead of the home fragment.
        server.stop();
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        assertTrue(shown(home) instanceof NointernetFragment);
    }

    /** The titles of a grid's cells, as its adapter draws them. */
    private static List<String> titles(HomeActivity home, int gridId) {
        // Each position is rendered through getView with no recycled view, so cells that are off
        // screen or not laid out are counted too. The order is the adapter's order.
        GridView grid = (GridView) home.findViewById(gridId);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            out.add(((TextView) cell.findViewById(R.id.title)).getText().toString());
        }
        return out;
    }

    /**
     * Searches depth-first, root included, and returns the first view of the type, or null if none
     * is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The grid's cell that shows the title, as its adapter draws it. */
    private static View cell(HomeActivity home, int gridId, String title) {
        // Calls titles again to find the title's position, then renders that one position once
        // more.
        GridView grid = (GridView) home.findViewById(gridId);
        return grid.getAdapter().getView(titles(home, gridId).indexOf(title), null, grid);
    }

    /**
     * performItemClick receives a rendered cell, with the position serving as both position and
     * id. settle then waits for any request the click sent.
     */
    private void tap(HomeActivity home, int gridId, String title) {
        int i = titles(home, gridId).indexOf(title);
        ((GridView) home.findViewById(gridId)).performItemClick(cell(home, gridId, title), i, i);
        settle();
    }
}
