/*
 * Keeps the timing state of one tracked screen and sends its start and stop events through a
 * ScreenEventCollector. start() sets the entry time, while stop() and freeze() add the time since
 * the last resume to the total and record the exit time. thaw() resumes timing without moving the
 * entry time. The base methods only change state; subclasses decide when reportStart and
 * reportStop send events.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;

abstract class BaseTrackedView
{
    private long enterTime;
    /**
     * Marks the start of the current active stretch, whereas enterTime keeps the value set by
     * start().
     */
    private long resumeTime;
    private long exitTime;
    /**
     * Holds the sum of all active stretches in milliseconds; freeze and thaw add to it and never
     * reset it.
     */
    private long duration;

    private boolean active;

    private ScreenEventCollector eventSender;
    private CurrentTimeProvider timeProvider;
    private TrackedViewKey viewInfo;

    BaseTrackedView(@NonNull TrackedViewKey viewInfo,
                       @NonNull ScreenEventCollector eventSender,
                       @NonNull CurrentTimeProvider timeProvider)
    {
        this.viewInfo = viewInfo;
        this.eventSender = eventSender;
        this.timeProvider = timeProvider;
    }

    final boolean isActive()
    {
        return active;
    }

    final void reportStart()
    {
        eventSender.trackViewStart(viewInfo.getClassName(),
                                   viewInfo.getLabelHash(),
                                   viewInfo.getLabel(),
                                   getEnterTime());

        ConnectLog.getInstance()
                  .debug("View started: viewId=" + getViewId() + ", viewLabel=" + viewInfo.getLabel());
    }

    final void reportStop()
    {
        eventSender.trackViewStop(viewInfo.getClassName(),
                                  viewInfo.getLabelHash(),
                                  viewInfo.getLabel(),
                                  getEnterTime(),
                                  getExitTime(),
                                  getDuration());

        ConnectLog.getInstance()
                  .debug("View stopped: viewId=" + getViewId() + ", viewLabel=" + viewInfo.getLabel());
    }

    public void freeze()
    {
        active = false;

        long currentTimeInMillis = timeProvider.getTimeInMillis();

        // Math.abs stops a backwards clock step from shrinking the total. For example, resumed at
        // 1000 and frozen at 4000 adds 3000.
        duration += Math.abs(currentTimeInMillis - resumeTime);

        exitTime = currentTimeInMillis;
    }

    /**
     * Tracked view alive time.
     *
     * @return The alive time.
     */
    public long getDuration()
    {
        return duration;
    }

    /**
     * Enter time of tracked view.
     *
     * @return The enter time stamp in milliseconds.
     */
    public long getEnterTime()
    {
        return enterTime;
    }

    /**
     * Exit time of tracked view.
     *
     * @return The exit time stamp in milliseconds.
     */
    public long getExitTime()
    {
        return exitTime;
    }

    public String getViewId()
    {
        return viewInfo.getLabelHash();
    }

    public void start()
    {
        active = true;

        resumeTime = timeProvider.getTimeInMillis();

        // Only start() sets the entry time, so after a thaw the later stop event still reports the
        // original entry time.
        enterTime = resumeTime;
    }

    public void stop()
    {
        active = false;

        long currentTimeInMillis = timeProvider.getTimeInMillis();

        duration += Math.abs(currentTimeInMillis - resumeTime);

        exitTime = currentTimeInMillis;
    }

    public void thaw()
    {
        // Continues the total kept at freeze: with 3000 stored, a thaw at 10000 and a stop at
        // 12000 give a duration of 5000 and an exit time of 12000.
        active = true;

        resumeTime = timeProvider.getTimeInMillis();
    }
}
