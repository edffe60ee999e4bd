/*
 * Public push client that passes each call unchanged to one implementation, built in the
 * constructor from the context provider, device manager, a token reporter and the shared logger.
 * No state lives here beyond that delegate, so the call order and the threading rules are those of
 * the implementation, and callers depend only on the interface.
 */
package com.valranix.appconnect.sdk.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.network.models.PushNotification;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManager;

/**
 * Public push client; every call is handed to a {@link PushClientImpl} whose accepted tokens are
 * reported to the core as device update events.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AppConnectPushClient implements PushClient {

    /**
     * Typed as the interface, so the implementation can be swapped without touching the forwarding
     * methods below.
     */
    private final PushClient delegate;

    public AppConnectPushClient(@NonNull ApplicationContextProvider contextProvider,
                                @NonNull AppConnectCore core,
                                @NonNull AppConnectDeviceManager deviceManager) {
        // The delegate is created once per client, and a new core-backed token reporter is built
        // with it. Two instances of this class therefore keep separate delegates and separate
        // subscriber sets.
        this.delegate = new PushClientImpl(contextProvider,
                deviceManager,
                new PushTokenEventReporter(core),
                ConnectLog.getInstance());
    }

    @Override
    public final void disable() {
        delegate.disable();
    }

    @Override
    public final int enable() {
        // The status code is returned as is. This client neither maps nor retries a failed token
        // request.
        return delegate.enable();
    }

    @Override
    public final void notifyPushMessageButtonClick(@Nullable String pushMessageId,
                                                   @Nullable String scheduleId,
                                                   @NonNull String buttonId) {
        // The ids may be null when the notification carried none, and they are passed on without
        // checks.
        delegate.notifyPushMessageButtonClick(pushMessageId, scheduleId, buttonId);
    }

    @Override
    public final void notifyPushMessageDismiss(@Nullable String pushMessageId,
                                               @Nullable String scheduleId) {
        delegate.notifyPushMessageDismiss(pushMessageId, scheduleId);
    }

    @Override
    public final void notifyPushMessageOpen(@Nullable String pushMessageId,
                                            @Nullable String scheduleId) {
        delegate.notifyPushMessageOpen(pushMessageId, scheduleId);
    }

    @Override
    public final void notifyPushMessageReceived(@NonNull PushNotification pushNotification) {
        delegate.notifyPushMessageReceived(pushNotification);
    }

    @Override
    public final void setPushToken(@NonNull String token) {
        // The token is not checked here, so an empty string reaches the delegate as is.
        delegate.setPushToken(token);
    }

    @Override
    public final void subscribePushMessages(PushNotificationSubscriber pushNotificationSubscriber) {
        // The subscriber is not null-checked here, and whether null is accepted is up to the
        // delegate.
        delegate.subscribePushMessages(pushNotificationSubscriber);
    }

    @Override
    public final void unsubscribePushMessages(PushNotificationSubscriber pushNotificationSubscriber) {
        delegate.unsubscribePushMessages(pushNotificationSubscriber);
    }
}
