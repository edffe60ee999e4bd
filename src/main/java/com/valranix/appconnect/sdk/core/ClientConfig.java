package com.valranix.appconnect.sdk.core;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.util.subscription.ObservableField;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

/**
 * Base of the feature configurations that can be switched on and off while the app runs.
 * Subscribers hear of every change of the enabled state.
 */
public abstract class ClientConfig {

    @NonNull
    private final ObservableField<Boolean> enabled;

    /**
     * Creates a config that starts enabled.
     */
    protected ClientConfig() {
        this(true);
    }

    /**
     * Lets a subclass start disabled. The field object is created once here and only its value
     * changes later, so subscribers stay attached.
     */
    protected ClientConfig(final boolean enabled) {
        this.enabled = new ObservableField<>(enabled);
    }

    /**
     * @return {@code true} if the feature is enabled.
     */
    public boolean isEnabled() {
        // Boolean.TRUE.equals treats a null field value as disabled instead of failing on
        // unboxing.
        return Boolean.TRUE.equals(enabled.getValue());
    }

    /**
     * Enables or disables the feature; subscribers are notified only when the state changes.
     *
     * @param enabled the new state.
     * @return this config.
     */
    public ClientConfig setEnabled(final boolean enabled) {
        this.enabled.setValue(enabled);
        return this;
    }

    /**
     * @param subscriber receives the new enabled state on every change.
     */
    public void subscribeOnAvailability(@NonNull final Subscriber<Boolean> subscriber) {
        enabled.subscribe(subscriber);
    }

    public void unsubscribeOnAvailability(@NonNull final Subscriber<Boolean> subscriber) {
        enabled.unSubscribe(subscriber);
    }
}
