package com.valranix.appconnect.sdk.analytics.state;

import androidx.annotation.NonNull;

/**
 * Tracks whether the application is in foreground or background. States are 0 foreground,
 * 1 going to background, 2 background and -1 unknown.
 *
 * @see ApplicationStateSubscriber
 */
public interface AppConnectApplicationStateTracker {

    /**
     * @return the current application state.
     */
    int getCurrentState();

    /**
     * @return true if the process was started anew rather than restored since the app was last
     * in background.
     */
    boolean isKilled();

    /**
     * Subscribes to application state changes without a first notification of the current state.
     *
     * @param subscriber state changes subscriber.
     */
    void subscribeToApplicationState(@NonNull ApplicationStateSubscriber subscriber);

    /**
     * Subscribes to application state changes.
     *
     * @param subscriber    state changes subscriber.
     * @param notifyCurrent whether the subscriber is told the current state at once.
     */
    void subscribeToApplicationState(@NonNull ApplicationStateSubscriber subscriber, boolean notifyCurrent);

    /**
     * Unsubscribes from application state changes.
     *
     * @param subscriber state changes subscriber to remove.
     * @return true if the subscriber was removed, otherwise false.
     */
    boolean unsubscribeFromApplicationState(@NonNull ApplicationStateSubscriber subscriber);
}
