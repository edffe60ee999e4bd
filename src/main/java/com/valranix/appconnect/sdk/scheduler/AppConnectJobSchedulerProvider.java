package com.valranix.appconnect.sdk.scheduler;

import androidx.annotation.RestrictTo;

/**
 * Provides the job scheduler of the SDK.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectJobSchedulerProvider {

    private static volatile AppConnectJobScheduler jobScheduler;

    private AppConnectJobSchedulerProvider() {
    }

    /**
     * WorkManagerJobScheduler.init must have run before the first call.
     *
     * @return the shared scheduler.
     */
    public static AppConnectJobScheduler getJobScheduler() {
        // volatile lets threads that skip the lock see the fully built instance. The lock ensures
        // a single instance is ever created.
        if (jobScheduler == null) {
            synchronized (AppConnectJobSchedulerProvider.class) {
                if (jobScheduler == null) {
                    jobScheduler = new WorkManagerJobScheduler();
                }
            }
        }
        return jobScheduler;
    }
}
