/*
 * Event collector used whenever a notification has no id: every collect method does nothing, so
 * callers can call them all without checking first.
 */
package com.valranix.appconnect.sdk.notifications;

import androidx.annotation.NonNull;

final class NoOpNotificationReceiverEventCollector
        implements NotificationReceiverEventCollector {

    @Override
    public final void collectNotificationReceivedEvent() {

        //do nothing
    }

    @Override
    public final void collectButtonClickEvent(@NonNull final String buttonId) {

        //do nothing
    }

    @Override
    public final void collectNotificationOpenEvent() {

        //do nothing
    }

    @Override
    public final void collectNotificationDismissedEvent() {

        //do nothing
    }
}
