package com.valranix.appconnect.sdk.core;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.core.user.AppConnectUserManager;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

import java.util.List;
import java.util.Locale;

/**
 * Core entry point that the SDK uses for events, dispatching, subscriptions and language updates.
 */
public interface AppConnectCore {
    /**
     * Adds provided event to the event manager.
     *
     * @param event event to be collected.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void collectEvent(Event event);

    /**
     * Dispatches the available events.
     */
    void dispatchEvents();

    /**
     * Returns the user manager.
     */
    AppConnectUserManager getUserManager();

    /**
     * Informs the event manager heuristically to dispatch the events in local database.
     */
    void heuristicCheckForDispatch();

    /**
     * Subscribes to event changes.
     *
     * @param eventIdentifiers Names of the events to be notified about
     * @param subscriber A subscriber to be notified with incoming event
     */
    void subscribeToEvents(List<String> eventIdentifiers, Subscriber<Event> subscriber);

    /**
     * Unsubscribes from event changes.
     *
     * @param subscriber A subscriber to unsubscribe from subscription listener set
     */
    void unsubscribeFromEvents(Subscriber<Event> subscriber);

    /**
     * Updates the device language and collects a language update event if it has changed.
     *
     * @param locale {@link Locale} object that holds the updated language
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    void updateLanguage(@NonNull Locale locale);

}
