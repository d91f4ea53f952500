package com.ellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: launches the app as Android does (the application class, then the
 * manifest's launcher), follows the activity that the launcher starts, prints the title and texts
 * of the screen that shows and saves it as target/screen.png. With no local data that screen is
 * sign-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends ShopTest {

    @Test
    public void launcherShowsSignIn() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        String launcher = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        // Follow the first activity the launcher started (the permission request comes after it).
        Intent next = null;
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            next = i.getComponent() != null ? i : next;
        }
        if (next != null && screen.isFinishing()) {
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        settle();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " \"" + screen.getTitle() + "\"");
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.btnLogin).isShown());
    }
}
