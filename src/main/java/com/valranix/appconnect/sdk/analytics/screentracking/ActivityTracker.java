/*
 * Activity lifecycle callbacks that can also report which activity is currently tracked as shown.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

interface ActivityTracker extends Application.ActivityLifecycleCallbacks
{
    @Nullable
    Activity getCurrentActivity();
}
