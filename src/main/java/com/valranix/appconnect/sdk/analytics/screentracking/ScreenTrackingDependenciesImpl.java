/*
 * Supplies the screen-tracking collaborators at run time, keeping only the configuration it was
 * given and fetching every other object when asked. The core and snapshot clients come from
 * AppConnect's static accessors, application state and logging from their shared instances, and
 * the session controller from its provider. The single ApplicationContextProvider instance serves
 * as both lifecycle subscriber and shared preferences provider. The event collector and time
 * provider are new objects on each call.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.AppConnectActivityLifecycleSubscriber;
import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateController;
import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateControllerProvider;
import com.valranix.appconnect.sdk.analytics.state.AppConnectApplicationStateTracker;
import com.valranix.appconnect.sdk.analytics.state.ApplicationStateTracker;
import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.snapshot.SnapshotClient;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;
import com.valranix.appconnect.sdk.util.time.SystemCurrentTimeProvider;

final class ScreenTrackingDependenciesImpl implements ScreenTrackingDependencies {

    /**
     * Held as given, with no null check; getConfig returns it unchanged.
     */
    private AppConnectScreenTrackingConfig config;

    ScreenTrackingDependenciesImpl(AppConnectScreenTrackingConfig config) {
        this.config = config;
    }

    @Override
    @NonNull
    public final AppConnectScreenTrackingConfig getConfig() {
        return config;
    }

    @NonNull
    @Override
    public final ScreenEventCollector createEventCollector() {
        // A fresh collector per call, so the two trackers built in ScreenTracker.create each get
        // their own instance.
        return new ScreenEventCollectorImpl();
    }

    @Override
    @NonNull
    public final AppConnectCore getCoreClient() {
        return AppConnect.getCoreClient();
    }

    @Override
    @NonNull
    public final AppConnectApplicationStateTracker getApplicationStateTracker() {
        return ApplicationStateTracker.getInstance();
    }

    @Override
    @NonNull
    public final AppConnectActivityLifecycleSubscriber getActivityLifecycleSubscriber() {
        // Same object that getSharedPreferencesProvider returns.
        return ApplicationContextProvider.getInstance();
    }

    @Override
    @NonNull
    public final AppConnectSharedPreferencesProvider getSharedPreferencesProvider() {
        return ApplicationContextProvider.getInstance();
    }

    @Override
    @NonNull
    public final CurrentTimeProvider getTimeProvider() {
        // A new provider per call, so the activity-level tracker and the screen tracker each hold
        // a separate instance.
        return new SystemCurrentTimeProvider();
    }

    @Override
    @NonNull
    public final AppConnectSessionStateController getSessionStateController() {
        return AppConnectSessionStateControllerProvider.getSessionController();
    }

    @Override
    @NonNull
    public final SnapshotClient getSnapshotClient() {
        return AppConnect.getSnapshotClient();
    }

    @Override
    @NonNull
    public final Logger getLogger() {
        return ConnectLog.getInstance();
    }
}
