/*
 * Checks the product page by putting a Rings product list in the container with category
 * arguments, tapping a grid position and returning the pager of products that the product view
 * fragment holds. openProduct also sets the home field, which the tests use later for the cart
 * badge and started activities. page finds a product's page among the pager's children by its
 * model text. One test covers the cart, wishlist and share buttons and the move to another
 * product; the other covers the image slider's timed advance and its zoom dialog.
 */
package com.ellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.ellalin.fragments.ProductViewFragment;
import com.ellalin.fragments.ProductsFragment;
import com.ellalin.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The product page, reached as the app reaches it: the Rings list (category 11, newest first:
 * Coral, Emerald, Amber) opened as a category slide opens it, then a tap on a product.
 */
public class ProductPageTest extends ShopTest {

    private HomeActivity home;

    private ViewPager openProduct(int position) {
        home = signIn("demo@shop.test", "secret12", "Demo Shopper");
        // The arguments id 11, name Rings and type cat select the category the list requests. The
        // transaction goes onto the back stack, so back can leave the list.
        ProductsFragment list = new ProductsFragment();
        Bundle args = new Bundle();
        args.putString("argCategoryId", "11");
        args.putString("argCategoryName", "Rings");
        args.putString("argCategoryType", "cat");
        list.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, list)
                .addToBackStack(null).commit();
        settle();
        GridView grid = (GridView) home.findViewById(R.id.albumGrid);
        // Position 1 is the Emerald Ring in newest-first order, so the product pager opens on page
        // 1.
        grid.performItemClick(null, position, position);
        settle();
        Fragment shown = shown(home);
        assertTrue(shown instanceof ProductViewFragment);
        return (ViewPager) shown.getView().findViewById(R.id.pager);
    }

    /** The page of the product with this model code among the pages the pager holds. */
    private static View page(ViewPager products, String code) {
        // ViewPager keeps only the current page and its created neighbours as children, so pages
        // are looked up by model text, not by index.
        for (int i = 0; i < products.getChildCount(); i++) {
            if (texts(products.getChildAt(i)).contains("Model: " + code)) {
                return products.getChildAt(i);
            }
        }
        throw new AssertionError("no page of " + code);
    }

    @Test
    public void swipeAddToCartAndWishlist() throws InterruptedException {
        ViewPager products = openProduct(1);
        assertEquals(1, products.getCurrentItem());
        View emerald = page(products, "ER-103");
        assertTrue(texts(emerald).contains("Rs. 2500.50\nAvailable Quantity. 2"));

        // The cart may already hold lines, so each check is made relative to its size before the
        // click.
        int before = Utils.cartlist.size();
        emerald.findViewById(R.id.button1).performClick();
        settle();
        assertEquals(before + 1, Utils.cartlist.size());
        assertEquals("ER-103", Utils.cartlist.get(before).getCode());
        assertEquals(1, Utils.cartlist.get(before).getQuantity());
        assertEquals(String.valueOf(before + 1),
                ((Button) home.findViewById(R.id.notif_count)).getText().toString());

        // The first wishlist click adds the product. A second click on the same product gets the
        // already-listed message instead.
        emerald.findViewById(R.id.button2).performClick();
        settle();
        assertEquals("Added to your wishlist", ShadowToast.getTextOfLatestToast());
        emerald.findViewById(R.id.button2).performClick();
        settle();
        assertEquals("This product is already in your wishlist", ShadowToast.getTextOfLatestToast());

        emerald.findViewById(R.id.buttonshare).performClick();
        // The image is fetched off the main thread; the chooser comes once it is in.
        Intent chooser = null;
        // Polls up to 200 times at 25 ms, about five seconds, and skips any started activity that
        // is not the chooser until the image has been fetched.
        for (int i = 0; i < 200 && (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())); i++) {
            Thread.sleep(25);
            chooser = shadowOf(home).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Code: 8901000103", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        // Moving to page 2 sets the activity title to that product's name.
        products.setCurrentItem(2);
        assertEquals("Amber Ring", home.getTitle().toString());
    }

    @Test
    public void imagesSlideAndZoom() {
        ViewPager products = openProduct(1);
        // Emerald Ring: its main image and one added image.
        ViewPager slider = (ViewPager) page(products, "ER-103").findViewById(R.id.pager);
        assertEquals(2, slider.getAdapter().getCount());
        assertEquals(0, slider.getCurrentItem());
        // Each four-second step moves the slider by one page. After the second of its two images
        // it wraps back to page 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, slider.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, slider.getCurrentItem());

        slider.getChildAt(0).findViewById(R.id.image).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        assertTrue(zoom.findViewById(R.id.imageView1) instanceof TouchImageView);
    }
}
