package com.valranix.appconnect.sdk.analytics.state;

/**
 * A simple callback that can receive application states.
 *
 * @see AppConnectApplicationStateTracker#subscribeToApplicationState(ApplicationStateSubscriber)
 */
public interface ApplicationStateSubscriber {

    /**
     * Called when the application state changes.
     *
     * @param applicationState 0 foreground, 1 going to background, 2 background, -1 unknown.
     */
    void onApplicationStateChanged(int applicationState);
}
