/*
 * When the broadcast arrives and at least one of the picture, video or audio sync flags in
 * SYNC_SETTINGS is on, starts the upload process on a background thread, unless the
 * SynchronizationController is missing or reports that a sync is already active.
 */
package com.miralix.android.divvydrive.Senkrnonizasyon.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.miralix.android.divvydrive.Senkrnonizasyon.Controllers.SynchronizationController;

public class UploadMediaReceiver extends BroadcastReceiver {

    /**
     * Holds the most recently started upload thread, replaced on each start so other code can
     * reach it; it is not cleared here when the thread ends.
     */
    public static Thread upload_media_thread;

    @Override
    public void onReceive(final Context context, Intent intent) {

        SharedPreferences shared_prefs = context.getSharedPreferences("SYNC_SETTINGS", Context.MODE_PRIVATE);
        boolean photo_sync = shared_prefs.getBoolean("picture_sync", false);
        boolean video_sync = shared_prefs.getBoolean("video_sync", false);
        boolean audio_sync = shared_prefs.getBoolean("audio_sync", false);

        if (photo_sync || video_sync || audio_sync) {
            final SynchronizationController sync_cont = SynchronizationController.getSync_controller(context);
            if (sync_cont != null) {
                if (!sync_cont.isSyncActive()) {
                    final PendingResult result = goAsync();
                    upload_media_thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // Any exception from the upload is swallowed without a trace.
                                sync_cont.initUploadProcess(context);
                            } catch (Exception e) {}
                        }
                    };

                    upload_media_thread.start();

                    // Finishing at once ends the broadcast while the upload thread keeps running.
                    result.finish();
                }
            }
        }


    }

}
