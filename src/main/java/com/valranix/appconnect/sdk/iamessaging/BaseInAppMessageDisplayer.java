package com.valranix.appconnect.sdk.iamessaging;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.analytics.screentracking.AppConnectScreenTrackerProvider;
import com.valranix.appconnect.sdk.network.models.InAppMessage;
import com.valranix.appconnect.sdk.util.ConnectLog;

/**
 * Shows a message over the activity that is on screen, on the main thread. Without such an
 * activity the message is skipped.
 */
abstract class BaseInAppMessageDisplayer implements InAppMessageDisplayer {

    @Override
    public final void display(@NonNull final InAppMessage inAppMessage,
                              @NonNull final String eventName) {
        final Activity activity = AppConnectScreenTrackerProvider.getScreenTracker().getCurrentActivity();
        // A finishing activity counts as no activity. The message is dropped and never queued for
        // later.
        if (activity == null || activity.isFinishing()) {
            ConnectLog.getInstance().debug("No activity on screen. In-App message skipped. id="
                    + inAppMessage.getInappMessageId());
            return;
        }
        // display may be called off the main thread, so the work is posted to the activity's UI
        // thread. The event name is passed on as the read key.
        activity.runOnUiThread(() -> displayIn(activity, inAppMessage, eventName));
    }

    /**
     * Called on the main thread.
     *
     * @param readKey name of the event that triggered the message, kept with it in the inbox
     */
    public abstract void displayIn(@NonNull Activity activity,
                                   @NonNull InAppMessage message,
                                   @NonNull String readKey);
}
