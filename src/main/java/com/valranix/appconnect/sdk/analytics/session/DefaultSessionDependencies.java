/*
 * Supplies the production SessionDependencies. It pairs one SessionPreferences store, created once
 * per instance, with the global AppConnect config, the shared logger, the ApplicationStateTracker
 * singleton and the wall clock.
 */
package com.valranix.appconnect.sdk.analytics.session;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.analytics.state.AppConnectApplicationStateTracker;
import com.valranix.appconnect.sdk.analytics.state.ApplicationStateTracker;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.subscription.ObservableField;

final class DefaultSessionDependencies implements SessionDependencies {

    private SessionInformationContainer sessionInformationContainer;

    DefaultSessionDependencies(@NonNull AppConnectSharedPreferencesProvider provider) {
        // Built once in the constructor, so every call hands SessionManager the same store.
        sessionInformationContainer = new SessionPreferences(provider);
    }

    @Override
    public final SessionInformationContainer getSessionInformationContainer() {
        return sessionInformationContainer;
    }

    @Override
    public final ObservableField<Boolean> getEventCollectingDisabled() {
        // Read from the config on every call rather than cached, so SessionManager always sees the
        // config's current field.
        return AppConnect.getConfig().getEventCollectingDisabled();
    }

    @Override
    public final int getSessionDropDuration() {
        return AppConnect.getConfig().getSessionDropDuration();
    }

    @Override
    public final Logger getLogger() {
        return ConnectLog.getInstance();
    }

    @Override
    public final AppConnectApplicationStateTracker getApplicationStateTracker() {
        return ApplicationStateTracker.getInstance();
    }

    @Override
    public final long getCurrentTimeMillis() {
        // Wall-clock time can move backwards; SessionManager ignores non-positive gaps when it
        // measures time spent in the background.
        return System.currentTimeMillis();
    }
}
