/*
 * Holds one value and pushes it to subscribers through a SubscriptionManager, but only when a set
 * call actually changes it.
 */
package com.valranix.appconnect.sdk.util.subscription;

public class ObservableField<T> {

    private T value;

    private SubscriptionManager<T> subscriptionManager = new SubscriptionManager<>();

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    /**
     * Values are compared with equals, and two nulls count as equal. Setting "a" over "a", or null
     * over null, returns silently. Setting "a" over null, or null over "a", stores the new value
     * before notifying, so a subscriber calling getValue sees it.
     */
    public void setValue(T value) {
        //notify only if value is changed!
        if (value != null) {
            if (value.equals(this.value)) {
                return;
            }
        } else if (this.value == null) {
            return;
        }

        this.value = value;
        subscriptionManager.notifySubscribers(value);
    }

    public void subscribe(Subscriber<T> subscriber) {
        subscriptionManager.subscribe(subscriber);
    }

    public void unSubscribe(Subscriber<T> subscriber) {
        subscriptionManager.unSubscribe(subscriber);
    }
}
