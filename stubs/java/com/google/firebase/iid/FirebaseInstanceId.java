package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId (the served Firebase builds are AndroidX-only and push
 * needs Google's servers): the token of this install, made once and kept in the app's
 * SharedPreferences. It knows the app once a FirebaseInstanceIdService has been created; before
 * that getToken() returns null.
 */
public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private Context mContext;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * The token of this install, made when there is none, or null while no
     * FirebaseInstanceIdService was created.
     */
    public synchronized String getToken() {
        if (mContext == null) {
            return null;
        }
        String token = prefs().getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /** Keeps the app's context and makes the token if there is none; true when it is new. */
    synchronized boolean start(Context context) {
        mContext = context.getApplicationContext();
        boolean isNew = prefs().getString(KEY_TOKEN, null) == null;
        getToken();
        return isNew;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
