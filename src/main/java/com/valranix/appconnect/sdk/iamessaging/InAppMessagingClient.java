package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.models.InAppMessageContent;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

/**
 * Public in-app messaging API: the listener of CUSTOM buttons and the subscription to messages
 * that the app shows itself (handledOutsideSDK).
 */
public interface InAppMessagingClient {

    /**
     * May return null; callers check before use.
     */
    @Nullable
    InAppMessageButtonClickListener getOnInAppMessageButtonClickListener();

    void setOnInAppMessageButtonClickListener(@Nullable InAppMessageButtonClickListener buttonClickListener);

    /**
     * The subscriber receives the content, in the device language, of each triggered message
     * that is handled outside the SDK.
     */
    void subscribeToMessages(Subscriber<InAppMessageContent> subscriber);

    /**
     * Takes the same subscriber instance passed to subscribeToMessages.
     */
    void unsubscribeFromMessages(Subscriber<InAppMessageContent> subscriber);
}
