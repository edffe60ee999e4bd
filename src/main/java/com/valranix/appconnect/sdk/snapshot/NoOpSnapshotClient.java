/*
 * Fallback snapshot client that the bridge uses when no real one is found. Both collectSnapshot
 * overloads do nothing, so snapshot requests are dropped.
 */
package com.valranix.appconnect.sdk.snapshot;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * NoOp implementation of internal snapshot client.
 */
class NoOpSnapshotClient implements SnapshotClient {
    @Override
    public void collectSnapshot(@NonNull Activity activity, @NonNull String eventId) {
        //no-op
    }

    @Override
    public void collectSnapshot(@NonNull Object snapshotReadyEvent, @NonNull String eventId) {
        //no-op
    }
}
