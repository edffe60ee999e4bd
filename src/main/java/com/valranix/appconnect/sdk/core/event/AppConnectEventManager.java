package com.valranix.appconnect.sdk.core.event;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.subscription.Subscriber;

import java.util.List;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

/**
 * This class defines public methods as an API for {@link EventManagerImpl} to make it easier for
 * testing process.
 */
@RestrictTo(LIBRARY)
public interface AppConnectEventManager {

    /**
     * This method adds client created event to database and also try to dispatch according to the
     * conditions if there is no issue.
     *
     * @param event Upcoming event to be analyzed and stored.
     */
    void addEvent(Event event);

    /**
     * Heuristic dispatch initializer.
     * Send an event if it is eligible.
     */
    void heuristicCheckForDispatch();

    /**
     * This method should be used when sending an event is not critical for the application behavior.
     */
    void softDispatch();

    /**
     * This method should be used when eligible stored events should be sent to the backend without
     * any conditions. If sync process fails it schedules itself or does nothing if there is no item
     * to send.
     */
    void dispatch();

    /**
     * This method should be used to receive events with the given names.
     *
     * @param subscriber The {@link Subscriber} instance that is used to receive events.
     * @param eventNames The names of the events which will be subscribed.
     */
    void subscribeToEvents(final Subscriber<Event> subscriber, final List<String> eventNames);

    /**
     * Allows a subscriber to unsubscribe from receiving events.
     *
     * @param subscriber The subscriber to unsubscribe from event updates
     */
    void unsubscribeFromEvents(final Subscriber<Event> subscriber);
}
