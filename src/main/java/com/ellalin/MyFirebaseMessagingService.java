package com.ellalin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Receives the push messages: the data keys title, message, type and image are stored, dated, in
 * localDb's notification table for NotificationList, and shown as a system notification that opens
 * HomeActivity, with sound and vibration after the member's tone chosen in Settings.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String[] TONES = {"Default Ringtone", "Vibrate", "Ringtone with vibrate", "Silent"};

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.d(TAG, "Message data: " + data);

        String date = new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date());
        localDb db = new localDb(this);
        long id = db.InsertNotif(data.get("title"), data.get("message"), data.get("type"), data.get("image"), date);

        sendNotification((int) id, data.get("title"), data.get("message"));
    }

    /**
     * The member's tone (SelectData column 6, as Settings stores it): 0 default ringtone, 1 vibrate,
     * 2 ringtone with vibrate, 3 silent. From Android 8 a channel's sound and vibration can't be
     * changed, so each tone has its own channel.
     */
    private void sendNotification(int id, String title, String messageBody) {
        String tone = "0";
        String[] arrData = new localDb(this).SelectData("3");
        if (arrData != null && arrData[6] != null) {
            tone = arrData[6];
        }
        Uri sound = tone.equals("0") || tone.equals("2") ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null;
        long[] vibrate = tone.equals("1") || tone.equals("2") ? new long[]{0, 500, 250, 500} : null;
        String channelId = "notif_tone_" + tone;

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(sound)
                .setVibrate(vibrate)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, TONES[Integer.parseInt(tone)], NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.setVibrationPattern(vibrate);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(id, notificationBuilder.build());
    }
}
