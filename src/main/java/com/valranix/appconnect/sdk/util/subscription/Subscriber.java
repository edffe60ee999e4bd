package com.valranix.appconnect.sdk.util.subscription;

/**
 * Receives the values published by a subscription.
 *
 * @param <T> type of the published values.
 */
public interface Subscriber<T> {

    /**
     * Called for every published value.
     *
     * @param item the value, which may be null.
     */
    void onNext(T item);
}
