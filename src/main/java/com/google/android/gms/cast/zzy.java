/*
 * A Runnable that holds a service and its notification settings from construction and, when run,
 * passes both to the service's static access$3200 method.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzemy;
    private CastRemoteDisplayLocalService.NotificationSettings zzenb;

    zzy(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzemy = castRemoteDisplayLocalService;
        this.zzenb = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$3200(this.zzemy, this.zzenb);
    }
}
