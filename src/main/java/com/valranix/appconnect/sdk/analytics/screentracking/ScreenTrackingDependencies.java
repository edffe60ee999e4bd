/*
 * Declares everything ScreenTracker.create needs to assemble the screen tracker and its
 * activity-level companion. That covers configuration, core client, application state and
 * lifecycle sources, shared preferences, clock, session controller, snapshot client and logger.
 * create reads its collaborators only through this interface.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnectActivityLifecycleSubscriber;
import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateController;
import com.valranix.appconnect.sdk.analytics.state.AppConnectApplicationStateTracker;
import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.snapshot.SnapshotClient;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;

interface ScreenTrackingDependencies {

    @NonNull
    AppConnectScreenTrackingConfig getConfig();

    /**
     * Named create rather than get: ScreenTracker.create calls it once for each tracker it builds,
     * and each call may return a distinct collector.
     */
    @NonNull
    ScreenEventCollector createEventCollector();

    @NonNull
    AppConnectCore getCoreClient();

    @NonNull
    AppConnectApplicationStateTracker getApplicationStateTracker();

    @NonNull
    AppConnectActivityLifecycleSubscriber getActivityLifecycleSubscriber();

    @NonNull
    AppConnectSharedPreferencesProvider getSharedPreferencesProvider();

    @NonNull
    CurrentTimeProvider getTimeProvider();

    @NonNull
    AppConnectSessionStateController getSessionStateController();

    @NonNull
    SnapshotClient getSnapshotClient();

    @NonNull
    Logger getLogger();
}
