package com.valranix.appconnect.sdk.analytics.screentracking;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.snapshot.SnapshotClient;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;

import java.lang.ref.WeakReference;

/**
 * Tracked view of an activity. The activity is held weakly and identified by its hash, which is
 * moved to the new instance when the activity is recreated. A disabled view keeps its timing but
 * reports nothing.
 */
final class TrackedActivityView extends BaseTrackedView
{
    private int activityHash;
    private WeakReference<Activity> activityRef;
    private final boolean enabled;
    private final SnapshotClient snapshotClient;

    TrackedActivityView(@NonNull Activity activity,
                        @NonNull TrackedViewKey key,
                        @NonNull ScreenEventCollector eventSender,
                        @NonNull CurrentTimeProvider timeProvider,
                        @NonNull SnapshotClient snapshotClient,
                        boolean enabled)
    {
        super(key, eventSender, timeProvider);
        this.activityRef = new WeakReference<>(activity);
        this.activityHash = activity.hashCode();
        this.snapshotClient = snapshotClient;
        this.enabled = enabled;
    }

    final void setActivity(@NonNull Activity activity)
    {
        this.activityRef = new WeakReference<>(activity);
        this.activityHash = activity.hashCode();
    }

    final int getActivityHash()
    {
        return activityHash;
    }

    final Activity getActivity()
    {
        return activityRef.get();
    }

    @Override
    public final void start()
    {
        super.start();

        if (!enabled)
        {
            return;
        }

        reportStart();

        final Activity activity = activityRef.get();
        if (activity != null)
        {
            snapshotClient.collectSnapshot(activity, getViewId());
        }
    }

    @Override
    public final void stop()
    {
        super.stop();

        if (enabled)
        {
            reportStop();
        }
    }
}
