/*
 * Checks the push path from delivery to deletion. deliver starts MyFirebaseMessagingService with
 * the message data as extras; the service stores the message and posts a notification whose
 * channel follows the tone chosen in Settings at that moment. The notification list then shows the
 * stored messages newest first and deletes one for each confirmed tap. A second test starts the
 * token service that HomeActivity asked for and checks that the instance token ends up in
 * HomeActivity.gcmid.
 */
package com.ellalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.ellalin.fragments.NotificationList;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Push messages stored and notified after the member's tone, listed, deleted. */
public class PushTest extends ShopTest {

    @Test
    public void messagesListedWithToneAndOneDeleted() {
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        // The first message arrives while the tone is still at its starting value, which the
        // channel checks below show as sound without vibration.
        deliver("Summer sale", "Half price on all shoes");

        // Settings: the member picks "Vibrate", then the second message comes.
        drawerRow(home, 7);
        Spinner tone = (Spinner) home.findViewById(R.id.spinner1);
        // Position 1 is Vibrate. idle lets the selection be handled before the second message
        // arrives.
        tone.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        deliver("Order shipped", "Your order is on its way");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        Notification ringtone = find(posted, "Summer sale");
        Notification vibrate = find(posted, "Order shipped");
        // The two notifications sit on different channels, so each alert style is a channel
        // setting: sound without vibration for the first, vibration without sound for the second.
        NotificationChannel ringtoneChannel = manager.getNotificationChannel(ringtone.getChannelId());
        NotificationChannel vibrateChannel = manager.getNotificationChannel(vibrate.getChannelId());
        assertNotNull(ringtoneChannel.getSound());
        assertFalse(ringtoneChannel.shouldVibrate());
        assertNull(vibrateChannel.getSound());
        assertTrue(vibrateChannel.shouldVibrate());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(vibrate.contentIntent).getSavedIntent().getComponent().getClassName());

        drawerRow(home, 5);
        assertTrue(shown(home) instanceof NotificationList);
        // Each message gives three texts (title, body and a date stamp of two digits, two digits,
        // four digits and more), so two messages give six, newest first.
        List<String> shown = texts(home.findViewById(R.id.listView1));
        assertEquals(6, shown.size());
        assertEquals("Order shipped", shown.get(0));
        assertEquals("Your order is on its way", shown.get(1));
        assertTrue(shown.get(2), shown.get(2).matches("\\d\\d-\\d\\d-\\d{4} .*"));
        assertEquals("Summer sale", shown.get(3));

        // A tap asks; No keeps the message, Yes deletes it.
        ListView list = (ListView) home.findViewById(R.id.listView1);
        // Row 0 is the newest message. btnClose is the No answer, which must leave all six texts
        // in place.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this notification?", texts(ask.findViewById(R.id.msg)).get(0));
        ask.findViewById(R.id.btnClose).performClick();
        assertEquals(6, texts(home.findViewById(R.id.listView1)).size());
        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnProceed).performClick();
        // idle lets the deletion refresh the list. Three texts remain, all from the older message.
        shadowOf(Looper.getMainLooper()).idle();
        shown = texts(home.findViewById(R.id.listView1));
        assertEquals(3, shown.size());
        assertEquals("Summer sale", shown.get(0));

        list.performItemClick(list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnProceed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the last message replaces the list with the No Notifications text.
        assertTrue(texts(home).contains("No Notifications"));
    }

    @Test
    public void tokenKeptInGcmid() {
        // gcmid is static and outlives earlier tests, so it is cleared first to show that this run
        // sets it.
        HomeActivity.gcmid = "";
        HomeActivity home = signIn("demo@shop.test", "secret12", "Demo User");
        // Start the services HomeActivity asked for, as Android would.
        for (Intent started; (started = shadowOf(home).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(FirebaseIDService.class.getName())) {
                Robolectric.buildService(FirebaseIDService.class, started).create();
            }
        }
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, HomeActivity.gcmid);
    }

    /** A push message as the Firebase stand-in delivers one: the data as string extras. */
    private void deliver(String title, String message) {
        // Each message is sent with type offer and an empty image.
        Intent push = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("title", title).putExtra("message", message)
                .putExtra("type", "offer").putExtra("image", "");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    /**
     * Matches on the title extra of each posted notification and fails the test when none has it.
     */
    private static Notification find(List<Notification> posted, String title) {
        for (Notification n : posted) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + title);
    }
}
