package com.google.android.gms.cast;

/**
 * Stand-in for Google Cast's CastRemoteDisplayLocalService, only so that the app's two
 * callbacks zzaa and zzy compile: the members they call, which do nothing. Nothing in the app
 * creates the service or its callbacks.
 */
public class CastRemoteDisplayLocalService {

    static void access$3200(CastRemoteDisplayLocalService service, NotificationSettings settings) {
    }

    static void access$4100(CastRemoteDisplayLocalService service, Object value) {
    }

    void zzdo(String message) {
    }

    public static class NotificationSettings {
    }
}
