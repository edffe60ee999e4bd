/*
 * Turns a Job into a one-time WorkManager request. Constraint codes become Constraints, the input
 * data and the delay in seconds are applied, and the policy code becomes an ExistingWorkPolicy.
 * The work is enqueued as unique work named by the job's tag. Replace is downgraded to append
 * while work under that tag is running. init sets WorkManager up with a single-thread executor.
 */
package com.valranix.appconnect.sdk.scheduler;

import android.app.Application;

import androidx.annotation.RestrictTo;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.valranix.appconnect.sdk.util.ConnectLog;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the provided {@link Job} using WorkManager
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WorkManagerJobScheduler implements AppConnectJobScheduler {
    /**
     * Fetched once when the scheduler is created, and used for every lookup and enqueue.
     */
    private WorkManager workManager = WorkManager.getInstance();

    WorkManagerJobScheduler() {

    }

    private boolean hasRunningWork(String tag) {
        try {
            // Blocks on the future until WorkManager returns the infos for this tag. Any
            // exception, including interruption, is swallowed and counts as no running work.
            List<WorkInfo> tagInfos = workManager.getWorkInfosByTag(tag).get();
            for (WorkInfo workInfo : tagInfos) {
                if (workInfo.getState() == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * Initializes WorkManager with given Application
     *
     * @param application application to initialize WorkManager with
     */
    public static void init(Application application) {
        // A single-thread executor makes the workers run one at a time.
        WorkManager.initialize(application,
                new Configuration.Builder()
                        .setExecutor(Executors.newSingleThreadExecutor())
                        .build());
    }

    @Override
    public void schedule(Job job) {
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        // Needs a non-null constraints array. Codes 1 and 2 both set the network type, so the
        // later one wins: {2, 1} ends up UNMETERED. Unknown codes are ignored.
        for (int constraint : job.getConstraints()) {
            switch (constraint) {
                case 2: // connected network
                    constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
                    break;
                case 4: // device charging
                    constraintsBuilder.setRequiresCharging(true);
                    break;
                case 8: // device idle
                    constraintsBuilder.setRequiresDeviceIdle(true);
                    break;
                case 1: // unmetered network
                    constraintsBuilder.setRequiredNetworkType(NetworkType.UNMETERED);
                    break;
            }
        }
        // The delay is applied in seconds.
        OneTimeWorkRequest oneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(job.getService())
                        .setConstraints(constraintsBuilder.build())
                        .setInputData(job.getInputData())
                        .setInitialDelay(job.getInitialDelay(), TimeUnit.SECONDS)
                        .build();
        // Any code other than 0 or 1, such as the builder default of -1, stays APPEND.
        ExistingWorkPolicy existingWorkPolicy = ExistingWorkPolicy.APPEND;
        switch (job.getExistingWorkPolicy()) {
            case 0:
                existingWorkPolicy = ExistingWorkPolicy.REPLACE;
                break;
            case 1:
                existingWorkPolicy = ExistingWorkPolicy.KEEP;
                break;
        }
        String jobTag = job.getTag();

        // Replacing would cancel the running work. While any work listed under the tag is running,
        // the new request is appended behind it instead.
        if (existingWorkPolicy == ExistingWorkPolicy.REPLACE && hasRunningWork(jobTag)) {
            ConnectLog.getInstance().verbose("WorkManager job with [" + jobTag + "] tag, existing work policy from replace to append");
            existingWorkPolicy = ExistingWorkPolicy.APPEND;
        }

        // The tag doubles as the unique work name that the policy applies to.
        workManager.enqueueUniqueWork(
                jobTag,
                existingWorkPolicy,
                oneTimeWorkRequest);
    }
}
