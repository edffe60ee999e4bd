package com.valranix.appconnect.sdk.push;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.network.AppConnectJsonConverter;
import com.valranix.appconnect.sdk.network.converter.NullSafetyChecker;
import com.valranix.appconnect.sdk.network.models.PushNotification;
import com.valranix.appconnect.sdk.notifications.AppConnectNotificationBuilder;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * {@link AppConnectFCMListenerService} is the necessary push listener for AppConnect that extends FirebaseMessagingService. Received FCM payloads are processed and shown as AppConnect notifications.
 *
 * @see PushNotification
 */
public final class AppConnectFCMListenerService extends FirebaseMessagingService {

    /**
     * Handles payloads by their pushMessageType.
     *
     *  - STANDARD: Converted to a PushNotification object and shown as a notification
     *  - SILENT: Only logged since it is a silent notification
     *  - Any other type: Logged and skipped
     *
     * @param messageData received payload
     * @return true if the payload was handled
     */
    final boolean processPayload(Map<String, String> messageData) {
        if (messageData == null) {
            ConnectLog.getInstance().verbose("Received null payload. Skipping.");
            return false;
        }
        // The string is taken before the type key is removed, so every log line below still shows
        // the full payload as received.
        final String messageDataString = messageData.toString();
        ConnectLog.getInstance().verbose("Received Notification: payload=" + messageDataString);

        String pushMessageType = messageData.get("pushMessageType");
        // Removed before conversion so the routing key does not end up in the notification
        // attributes; this mutates the caller's map.
        messageData.remove("pushMessageType"); //clean up
        // A payload without a type is treated as a standard notification.
        String type = pushMessageType != null ? pushMessageType : "STANDARD";
        if ("SILENT".equals(type)) {
            ConnectLog.getInstance().verbose("Received silent Notification: payload=" + messageDataString);
            //silent notifications are only logged
            return true;
        } else if ("STANDARD".equals(type)) {
            PushNotification pushNotification =
                    AppConnectJsonConverter.getInstance().fromMap(messageData, PushNotification.class, true);

            // Attributes keep every remaining payload entry, including ones already mapped to
            // fields, in a copy detached from the incoming map.
            pushNotification.setAttributes(new HashMap<>(messageData));

            /**
             * AppConnect API specifies some required fields in PushNotification, which might be
             * missing from the payload. The resulting IllegalStateException is caught here.
             */
            try {
                // Only this check can reject a standard payload; on failure nothing is shown and
                // false is returned.
                NullSafetyChecker.checkObjectFieldRequirements(pushNotification);
            } catch (IllegalStateException e) {
                String errorMessage = "Received FCM Payload : " + messageDataString + "\n" +
                        " Payload is not compatible with AppConnect. " + e.getMessage() + "\n" +
                        " If you are using other push services, consider implementing FirebaseMessagingService yourself and call" +
                        " AppConnectFCMReceiverHelper.onMessageReceived(Context context, Bundle data);";
                ConnectLog.getInstance().debug(errorMessage);
                return false;
            }
            ConnectLog.getInstance().debug("Received Notification:" + pushNotification.toString());

            AppConnectNotificationBuilder.showNotification(pushNotification);
            return true;
        } else {
            // Unknown types are neither shown nor counted as handled.
            ConnectLog.getInstance().debug("Received Notification with unknown pushMessageType. type=" + type);
            return false;
        }
    }

    /**
     * Check whether push is enabled from the AppConnect Config, and pass the payload to process if so
     *
     * @param message received firebase cloud message
     */
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Checked on every message, so disabling push in the config stops display without
        // unregistering from FCM.
        if (!AppConnect.getConfig().getPushConfig().isEnabled()) {
            ConnectLog.getInstance().verbose("Received push notification but push is disabled. Skipping.");
            return;
        }

        Map<String, String> data = message.getData();
        processPayload(data);
    }
}
