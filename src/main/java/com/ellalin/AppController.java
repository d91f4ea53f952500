package com.ellalin;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ellalin.utils.Utils;

import java.io.File;
import java.util.HashMap;

/**
 * The application: holds the one Volley request queue that every screen sends its requests
 * through, the Google Analytics trackers, and the logout's removal of the app's stored data.
 */
public class AppController extends Application {

    /** Placeholder Google Analytics property id. */
    private static final String PROPERTY_ID = "UA-00000000-1";

    public enum TrackerName {
        APP_TRACKER
    }

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The product page's share button loads the picture on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitNetwork().build());
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /** One tracker per name, made on first use and kept. */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    /**
     * Empties the cart and removes the app's stored data: the databases, shared preferences,
     * files and cache under the app's data folder. Each preferences file is cleared first, so
     * that the copies already loaded in memory are emptied too.
     */
    public void clearApplicationData() {
        Utils.cartlist.clear();
        File appDir = getFilesDir().getParentFile();
        String[] prefs = new File(appDir, "shared_prefs").list();
        if (prefs != null) {
            for (String p : prefs) {
                if (p.endsWith(".xml")) {
                    getSharedPreferences(p.substring(0, p.length() - 4), Context.MODE_PRIVATE)
                            .edit().clear().commit();
                }
            }
        }
        String[] dirs = new String[] { "databases", "shared_prefs", "files", "cache" };
        for (String d : dirs) {
            deleteDir(new File(appDir, d));
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String c : children) {
                    deleteDir(new File(dir, c));
                }
            }
        }
        return dir.delete();
    }
}
