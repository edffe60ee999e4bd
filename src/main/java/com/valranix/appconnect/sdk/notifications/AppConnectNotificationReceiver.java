/*
 * Handles the broadcasts fired by notifications from AppConnectNotificationBuilder: a tap, a
 * dismissal or a button press, told apart by the intent action. Each onReceive stores the context,
 * intent, state tracker, event collector and custom listener in fields. It then records the
 * matching analytics event and informs the push client before acting. A tap forwards to the
 * activity PendingIntent packed by NotificationIntentBuilder. A button press cancels the
 * notification and runs the button's action: open the app, open a URL or deep link, do nothing, or
 * call the app's custom listener.
 */
package com.valranix.appconnect.sdk.notifications;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.analytics.state.AppConnectApplicationStateTracker;
import com.valranix.appconnect.sdk.analytics.state.ApplicationStateTracker;
import com.valranix.appconnect.sdk.network.models.AppConnectNotificationButton;
import com.valranix.appconnect.sdk.util.ActionUtil;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.packaging.AppConnectPackageManagerProvider;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class AppConnectNotificationReceiver extends BroadcastReceiver {

    /**
     * These action strings are set on the broadcast intents by NotificationIntentBuilder and
     * matched in the switch below, so a change to one must be made in both places.
     */
    public static final String ACTION_PUSH_OPEN =
            "appconnect.intent.notification.OPEN";

    public static final String ACTION_PUSH_DELETE =
            "appconnect.intent.notification.DELETE";

    public static final String ACTION_PUSH_BUTTON_CLICK =
            "appconnect.intent.notification.BUTTON_CLICK";

    /**
     * These fields are overwritten at the start of each onReceive. performUrlAction reads context,
     * so it only works after that assignment.
     */
    private Context context;
    private Intent intent;
    private AppConnectApplicationStateTracker applicationStateTracker;

    /**
     * Read from the notification config on every broadcast, so a listener set later is still
     * picked up. When it is null, CUSTOM button actions do nothing.
     */
    @Nullable
    private OnCustomNotificationActionListener customActionListener;

    //We are trigger events if and only if notification id not null
    private NotificationReceiverEventCollector eventCollector;

    /**
     * Builds a view intent from the URL or deep link and starts it. Any exception, such as no
     * activity being able to handle it, is logged rather than thrown, so onReceive finishes
     * normally.
     */
    private void performUrlAction(@NonNull final String actionData) {
        try {

            context.startActivity(ActionUtil.getActionViewIntent(actionData));
        } catch (final Exception e) {

            ConnectLog.getInstance()
                    .error("Unable to perform action with type url : " + actionData, e);
        }
    }

    @Override
    public void onReceive(Context context, @NotNull Intent intent) {

        this.context = context;
        this.intent = intent;

        this.applicationStateTracker = ApplicationStateTracker.getInstance();

        // The collector is chosen by whether the intent carries a notification id, the same test
        // used when the notification was shown, so either all of a notification's events are
        // recorded or none are.
        this.eventCollector = intent.getStringExtra(NotificationIntentBuilder.NOTIFICATION_ID_KEY) != null
                ? new NotificationEventCollector(
                intent.getStringExtra(NotificationIntentBuilder.NOTIFICATION_ID_KEY),
                intent.getStringExtra(NotificationIntentBuilder.SCHEDULE_ID_KEY)
        )
                : new NoOpNotificationReceiverEventCollector();

        this.customActionListener =
                AppConnect.getConfig()
                        .getNotificationConfig()
                        .getOnCustomNotificationActionListener();

        final String actionType = intent.getAction();

        // A broadcast without an action cannot be routed, so it is logged and dropped before any
        // event is recorded.
        if (actionType == null) {
            ConnectLog.getInstance().error("Notification broadcast receiver action is null. skipping");
            return;
        }

        switch (actionType) {

            case ACTION_PUSH_OPEN:

                ConnectLog.getInstance()
                        .debug("Notification with id "
                                + intent.getStringExtra(NotificationIntentBuilder.NOTIFICATION_ID_KEY)
                                + " has been opened");

                eventCollector.collectNotificationOpenEvent();

                AppConnect.getPushClient().notifyPushMessageOpen(
                        intent.getStringExtra(NotificationIntentBuilder.NOTIFICATION_ID_KEY),
                        intent.getStringExtra(NotificationIntentBuilder.SCHEDULE_ID_KEY));

                // Launches the activity intent built from the notification's action type and URL.
                // When none was built the extra is null and send() throws; the exception is only
                // logged, so the tap still counts as an open.
                try {
                    ((PendingIntent) intent.getParcelableExtra(NotificationIntentBuilder.NOTIFICATION_INTENT_KEY)).send();
                } catch (Exception e) {

                    ConnectLog.getInstance()
                            .error("Unable to redirect from notification", e);
                }
                break;

            case ACTION_PUSH_DELETE:

                ConnectLog.getInstance()
                        .debug("Notification with id "
                                + intent.getStringExtra(NotificationIntentBuilder.NOTIFICATION_ID_KEY)
                                + " has been dismissed");

                eventCollector.collectNotificationDismissedEvent();

                AppConnect.getPushClient().notifyPushMessageDismiss(
                        intent.getStringExtra(NotificationIntentBuilder.NOTIFICATION_ID_KEY),
                        intent.getStringExtra(NotificationIntentBuilder.SCHEDULE_ID_KEY));

                break;
            case ACTION_PUSH_BUTTON_CLICK:

                // Only button intents carry this extra; NotificationIntentBuilder.setButton puts
                // it there.
                final AppConnectNotificationButton button =
                        (AppConnectNotificationButton) intent.getParcelableExtra(NotificationIntentBuilder.BUTTON_KEY);

                ConnectLog.getInstance().debug(
                        String.format("Notification button has been clicked [notificationId=%s] [buttonId=%s] ",
                                intent.getStringExtra(NotificationIntentBuilder.NOTIFICATION_ID_KEY),
                                button.getButtonId())
                );

                eventCollector.collectButtonClickEvent(button.getButtonId());

                AppConnect.getPushClient().notifyPushMessageButtonClick(
                        intent.getStringExtra(NotificationIntentBuilder.NOTIFICATION_ID_KEY),
                        intent.getStringExtra(NotificationIntentBuilder.SCHEDULE_ID_KEY),
                        button.getButtonId());

                final String buttonActionType = button.getAction();

                final String buttonActionData = button.getActionURI();

                ConnectLog.getInstance().verbose("Performing notification button action. [actionType:" + buttonActionType + "]");

                //we need to auto close notification panel
                //when user click any of notification button 
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    // Collapses the notification shade so the button's target is visible. It is
                    // sent only below Android 12, where apps may still broadcast this action.
                    context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                }

                // Removes the notification after any button press, using the OS id stored by
                // setOsNotificationId; 0 is used when the extra is absent.
                NotificationManagerCompat.from(this.context).cancel(
                        intent.getIntExtra(NotificationIntentBuilder.NOTIFICATION_OS_ID_KEY, 0));

                // An action name not listed here matches no case and has no effect, the same as
                // NOTHING.
                switch (buttonActionType) {

                    case "OPEN_APP":

                        final int applicationState = applicationStateTracker.getCurrentState();

                        // in these states the app is not open in the foreground
                        final boolean shouldOpenApp = (applicationState == -1
                                || applicationState == 1
                                || applicationState == 2);


                        if (shouldOpenApp) {

                            final Intent openAppIntent =
                                    ActionUtil.getOpenAppIntent(ApplicationContextProvider.getInstance(),
                                            AppConnectPackageManagerProvider.getPackageManager());

                            context.startActivity(openAppIntent);

                        } else {

                            ConnectLog.getInstance()
                                    .verbose("App is already opened. Push notification action skipped.");
                        }

                        break;
                    case "GO_TO_DEEPLINK":
                    case "GO_TO_URL":

                        // An empty or null URI skips the action silently; the click was still
                        // recorded and the notification cancelled.
                        if (!TextUtils.isEmpty(buttonActionData)) {

                            performUrlAction(buttonActionData);
                        }
                        break;
                    case "NOTHING":
                        break;
                    case "CUSTOM":

                        if (customActionListener != null) {

                            // The attributes extra is always present on intents from
                            // NotificationIntentBuilder, which puts an empty HashMap when the
                            // notification has no attributes.
                            customActionListener.onCustomNotificationReceived(context,
                                    (HashMap<String, String>) intent.getSerializableExtra(NotificationIntentBuilder.ATTRIBUTES_KEY));
                        }

                        break;
                }
                break;
        }
    }

}
