package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.models.PushNotification;
import com.valranix.moshi.Json;

/**
 * Content of an inbox message, stored as JSON: exactly one of the push notification and the
 * in-app model is set, matching the message type.
 */
public class InboxPayloadWrapper {

    /**
     * The keys "push" and "inApp" are the stored JSON format; renaming them stops existing rows
     * from mapping back to these fields.
     */
    @Json(name = "push")
    @Nullable
    private PushNotification pushNotification;

    @Json(name = "inApp")
    @Nullable
    private InAppInboxModel inAppMessage;

    /**
     * Each constructor sets just one field and leaves the other null, which keeps the exactly-one
     * rule.
     */
    InboxPayloadWrapper(@NonNull PushNotification pushNotification) {
        this.pushNotification = pushNotification;
    }

    InboxPayloadWrapper(@NonNull InAppInboxModel inAppMessage) {
        this.inAppMessage = inAppMessage;
    }

    /**
     * @return the push notification of a "PUSH-MESSAGE", otherwise null.
     */
    @Nullable
    public PushNotification getPushNotification() {
        return pushNotification;
    }

    /**
     * @return the in-app message of an "INAPP-MESSAGE", otherwise null.
     */
    @Nullable
    public InAppInboxModel getInAppMessage() {
        return inAppMessage;
    }
}
