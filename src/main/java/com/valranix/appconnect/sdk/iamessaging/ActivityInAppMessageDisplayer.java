/*
 * Shows plain-content messages by starting InAppMessageActivity over the on-screen activity that
 * the base class found.
 */
package com.valranix.appconnect.sdk.iamessaging;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.network.models.InAppMessage;

/**
 * Shows messages with plain contents in {@link InAppMessageActivity}.
 */
final class ActivityInAppMessageDisplayer extends BaseInAppMessageDisplayer {

    @Override
    public void displayIn(@NonNull Activity activity,
                          @NonNull InAppMessage message,
                          @NonNull String readKey) {
        // With an Activity as the context, newIntent adds no new-task flag.
        activity.startActivity(InAppMessageActivity.newIntent(activity, message, readKey));
    }
}
