/*
 * Receives the current list of conversion event names and moves the tracker's event subscription
 * on the core to exactly those names. GoalTracker passes it to the name fetch after it inserts new
 * goals.
 */
package com.valranix.appconnect.sdk.goal;

import com.valranix.appconnect.sdk.util.Callback;

import java.util.List;

/**
 * Helper class that re-subscribes to {@link com.valranix.appconnect.sdk.core.AppConnectCore} with new conversion event names.
 */
final class EventResubscriber
        implements Callback<List<String>> {

    private GoalTracker tracker;

    EventResubscriber(GoalTracker tracker) {
        this.tracker = tracker;
    }

    public final void onComplete(List<String> conversionEvents) {
        tracker.logger.debug("Goal client will unsubscribe from event manager");
        // The old subscription is dropped before the new one is made, so the tracker ends up
        // subscribed only under the freshly fetched name list.
        tracker.core.unsubscribeFromEvents(tracker);
        tracker.logger.debug("Goal client is subscribing to event manager. eventList:"
                + conversionEvents);

        tracker.core.subscribeToEvents(conversionEvents, tracker);
    }
}
