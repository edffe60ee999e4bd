/*
 * A tracked view whose start and stop also send the matching events right after timing is updated.
 * It carries a caller-given integer id that is separate from the label-hash id returned by
 * getViewId.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;

public class CustomTrackedView extends BaseTrackedView
{
    private final int viewId;

    CustomTrackedView(@NonNull
                      final TrackedViewKey viewInfo,
                      @NonNull
                      final ScreenEventCollector eventSender,
                      @NonNull
                      final CurrentTimeProvider timeProvider,
                      final int viewId)
    {
        super(viewInfo, eventSender, timeProvider);
        this.viewId = viewId;
    }

    public int getId()
    {
        return viewId;
    }

    @Override
    public void start()
    {
        // Timing is updated first so that reportStart sends the new enter time; stop follows the
        // same order so reportStop sends the final duration.
        super.start();
        reportStart();
    }

    @Override
    public void stop()
    {
        super.stop();
        reportStop();
    }
}
