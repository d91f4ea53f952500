package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage (the served Firebase builds are AndroidX-only): a push
 * message's data, its keys and values.
 */
public class RemoteMessage {

    private final Map<String, String> mData;

    RemoteMessage(Map<String, String> data) {
        mData = data;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
