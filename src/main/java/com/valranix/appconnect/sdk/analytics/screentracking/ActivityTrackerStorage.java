package com.valranix.appconnect.sdk.analytics.screentracking;

/**
 * Keeps the exit time of the activity that was frozen when the app went to background.
 */
interface ActivityTrackerStorage
{
    /**
     * Call hasExitTimeOfFrozenActivity first; the value only means something when one is set.
     */
    long getExitTimeOfFrozenActivity();

    boolean hasExitTimeOfFrozenActivity();

    void removeExitTimeOfFrozenActivity();

    void setExitTimeOfFrozenActivity(long exitTimeOfFrozenActivity);
}
