/*
 * Shows an in-app message full screen by starting InAppMessageCustomActivity from the given
 * activity, passing the message and its inbox read key.
 */
package com.valranix.appconnect.sdk.iamessaging;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.network.models.InAppMessage;

final class CustomActivityDisplay extends BaseInAppMessageDisplayer {

    @Override
    public void displayIn(@NonNull Activity activity,
                          @NonNull final InAppMessage inAppMessage,
                          @NonNull String inboxReadKey) {
        // Only launches the activity; display and inbox recording happen in the started screen.
        activity.startActivity(InAppMessageCustomActivity.newIntent(activity,
                inAppMessage,
                inboxReadKey));
    }
}
