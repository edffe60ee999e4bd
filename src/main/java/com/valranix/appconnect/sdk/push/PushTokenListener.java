package com.valranix.appconnect.sdk.push;

import androidx.annotation.NonNull;

/**
 * Callback for a push token that the device manager has accepted as new.
 */
interface PushTokenListener {
    /**
     * Called when a new push token is set
     *
     * @param token device token created
     */
    void onPushTokenReceived(@NonNull String token);
}
