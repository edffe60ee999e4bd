/*
 * Records notification analytics for one notification id. Each method builds one event named for
 * its step (received, button click, open, dismiss), tags it with notificationId and scheduleId,
 * and hands it to AppConnect.collectEvent. It then asks the core client to dispatch events
 * immediately rather than waiting for a later dispatch.
 */
package com.valranix.appconnect.sdk.notifications;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.event.EventBuilder;

final class NotificationEventCollector
        implements NotificationReceiverEventCollector {

    private String notificationId;

    private String scheduleId;

    /**
     * The id must be non-null; callers pick NoOpNotificationReceiverEventCollector when it is
     * null. scheduleId may be null and is attached to every event unchanged.
     */
    NotificationEventCollector(@NonNull final String notificationId,
                                      @Nullable final String scheduleId) {

        this.notificationId = notificationId;
        this.scheduleId = scheduleId;
    }

    @Override
    public final void collectNotificationReceivedEvent() {

        AppConnect.collectEvent(EventBuilder.newBuilder("notificationReceived")
                .addAttributes("notificationId", notificationId)
                .addAttributes("scheduleId", scheduleId)
                .build());

        AppConnect.getCoreClient().dispatchEvents();
    }

    @Override
    public final void collectButtonClickEvent(@NonNull final String buttonId) {

        // The button id is added on top of the two ids, so a click can be traced to one button of
        // one notification.
        AppConnect.collectEvent(EventBuilder.newBuilder("notificationButtonClick")
                .addAttributes("notificationId", notificationId)
                .addAttributes("scheduleId", scheduleId)
                .addAttributes("buttonId", buttonId)
                .build());

        AppConnect.getCoreClient().dispatchEvents();
    }

    @Override
    public final void collectNotificationOpenEvent() {

        AppConnect.collectEvent(EventBuilder.newBuilder("notificationOpen")
                .addAttributes("notificationId", notificationId)
                .addAttributes("scheduleId", scheduleId)
                .build());

        AppConnect.getCoreClient().dispatchEvents();
    }

    @Override
    public final void collectNotificationDismissedEvent() {

        AppConnect.collectEvent(EventBuilder.newBuilder("notificationDismiss")
                .addAttributes("notificationId", notificationId)
                .addAttributes("scheduleId", scheduleId)
                .build());

        AppConnect.getCoreClient().dispatchEvents();
    }
}
