/*
 * Takes in events, drops them if collection is disabled, if they are null or if a validation rule
 * rejects them, then tells subscribers registered for the event's name. A ready event is inserted
 * into the event database at once; an event that is not ready is inserted only when it signals
 * readiness. After each successful insert, the shared insertCallback asks the dispatcher whether a
 * dispatch is due. The public dispatch methods only forward to the dispatcher.
 */
package com.valranix.appconnect.sdk.core.event;

import com.valranix.appconnect.sdk.core.event.validationrules.EventNameWhitespaceRule;
import com.valranix.appconnect.sdk.core.event.validationrules.EventValidationRule;
import com.valranix.appconnect.sdk.core.event.validationrules.MaximumAttributeCountRule;
import com.valranix.appconnect.sdk.core.event.validationrules.RecurringUserUpdateRule;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.subscription.SelectiveSubscriptionManager;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

import java.util.ArrayList;
import java.util.List;

final class EventManagerImpl implements AppConnectEventManager {
    private SelectiveSubscriptionManager<Subscriber<Event>, Event, String> subscriptionManager = new SelectiveSubscriptionManager<>();
    private final EventManagerDependencies dependencies;
    /**
     * One callback is shared by every insert. Success leads to a heuristic dispatch check; failure
     * is only logged and the event is not retried here.
     */
    private Callback<Boolean> insertCallback = new Callback<Boolean>() {
        @Override
        public void onComplete(Boolean input) {

            if (input) {
                dependencies.getLogger().debug("New event has been processed");
                dependencies.getEventDispatcher().heuristicCheckForDispatch(null);
            } else {
                dependencies.getLogger().error("Failed to process event");
            }
        }
    };

    EventManagerImpl(EventManagerDependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public void addEvent(Event event) {
        // This check comes before the null check, so while collection is disabled a null event is
        // logged as dropped rather than reported as an error.
        if (dependencies.getConfig().isEventCollectingDisabled()) {
            dependencies.getLogger().debug("Event collection is disabled, dropping: " + event);
            return;
        }

        if (event == null) {
            dependencies.getLogger().error("Event is null. Dropping.");
            return;
        }

        // The rule list is rebuilt on every call, in this order. The first rule that fails ends
        // processing.
        List<EventValidationRule> validationRules = new ArrayList<>();

        validationRules.add(new EventNameWhitespaceRule());
        validationRules.add(new MaximumAttributeCountRule());
        validationRules.add(new RecurringUserUpdateRule());

        for (EventValidationRule rule : validationRules) {
            String eventName = rule.getAppliedEventName();
            // A rule with a non-null applied name checks only events of that exact name; a rule
            // with a null applied name checks every event. So an event is skipped by a
            // name-specific rule whose name differs, and it is rejected only by a rule that
            // applies to it and returns false.
            if ((eventName != null && !event.getEventName().equals(eventName)) || rule.isValid(event)) {
                continue;
            }

            dependencies.getLogger().error(rule.getReason(), event);
            return;
        }

        // Subscribers are notified before the event is ready and before it is stored, so they may
        // see events that are never persisted.
        subscriptionManager.notifySubscribers(event.getEventName(), event);

        if (!event.isReady()) {
            dependencies.getLogger().debug("New event has been added to Event Manager: " + event.toString());
            dependencies.getLogger().debug("Event is not ready, waiting for callback");

            // Storage now depends on the event calling this subscriber. If it never becomes ready,
            // it is never inserted.
            event.setOnEventReadySubscriber(new Subscriber<Event>() {
                @Override
                public void onNext(Event event) {
                    dependencies.getLogger().debug("Event with id " + event.getEventId() + "is ready for processing");
                    scheduleEvent(event);
                }
            });

        } else {
            scheduleEvent(event);
        }
    }

    @Override
    public void dispatch() {
        dependencies.getEventDispatcher().tryDispatchImmediately(null);
    }

    @Override
    public void heuristicCheckForDispatch() {
        dependencies.getEventDispatcher().heuristicCheckForDispatch(null);
    }

    @Override
    public void softDispatch() {
        dependencies.getEventDispatcher().softImmediateDispatch();
    }

    @Override
    public void subscribeToEvents(Subscriber<Event> subscriber, List<String> eventNames) {
        subscriptionManager.subscribe(subscriber, eventNames);
    }

    @Override
    public void unsubscribeFromEvents(Subscriber<Event> subscriber) {
        subscriptionManager.unsubscribe(subscriber);
    }

    private void scheduleEvent(Event event) {
        dependencies.getLogger().debug("Scheduling event to be processed", event);
        // The insert result arrives later through insertCallback, not as a return value.
        dependencies.getEventDatabase().insert(event, insertCallback);
    }
}
