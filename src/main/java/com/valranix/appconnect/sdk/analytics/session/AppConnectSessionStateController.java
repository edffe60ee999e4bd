package com.valranix.appconnect.sdk.analytics.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.models.ClientSession;

/**
 * Gives access to the current session and lets callers follow session starts and expiries.
 *
 * @see SessionStateSubscriber
 */
public interface AppConnectSessionStateController {

    /**
     * Returns the session that is currently active.
     *
     * @return the started session, or {@code null} when no session is active.
     */
    @Nullable
    ClientSession getStartedClientSession();

    /**
     * Subscribes to session state changes without a first notification of the current state.
     *
     * @param subscriber session state subscriber.
     * @see #subscribeSessionStateChanges(SessionStateSubscriber, boolean)
     */
    void subscribeSessionStateChanges(@NonNull SessionStateSubscriber subscriber);

    /**
     * Subscribes to session state changes.
     *
     * @param subscriber    session state subscriber.
     * @param notifyCurrent whether the subscriber is told the current session state at once.
     */
    void subscribeSessionStateChanges(@NonNull SessionStateSubscriber subscriber, boolean notifyCurrent);

    /**
     * Unsubscribes from session state changes.
     *
     * @param subscriber session state subscriber to remove.
     * @return true if the subscriber was removed, otherwise false.
     */
    boolean unsubscribeSessionStateChanges(@NonNull SessionStateSubscriber subscriber);
}
