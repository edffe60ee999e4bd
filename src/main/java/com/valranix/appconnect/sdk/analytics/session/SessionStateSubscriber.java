package com.valranix.appconnect.sdk.analytics.session;

import com.valranix.appconnect.sdk.network.models.ClientSession;

/**
 * A simple callback that can receive session states.
 *
 * @see AppConnectSessionStateController#subscribeSessionStateChanges(SessionStateSubscriber)
 */
public interface SessionStateSubscriber {
    /**
     * Called on new session is started.
     *
     * @param session session object for new session that is started.
     */
    void onSessionStart(ClientSession session);

    /**
     * Called on current session is expired.
     *
     * @param session session object for current session that is expired.
     */
    void onSessionExpired(ClientSession session);
}
