/*
 * Handles completion of the task that stops the remote display: it reports success or failure
 * through the service's zzdo method, then calls access$4100 with null.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzemy;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.zzemy = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            this.zzemy.zzdo("remote display stopped");
        } else {
            this.zzemy.zzdo("Unable to stop the remote display, result unsuccessful");
        }
        // This runs after both branches, whatever the task result.
        CastRemoteDisplayLocalService.access$4100(this.zzemy, null);
    }
}
