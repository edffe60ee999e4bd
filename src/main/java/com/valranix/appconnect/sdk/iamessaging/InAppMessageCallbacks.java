/*
 * Callbacks from a displayed message: a button click, a custom event to track and a dismiss
 * request. ButtonClickHandler implements them.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.network.models.AppConnectButton;

import java.util.Map;

interface InAppMessageCallbacks {
    void onButtonClick(@NonNull AppConnectButton button);
    void trackCustomEvent(String eventName, Map<String, Object> attributes);
    void dismiss();
}
