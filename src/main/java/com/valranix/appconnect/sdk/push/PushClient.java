package com.valranix.appconnect.sdk.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.network.models.PushNotification;

/**
 * AppConnect push module client: token handling and the life cycle callbacks of shown push
 * notifications, which are passed on to every subscriber.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface PushClient {

    /**
     * Removes the stored push token, if any.
     */
    void disable();

    /**
     * Requests a push token and stores it.
     *
     * @return 0 on success, 1 if no token is available, -1 if play services are unavailable
     */
    int enable();

    /**
     * The message and schedule ids may be null, but the button id may not.
     */
    void notifyPushMessageButtonClick(@Nullable String pushMessageId,
                                      @Nullable String scheduleId,
                                      @NonNull String buttonId);

    /**
     * Either id may be null and is passed on unchanged.
     */
    void notifyPushMessageDismiss(@Nullable String pushMessageId,
                                  @Nullable String scheduleId);

    void notifyPushMessageOpen(@Nullable String pushMessageId,
                               @Nullable String scheduleId);

    /**
     * The notification must not be null. It goes to every subscriber before being shown.
     */
    void notifyPushMessageReceived(@NonNull PushNotification pushNotification);

    /**
     * Stores the token; subscribers of token changes hear of it only when it is new.
     */
    void setPushToken(@NonNull String token);

    /**
     * Unannotated parameter: a null is not rejected at this level.
     */
    void subscribePushMessages(PushNotificationSubscriber pushNotificationSubscriber);

    void unsubscribePushMessages(PushNotificationSubscriber pushNotificationSubscriber);
}
