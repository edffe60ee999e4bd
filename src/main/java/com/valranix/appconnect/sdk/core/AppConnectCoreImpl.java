/*
 * Implements the core API by forwarding event collection, dispatch and subscription calls to
 * collaborators fetched from the dependencies object at each use. It also reacts to lifecycle
 * signals: construction subscribes it to session state and application state changes. A session
 * start collects a "clientSessionStart" event through the event manager. A session expiry writes a
 * "clientSessionStop" event straight to the event database and dispatches once the insert
 * completes. Moving to the background triggers a soft dispatch.
 */
package com.valranix.appconnect.sdk.core;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.analytics.session.SessionStateSubscriber;
import com.valranix.appconnect.sdk.analytics.state.ApplicationStateSubscriber;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.core.event.EventBuilder;
import com.valranix.appconnect.sdk.core.user.AppConnectUserManager;
import com.valranix.appconnect.sdk.network.models.ClientSession;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

import java.util.List;
import java.util.Locale;

final class AppConnectCoreImpl implements SessionStateSubscriber, ApplicationStateSubscriber, AppConnectCore {

    @NonNull
    private final AppConnectCoreDependencies dependencies;

    AppConnectCoreImpl(@NonNull AppConnectCoreDependencies dependencies) {
        this.dependencies = dependencies;
        // Start listening for session state changes
        this.dependencies.getSessionStateController().subscribeSessionStateChanges(this);
        // Start listening for application state changes
        this.dependencies.getApplicationStateTracker().subscribeToApplicationState(this, true);
    }

    @Override
    public final void collectEvent(Event event) {
        dependencies.getEventManager().addEvent(event);
    }

    @Override
    public final void dispatchEvents() {
        dependencies.getEventManager().dispatch();
    }

    @Override
    public final AppConnectUserManager getUserManager() {
        return dependencies.getUserManager();
    }

    @Override
    public final void heuristicCheckForDispatch() {
        dependencies.getEventManager().heuristicCheckForDispatch();
    }

    @Override
    public final void onApplicationStateChanged(int state) {
        // 2 is the background state
        if (state == 2) {
            ConnectLog.getInstance().debug("Application went to Background, scheduling soft immediate event dispatching");
            // Every other state value is ignored; only the move to the background schedules this
            // soft dispatch.
            dependencies.getEventManager().softDispatch();
        }
    }

    @Override
    public final void onSessionExpired(ClientSession expiredSession) {
        // The stop event carries the expired session and is built with the session's stop time, so
        // it records when the session ended rather than when expiry was handled.
        final EventBuilder eventBuilder = EventBuilder
                .newBuilder("clientSessionStop")
                .setClientSession(expiredSession);

        final String lastVisibleViewIdBeforeBackground = dependencies.getScreenTracker()
                .getLastVisibleViewIdBeforeBackground();

        // viewId is attached only when screen tracking is enabled in the config and the tracker
        // reports a non-empty last view id.
        if (AppConnect.getConfig().getScreenTrackingConfig().isEnabled()
                && !TextUtils.isEmpty(lastVisibleViewIdBeforeBackground)) {
            eventBuilder.addAttributes("viewId", lastVisibleViewIdBeforeBackground);
        }

        final Event event = eventBuilder.build(expiredSession.getStopDateTime());

        ConnectLog.getInstance().debug("Scheduling event to be processed", event);

        // This bypasses collectEvent and the event manager's add path, and a full dispatch follows
        // once the insert completes, whatever result the callback receives.
        dependencies.getEventDB().insert(event, new Callback<Object>() {
            @Override
            public final void onComplete(Object result) {
                dependencies.getEventManager().dispatch();
            }
        });

    }

    @Override
    public final void onSessionStart(ClientSession startedSession) {
        // Unlike the stop event, the start event sets no session or time here and goes through
        // collectEvent to the event manager.
        final Event event = EventBuilder
                .newBuilder("clientSessionStart")
                .build();


        collectEvent(event);
    }

    @Override
    public final void subscribeToEvents(List<String> eventNames, Subscriber<Event> subscriber) {
        // The same subscriber is registered with both the event manager and the APM client, so it
        // receives core events and APM records alike; unsubscribeFromEvents removes it from both.
        dependencies.getEventManager().subscribeToEvents(subscriber, eventNames);
        dependencies.getAPMClient().subscribeToEvents(subscriber, eventNames);
    }

    @Override
    public final void unsubscribeFromEvents(Subscriber<Event> subscriber) {
        dependencies.getEventManager().unsubscribeFromEvents(subscriber);
        dependencies.getAPMClient().unsubscribeFromEvents(subscriber);
    }

    @Override
    public final void updateLanguage(@NonNull Locale locale) {
        // Only the language code is passed (for example "en" from a locale of en_US), and the
        // language event is collected only when setLanguage returns true.
        if (dependencies.getDeviceManager().setLanguage(locale.getLanguage())) {
            final Event event = new EventBuilder("device.update.language").build();
            collectEvent(event);
        }
    }
}
