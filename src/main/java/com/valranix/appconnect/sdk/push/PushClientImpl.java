/*
 * Holds the push module's state: a list of subscribers that every notify method fans events out to
 * in subscription order, and a device manager that stores the push token. enable checks Play
 * services, turns on Firebase auto init and reads the current token. setPushToken stores that
 * token and tells the token listener only when the device manager accepts it. disable drops a
 * stored token.
 */
package com.valranix.appconnect.sdk.push;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.network.models.PushNotification;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManager;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

/**
 * AppConnect push module public api endpoint
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class PushClientImpl implements PushClient {
    /**
     * Kept in insertion order. The same subscriber added twice is called twice per event, and each
     * unsubscribe removes one entry.
     */
    private List<PushNotificationSubscriber> subscribers;

    private ApplicationContextProvider contextProvider;
    private AppConnectDeviceManager deviceManager;
    private Logger logger;
    private PushTokenListener tokenListener;

    PushClientImpl(
            @NonNull ApplicationContextProvider contextProvider,
            @NonNull AppConnectDeviceManager deviceManager,
            @NonNull PushTokenListener tokenListener,
            @NonNull Logger logger
    ) {
        this.contextProvider = contextProvider;
        this.deviceManager = deviceManager;
        this.tokenListener = tokenListener;
        this.logger = logger;
        this.subscribers = new ArrayList<>();
    }

    @Override
    public void disable() {
        String pushToken = deviceManager.getDevice().getPushToken();
        // An empty or missing token means nothing is stored, so the removal call is skipped.
        if (TextUtils.isEmpty(pushToken)) {
            return;
        }
        deviceManager.removePushToken();
    }

    /**
     * Looks for play services and fails if unavailable.
     * Activates the auto init and tries to get the token from
     * FirebaseInstanceId.getInstance().getToken(). If the device manager accepts the token,
     * the token listener is notified.
     *
     * @return 0 on success, 1 if no token is available, -1 if play services are unavailable
     */
    @Override
    public int enable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int gpsResult = googleApiAvailability.isGooglePlayServicesAvailable(contextProvider.getContext());
        // Auto init is switched on before the availability result is checked, so it is enabled
        // even when the method goes on to return -1.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // 0 is the availability code for a usable Play services install. Any other code takes the
        // error path and is logged as it is.
        if (gpsResult == 0) {
            String token = FirebaseInstanceId.getInstance().getToken();
            // A null token gives 1 and leaves the stored token unchanged.
            if (token != null) {
                // Goes through setPushToken so the listener fires only if the device manager
                // accepts the token. 0 is returned either way.
                setPushToken(token);
                return 0;
            } else {
                return 1;
            }
        } else {
            // Report play services error
            logger.error("FCM Play services error. Status: " + gpsResult);
            return -1;
        }
    }

    @Override
    public void notifyPushMessageButtonClick(
            String pushMessageId,
            String buttonId,
            String buttonTitle
    ) {
        for (PushNotificationSubscriber subscriber : subscribers) {
            subscriber.onPushMessageButtonClick(pushMessageId, buttonId, buttonTitle);
        }
    }

    @Override
    public void notifyPushMessageDismiss(
            String pushMessageId,
            String dismissEvent
    ) {
        for (PushNotificationSubscriber subscriber : subscribers) {
            subscriber.onPushMessageDismiss(pushMessageId, dismissEvent);
        }
    }

    @Override
    public void notifyPushMessageOpen(
            String pushMessageId,
            String openEvent
    ) {
        for (PushNotificationSubscriber subscriber : subscribers) {
            subscriber.onPushMessageOpen(pushMessageId, openEvent);
        }
    }

    @Override
    public void notifyPushMessageReceived(PushNotification pushNotification) {
        for (PushNotificationSubscriber subscriber : subscribers) {
            subscriber.onPushMessageReceive(pushNotification);
        }
    }

    @Override
    public void setPushToken(@NonNull String token) {
        // When the device manager returns false the listener is not called, so a token event is
        // reported only for tokens it accepts.
        if (deviceManager.setPushToken(token)) {
            tokenListener.onPushTokenReceived(token);
        }
    }

    @Override
    public void subscribePushMessages(PushNotificationSubscriber pushNotificationSubscriber) {
        subscribers.add(pushNotificationSubscriber);
    }

    @Override
    public void unsubscribePushMessages(PushNotificationSubscriber pushNotificationSubscriber) {
        // Removes only the first equal entry. A subscriber that is not in the list is ignored.
        subscribers.remove(pushNotificationSubscriber);

    }
}
