/*
 * A static entry point for library use only that builds the screen tracker client from the screen
 * tracking section of the global AppConnect config. Each call creates new dependencies and passes
 * them to ScreenTracker.create.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.AppConnect;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectScreenTrackerProvider
{
    private AppConnectScreenTrackerProvider()
    {

    }

    public static ScreenTrackerClient getScreenTracker()
    {
        return ScreenTracker.create(new ScreenTrackingDependenciesImpl(AppConnect.getConfig()
                                                                                 .getScreenTrackingConfig()));
    }

}
