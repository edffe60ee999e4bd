/*
 * Keeps an ordered list of subscribers and passes each notified value to all of them. It also
 * builds Callback objects that feed results from asynchronous calls into that broadcast.
 */
package com.valranix.appconnect.sdk.util.subscription;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Contract;

public class SubscriptionManager<T> {

    private List<Subscriber<T>> subscribers = new ArrayList<>();

    @NonNull
    @Contract(" -> new")
    public Callback<List<T>> createListNotifierCallback() {
        return new Callback<List<T>>() {
            @Override
            public void onComplete(List<T> data) {
                // Lists that CollectionUtil reports as empty notify nothing. Null elements are
                // skipped, so a list of a, null, b gives two calls, first with a and then with b.
                if (!CollectionUtil.isEmpty(data)) {
                    for (
                            T datum : data
                    ) {
                        if (datum != null) {
                            notifySubscribers(datum);
                        }

                    }
                }
            }
        };
    }

    @NonNull
    @Contract(" -> new")
    public Callback<T> createNotifierCallback() {
        return new Callback<T>() {
            @Override
            public void onComplete(T data) {
                // Unlike the null-safe variant, this passes a null result straight to subscribers.
                notifySubscribers(data);
            }
        };
    }

    @NonNull
    @Contract(" -> new")
    public Callback<T> createNullSafeNotifierCallback() {
        return new Callback<T>() {
            @Override
            public void onComplete(T data) {
                if (data != null) {
                    notifySubscribers(data);
                }
            }
        };
    }

    public void notifySubscribers(@Nullable T model) {
        // Iterating a copy lets a subscriber subscribe or unsubscribe inside onNext without a
        // ConcurrentModificationException. Such changes take effect from the next notify.
        List<Subscriber<T>> subscribers = new ArrayList<>(this.subscribers);
        for (Subscriber<T> subscriber : subscribers) {
            subscriber.onNext(model);
        }
    }

    public void subscribe(@NonNull Subscriber<T> subscriber) {
        // The list allows duplicates, so subscribing the same object twice delivers each value to
        // it twice, and a single unSubscribe removes only one of those entries.
        subscribers.add(subscriber);
    }

    public void unSubscribe(@Nullable Subscriber<T> subscriber) {
        if (subscribers == null) {
            return;
        }

        subscribers.remove(subscriber);
    }
}
