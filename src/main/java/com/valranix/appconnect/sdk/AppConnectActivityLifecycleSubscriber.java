package com.valranix.appconnect.sdk;

import android.app.Application;

import androidx.annotation.RestrictTo;

/**
 * Registers and removes activity lifecycle callbacks on the application.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AppConnectActivityLifecycleSubscriber {

    void subscribeActivityLifecycle(Application.ActivityLifecycleCallbacks lifecycleCallbacks);

    /**
     * Pass the same callbacks instance that was subscribed, so the removal matches it.
     */
    void unsubscribeActivityLifecycle(Application.ActivityLifecycleCallbacks lifecycleCallbacks);
}
