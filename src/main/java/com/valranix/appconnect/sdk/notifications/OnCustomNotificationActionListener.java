package com.valranix.appconnect.sdk.notifications;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Set on {@link AppConnectNotificationConfig} to receive clicks on notification buttons whose
 * action is CUSTOM.
 */
public interface OnCustomNotificationActionListener {

    /**
     * Called on the main thread from the notification receiver.
     *
     * @param context    the receiver's context
     * @param attributes the attributes of the notification, empty when it has none
     */
    void onCustomNotificationReceived(@NonNull Context context,
                                      @NonNull Map<String, String> attributes);
}
