package com.valranix.appconnect.sdk.iamessaging;

import com.valranix.appconnect.sdk.util.Callback;

/**
 * A callback that triggers wrapped callback when {@link #increment()} method
 * has been called for 'count' times.
 */
final class CountdownCallback implements Callback {
    /**
     * When the callback fires, count must equal target exactly. It fires once, on the increment
     * that reaches target, and never for a target of 0 or less.
     */
    private final int target;
    private Callback<Boolean> callback;
    private int count;
    private Callback<Boolean> self;

    /**
     * The count starts at 0.
     */
    CountdownCallback(Callback<Boolean> callback, int count) {
        this.self = this;
        this.target = count;
        this.callback = callback;
    }

    /**
     * Increment count but this method not triggers wrapped callback until target is reached.
     */
    public final void increment() {
        count++;

        if (target == count) {
            // trigger wrapped callback
            callback.onComplete(Boolean.TRUE);
        }
    }

    /**
     * Returns this object as a Callback<Boolean>, so it can be handed to APIs that expect one.
     * Each completion counts as one increment.
     */
    final Callback<Boolean> getSelfCallback() {
        return self;
    }

    @Override
    public final void onComplete(Object result) {
        increment();
    }
}
