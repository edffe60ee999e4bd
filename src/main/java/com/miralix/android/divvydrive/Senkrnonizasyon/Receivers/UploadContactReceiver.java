/*
 * When the broadcast arrives, starts a contact sync on a background thread, but only if the
 * contact_sync flag in the SYNC_SETTINGS preferences is on, a SynchronizationController is
 * available and its contact sync is not already running.
 */
package com.miralix.android.divvydrive.Senkrnonizasyon.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.miralix.android.divvydrive.Senkrnonizasyon.Controllers.SynchronizationController;

import java.io.IOException;

public class UploadContactReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences shared_prefs = context.getSharedPreferences("SYNC_SETTINGS", Context.MODE_PRIVATE);
        boolean contact_sync = shared_prefs.getBoolean("contact_sync", false);
        if (contact_sync) {
            final SynchronizationController sync_cont = SynchronizationController.getSync_controller(context);
            if (sync_cont != null) {
                if (!sync_cont.isContactSyncActive()) {
                    // The pending result is finished right after the thread starts, so the
                    // broadcast completes without waiting for the sync, which keeps running on its
                    // own thread.
                    final PendingResult result = goAsync();
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // An IOException is only printed; nothing reports the failure back
                                // to the sender.
                                sync_cont.manageContactsSync(false);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();

                    result.finish();
                }
            }
        }

    }

}
