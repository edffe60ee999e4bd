package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.subscription.Subscriber;

/**
 * Lets SDK modules hear of every in-app message that was shown or handed to the app.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface InAppMessagingBroadcastSubscriber {

    /**
     * Unsubscribe with the same subscriber instance that was passed here.
     */
    void subscribe(Subscriber<InAppMessageBroadcastModel> subscriber);

    void unsubscribe(Subscriber<InAppMessageBroadcastModel> subscriber);
}
