package com.valranix.appconnect.sdk.analytics.screentracking;

import android.app.Activity;

/**
 * Told when the visible activity is frozen on the way to background and thawed on return.
 */
interface ActivityTrackerViewFreezeCallback
{
    /**
     * onFreeze gets the stopped activity and onThaw the started one; the two may differ.
     */
    void onFreeze(Activity stoppedActivity);

    void onThaw(Activity startedActivity);
}
