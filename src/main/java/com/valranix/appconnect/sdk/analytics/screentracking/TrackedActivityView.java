/*
 * Tracks one activity as a screen view. It holds the activity only through a weak reference and
 * keeps the activity's hash code separately, so the hash can still be read after the activity is
 * gone. start and stop first run the base behaviour. Only when snapshots are enabled do they also
 * report the start or stop, and start then captures a snapshot of the activity.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.snapshot.SnapshotClient;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;

import java.lang.ref.WeakReference;

final class TrackedActivityView extends BaseTrackedView {

    private int activityHash;
    private WeakReference<Activity> activityRef;
    private final boolean collectSnapshots;
    private SnapshotClient snapshotClient;

    TrackedActivityView(@NonNull Activity activity,
                        @NonNull TrackedViewKey key,
                        @NonNull ScreenEventCollector eventCollector,
                        @NonNull CurrentTimeProvider timeProvider,
                        @NonNull SnapshotClient snapshotClient,
                        boolean collectSnapshots) {
        super(key, eventCollector, timeProvider);
        this.activityRef = new WeakReference<>(activity);
        this.activityHash = activity.hashCode();
        this.collectSnapshots = collectSnapshots;
        this.snapshotClient = snapshotClient;
    }

    /**
     * Replaces the reference and the hash together, so getActivityHash always matches the activity
     * set last.
     */
    final void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.activityHash = activity.hashCode();
    }

    public final int getActivityHash() {
        return activityHash;
    }

    final Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public final void start() {
        super.start();

        if (!collectSnapshots) {
            return;
        }

        reportStart();

        // The activity may already have been collected. In that case no snapshot is taken, but the
        // start has still been reported.
        if (activityRef.get() != null) {
            snapshotClient.collectSnapshot(activityRef.get(), getViewId());
        }
    }

    @Override
    public final void stop() {
        super.stop();

        if (!collectSnapshots) {
            return;
        }

        reportStop();
    }
}
