package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseInstanceIdService (the served Firebase builds are AndroidX-only
 * and have none): when created it makes this install's token, and calls onTokenRefresh when the
 * token is new.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        if (FirebaseInstanceId.getInstance().start(this)) {
            onTokenRefresh();
        }
    }

    /** Called when the token of this install is new; read it with FirebaseInstanceId.getToken(). */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
