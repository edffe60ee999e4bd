/*
 * Static access point that returns the InAppMessagingManager singleton, either as the messaging
 * client or as the broadcast subscriber. Both methods return the same instance.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectInAppMessagingProvider {

    /**
     * The private constructor prevents instances, so the class is used only through its static
     * methods.
     */
    private AppConnectInAppMessagingProvider() {

    }

    public static InAppMessagingClient getInAppMessaging() {
        return InAppMessagingManager.getInstance();
    }

    public static InAppMessagingBroadcastSubscriber getInAppMessagingBroadcast() {
        return InAppMessagingManager.getInstance();
    }
}
