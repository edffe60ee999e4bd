/*
 * Reports each token it receives to the core as a device.update.pushToken event that carries the
 * token as its pushToken attribute. It then asks the core to dispatch the collected events at
 * once.
 */
package com.valranix.appconnect.sdk.push;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.core.event.EventBuilder;

final class PushTokenEventReporter implements PushTokenListener{
    private AppConnectCore core;

    PushTokenEventReporter(AppConnectCore core) {
        this.core = core;
    }

    @Override
    public final void onPushTokenReceived(@NonNull String token) {
        core.collectEvent(EventBuilder.newBuilder("device.update.pushToken").addAttributes("pushToken", token).build());
        core.dispatchEvents();
    }
}
