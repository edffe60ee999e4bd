/*
 * Reports whether the current foreground follows a fresh process start, for SessionManager to read
 * at foreground. Every saved bundle is marked with a flag, and the first activity created
 * afterwards records whether its bundle carried it. The first foreground turns a missing flag into
 * killed true and a present flag into killed false; every later foreground reports false.
 */
package com.valranix.appconnect.sdk.analytics.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnectActivityLifecycleSubscriber;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.subscription.ObservableField;

final class KillStateMonitor
        implements Application.ActivityLifecycleCallbacks, ApplicationStateSubscriber {
    /**
     * A null value means no activity has been created since the monitor started or since the app
     * last left the foreground.
     */
    private Boolean savedKillState = null;

    private ObservableField<Boolean> killed = new ObservableField<Boolean>(null);

    KillStateMonitor(
            @NonNull AppConnectApplicationStateTracker stateTracker,
            @NonNull AppConnectActivityLifecycleSubscriber activityLifecycleSubscriber) {

        // This runs inside the tracker's constructor while its subscriber list is empty, so the
        // monitor updates killed before later subscribers such as SessionManager see the same
        // foreground change.
        stateTracker.subscribeToApplicationState(this);
        activityLifecycleSubscriber.subscribeActivityLifecycle(this);
    }

    final boolean isKilled() {
        return killed.getValue();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only the first creation after a reset is recorded; a missing bundle or flag leaves
        // false.
        if (savedKillState == null) {
            savedKillState = false;

            if (savedInstanceState != null) {
                savedKillState =
                        savedInstanceState.getBoolean(
                                "appconnect.killclient.state.flag", savedKillState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        /** Do nothing by default. */
    }

    @Override
    public void onActivityPaused(Activity activity) {
        /** Do nothing by default. */
    }

    @Override
    public void onActivityResumed(Activity activity) {
        /** Do nothing by default. */
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        outState.putBoolean("appconnect.killclient.state.flag", true);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        /** Do nothing by default. */
    }

    @Override
    public void onActivityStopped(Activity activity) {
        /** Do nothing by default. */
    }

    @Override
    public void onApplicationStateChanged(int applicationState) {
        switch (applicationState) {
            case 0:
                // Example: a first launch with no bundle gives savedKillState false and killed
                // true, while recreation from a saved bundle gives killed false. If no activity
                // creation was recorded, the result is false.
                if (killed.getValue() == null && savedKillState != null) {
                    killed.setValue(!savedKillState);
                } else {
                    killed.setValue(false);
                }

                ConnectLog.getInstance()
                        .debug(
                                "Application kill state changed. killed: "
                                        + killed.getValue());

                break;
            case 1:
            case 2:
                savedKillState = null;
                break;
            // Any state other than 0, 1 or 2 marks the app as killed.
            default:
                ConnectLog.getInstance()
                        .error(
                                "Unknown application state. Application state:["
                                        + killed.getValue()
                                        + "]"
                                        + "Application will behave as application is killed");
                killed.setValue(true);
        }
    }
}
