package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.subscription.ObservableField;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

/**
 * AppConnect inbox module config.
 */
public class AppConnectInboxConfig {

    /**
     * Off unless set; subscribers hear of every later change.
     */
    @NonNull
    private final ObservableField<Boolean> enabled = new ObservableField<>(false);

    /**
     * Maximum number of stored messages; the oldest are dropped to make room for new ones.
     */
    private int storageLimit = 100;

    /**
     * Returns whether storing push and in-app messages in the inbox is enabled.
     *
     * @return true if enabled.
     */
    public boolean isEnabled() {
        // Unboxes the observed value; it starts at false and setEnabled stores only primitives, so
        // it is never null.
        return enabled.getValue();
    }

    /**
     * Sets whether storing push and in-app messages in the inbox is enabled.
     *
     * @param enabled Boolean value specifying enabled.
     */
    public void setEnabled(boolean enabled) {
        // Subscribers added through addEnabledStateSubscriber hear of the new value here.
        this.enabled.setValue(enabled);
    }

    /**
     * Sets whether storing push and in-app messages in the inbox is enabled.
     *
     * @param enabled Boolean value specifying enabled.
     * @return Self instance.
     */
    @NonNull
    public AppConnectInboxConfig withEnabled(boolean enabled) {
        setEnabled(enabled);
        // Returns the same instance, so settings can be chained.
        return this;
    }

    /**
     * Returns the maximum number of messages kept in the inbox.
     *
     * @return storage limit.
     */
    public int getStorageLimit() {
        return storageLimit;
    }

    /**
     * Sets the maximum number of messages kept in the inbox.
     *
     * @param storageLimit Number of messages.
     * @return Self instance.
     */
    @NonNull
    public AppConnectInboxConfig withStorageLimit(int storageLimit) {
        // Stored as given with no range check, and unlike enabled, a change is not broadcast to
        // subscribers.
        this.storageLimit = storageLimit;
        return this;
    }

    /**
     * Subscribes to changes of the enabled state; the subscriber is called only when the value
     * changes.
     *
     * @param subscriber Subscriber receiving the new state.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void addEnabledStateSubscriber(@NonNull Subscriber<Boolean> subscriber) {
        // Only later changes reach the subscriber; it is not called here with the current value.
        enabled.subscribe(subscriber);
    }
}
