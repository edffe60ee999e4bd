package com.valranix.appconnect.sdk.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.network.models.PushNotification;

/**
 * Receives the life cycle steps of AppConnect push notifications from {@link PushClient}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface PushNotificationSubscriber {

    /**
     * Called when a push notification has been received, before it is shown.
     */
    void onPushMessageReceive(@NonNull PushNotification notification);

    /**
     * Either id may be null, so subscribers must not dereference them unchecked.
     */
    void onPushMessageOpen(@Nullable String notificationId,
                           @Nullable String scheduleId);

    void onPushMessageDismiss(@Nullable String notificationId,
                              @Nullable String scheduleId);

    /**
     * Only the button id is guaranteed non-null.
     */
    void onPushMessageButtonClick(@Nullable String notificationId,
                                  @Nullable String scheduleId,
                                  @NonNull String buttonId);
}
