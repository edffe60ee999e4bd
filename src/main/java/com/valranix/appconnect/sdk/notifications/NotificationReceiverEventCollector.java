package com.valranix.appconnect.sdk.notifications;

import androidx.annotation.NonNull;

/**
 * Records the analytics events of one notification: received, opened, dismissed and button
 * clicks.
 */
interface NotificationReceiverEventCollector {

    void collectNotificationReceivedEvent();

    /**
     * Takes the id of the clicked button, which must not be null.
     */
    void collectButtonClickEvent(@NonNull String buttonId);

    void collectNotificationOpenEvent();

    void collectNotificationDismissedEvent();
}
