/*
 * Adapts the generic subscription mechanism to in-app message displays. Each item delivered to
 * onNext is passed to the callback given at construction.
 */
package com.valranix.appconnect.sdk.goal;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.iamessaging.InAppMessageBroadcastModel;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

final class InAppMessageSubscriber implements Subscriber {

    @NonNull
    private InAppMessageDisplayCallback displayCallback;

    InAppMessageSubscriber(@NonNull InAppMessageDisplayCallback inAppMessageDisplayCallback) {
        displayCallback = inAppMessageDisplayCallback;
    }

    @Override
    public void onNext(Object o) {
        // An item of any other type throws ClassCastException here, so only
        // InAppMessageBroadcastModel objects may be published to this subscriber.
        displayCallback.onInAppMessageDisplayed((InAppMessageBroadcastModel) o);
    }

    interface InAppMessageDisplayCallback {
        void onInAppMessageDisplayed(InAppMessageBroadcastModel inAppMessageModel);
    }
}
