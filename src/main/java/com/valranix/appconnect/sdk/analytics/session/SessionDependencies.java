/*
 * Lists every collaborator SessionManager needs: storage, the collecting flag, the drop duration,
 * logging, app state and the clock.
 */
package com.valranix.appconnect.sdk.analytics.session;

import com.valranix.appconnect.sdk.analytics.state.AppConnectApplicationStateTracker;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.subscription.ObservableField;

interface SessionDependencies {
    SessionInformationContainer getSessionInformationContainer();
    ObservableField<Boolean> getEventCollectingDisabled();
    int getSessionDropDuration();
    Logger getLogger();
    AppConnectApplicationStateTracker getApplicationStateTracker();
    long getCurrentTimeMillis();
}
