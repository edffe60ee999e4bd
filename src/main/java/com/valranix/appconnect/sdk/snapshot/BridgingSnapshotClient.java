package com.valranix.appconnect.sdk.snapshot;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.util.Logger;

/**
 * Default implementation which forwards the calls to {@link SnapshotClient} it finds on classpath
 * or {@link NoOpSnapshotClient} in case the requested implementation is missing from classpath.
 */
class BridgingSnapshotClient implements SnapshotClient {
    /**
     * Chooses the client once and falls back to the no-op client when the named class cannot be
     * loaded.
     */
    @NonNull
    private InterModuleClientBridge<SnapshotClient> bridge;

    /**
     * Default constructor with Logger instance.
     *
     * @param logger Logger instance.
     */
    BridgingSnapshotClient(@NonNull Logger logger) {
        bridge = new InterModuleClientBridge<>(
                new NoOpSnapshotClient(),
                "com.valranix.appconnect.sdk.remote.snapshot.SnapshotRemoteClientImpl",
                logger
        );
    }

    @Override
    public void collectSnapshot(@NonNull Activity activity, @NonNull String eventId) {
        bridge.getClient().collectSnapshot(activity, eventId);
    }

    @Override
    public void collectSnapshot(@NonNull Object fragment, @NonNull String eventId) {
        // The object is passed through untouched; only the client that is chosen interprets it.
        bridge.getClient().collectSnapshot(fragment, eventId);
    }
}
