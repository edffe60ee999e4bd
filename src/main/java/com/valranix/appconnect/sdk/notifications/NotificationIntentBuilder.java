/*
 * Builds the broadcast PendingIntents that a notification uses for tap, dismiss and button
 * presses, tagged with the action strings AppConnectNotificationReceiver switches on. The
 * constructor fills the intent with the notification id, the schedule id, an attribute map and an
 * inner activity PendingIntent for the notification's own action. setButton and
 * setOsNotificationId add button data. build() then wraps the intent with a request code that is
 * unique for each button of one notification.
 */
package com.valranix.appconnect.sdk.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.network.models.AppConnectNotification;
import com.valranix.appconnect.sdk.network.models.AppConnectNotificationButton;
import com.valranix.appconnect.sdk.util.ActionUtil;

import java.util.HashMap;

final class NotificationIntentBuilder {

    static final String NOTIFICATION_INTENT_KEY = "AppConnectNotificationIntentKey";

    static final String NOTIFICATION_ID_KEY = "AppConnectNotificationIdKey";

    static final String SCHEDULE_ID_KEY = "AppConnectNotificationScheduleIdKey";

    static final String BUTTON_KEY = "AppConnectNotificationButtonKey";

    static final String ATTRIBUTES_KEY = "AppConnectNotificationAttributesKey";

    static final String NOTIFICATION_OS_ID_KEY = "AppConnectNotificationOSIdKey";

    static final String NOTIFICATION_KEY = "AppConnectNotificationKey";

    private final Intent intent;

    private final Context context;

    private int buttonIndex;

    private int requestCode;

    NotificationIntentBuilder(@NonNull final ApplicationContextProvider applicationContextProvider,
                              @NonNull final String action,
                              @NonNull final AppConnectNotification notification,
                              final int notificationId) {

        this.context = applicationContextProvider.getContext();
        this.intent = new Intent(action);
        // Limits delivery of the broadcast to components of this app's own package.
        this.intent.setPackage(context.getPackageName());

        this.requestCode = notificationId;

        // Null when no activity intent exists for the notification's action type and URL; the
        // receiver then has nothing to forward on a tap.
        final Intent action_intent =
                ActionUtil.getNotificationActionIntent(notification.getActionType(), notification.getActionUrl());

        if (action_intent != null) {

            // The notification is placed in a Bundle under NOTIFICATION_KEY so the started
            // activity can read it back.
            final Bundle bundle = new Bundle();
            bundle.putParcelable(NOTIFICATION_KEY, notification);

            action_intent.putExtra(NOTIFICATION_KEY, bundle);
        }

        // The request code is the notification id, so each notification keeps its own activity
        // PendingIntent. FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
        final PendingIntent actionPendingIntent = action_intent == null
                ? null
                : PendingIntent.getActivity(context, notificationId, action_intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Attributes are copied into a new HashMap, which is empty when the notification has none,
        // because the receiver casts this extra directly to HashMap.
        intent.putExtra(NOTIFICATION_INTENT_KEY, actionPendingIntent)
                .putExtra(NOTIFICATION_ID_KEY, notification.getNotificationId())
                .putExtra(SCHEDULE_ID_KEY, notification.getScheduleId())
                .putExtra(ATTRIBUTES_KEY, notification.getAttributes() == null
                        ? new HashMap<String, String>()
                        : new HashMap<>(notification.getAttributes()))
        ;
    }

    /**
     * Only the button path sets this; the receiver cancels the notification with it and uses 0
     * when it is absent.
     */
    final NotificationIntentBuilder setOsNotificationId(final int id) {

        this.intent.putExtra(NOTIFICATION_OS_ID_KEY, id);
        return this;
    }

    final NotificationIntentBuilder setButton(@NonNull final AppConnectNotificationButton button, final int index) {

        this.intent.putExtra(BUTTON_KEY, button);
        this.buttonIndex = index;
        return this;
    }

    /**
     * we increment the request code for each button
     * to be able to create unique pending intent
     */
    final PendingIntent build() {

        // buttonIndex stays 0 unless setButton ran, so open and delete intents use the
        // notification id itself. Button i uses the id plus i: for id 7 with three buttons, the
        // codes are 7, 8 and 9.
        requestCode += buttonIndex;

        // An intent matching an existing PendingIntent (here the same action, package and request
        // code) reuses it, and FLAG_UPDATE_CURRENT replaces its extras with these, so the newest
        // notification's data wins.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
