package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.network.models.AppConnectButton;
import com.valranix.appconnect.sdk.network.models.InAppMessage;

/**
 * Receives clicks on in-app message buttons whose action is CUSTOM.
 */
public interface InAppMessageButtonClickListener {

    /**
     * Gets the shown message with the tapped button, so one listener can serve every message.
     */
    void onClick(@NonNull InAppMessage message, @NonNull AppConnectButton button);
}
