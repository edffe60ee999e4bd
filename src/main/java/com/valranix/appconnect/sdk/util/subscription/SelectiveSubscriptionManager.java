/*
 * Routes values to subscribers registered for specific keys and to catch-all subscribers
 * registered with an empty key list. Two SetMaps index the same registrations in both directions,
 * and the synchronized subscribe and unsubscribe keep them in step. Subscribe first clears a
 * subscriber, then places it either in the keyed map or in the catch-all set, never both. As a
 * result, one notify call reaches each subscriber at most once.
 */
package com.valranix.appconnect.sdk.util.subscription;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.valranix.appconnect.sdk.util.SetMap;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * this class helps to subscribe and listen updates
 */
public class SelectiveSubscriptionManager<S extends Subscriber<V>, V, T> {

    @NonNull
    private final SetMap<T, S> subscribersByKey;
    @NonNull
    private final SetMap<S, T> keysBySubscriber;
    /**
     * Subscribers registered with an empty key list, which receive values for every key.
     */
    private final Set<S> catchAllSubscribers;

    public SelectiveSubscriptionManager() {
        this(new SetMap<T, S>(), new SetMap<S, T>(), new HashSet<S>());
    }

    @VisibleForTesting
    private SelectiveSubscriptionManager(
            @NonNull SetMap<T, S> subscribersByKey,
            @NonNull SetMap<S, T> keysBySubscriber,
            @NonNull HashSet<S> catchAllSubscribers) {
        this.subscribersByKey = subscribersByKey;
        this.keysBySubscriber = keysBySubscriber;
        this.catchAllSubscribers = catchAllSubscribers;
    }


    /**
     * notify subscribers of the given key and all catch-all subscribers
     */
    public void notifySubscribers(T key, V value) {
        // Subscribers for the key run first, then every catch-all subscriber. The callbacks run
        // outside the lock used by subscribe and unsubscribe, on copies taken under it.
        Set<S> subscribers;
        Set<S> catchAll;
        synchronized (this) {
            Set<S> keyed = subscribersByKey.get(key);
            subscribers = keyed != null ? new LinkedHashSet<>(keyed) : null;
            catchAll = new LinkedHashSet<>(catchAllSubscribers);
        }

        if (subscribers != null) {
            // A subscriber removed while this loop runs can still get this value, because the loop
            // walks the copy.
            for (S subscriber : subscribers) {
                subscriber.onNext(value);
            }
        }

        for (S subscriber : catchAll) {
            subscriber.onNext(value);
        }
    }


    public synchronized void subscribe(@NonNull S subscriber, @NonNull List<T> filteredKeys) {
        // Clearing first makes a repeat subscribe replace the earlier key filter rather than add
        // to it. Java monitors are reentrant, so calling this synchronized method does not
        // deadlock.
        unsubscribe(subscriber);
        // The LinkedHashSet copy drops duplicate keys and is detached from the caller's list.
        // Catch-all subscribers also get an entry here, holding an empty set.
        keysBySubscriber.put(subscriber, new LinkedHashSet<>(filteredKeys));
        if (filteredKeys.isEmpty()) {
            catchAllSubscribers.add(subscriber);
            return;
        }

        for (T key : filteredKeys) {
            subscribersByKey.put(key, subscriber);
        }
    }

    public synchronized void unsubscribe(S subscriber) {
        if (subscriber == null) {
            return;
        }

        this.catchAllSubscribers.remove(subscriber);
        this.keysBySubscriber.removeKey(subscriber);
        this.subscribersByKey.removeAllValues(subscriber);
    }

}
