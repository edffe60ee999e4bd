/*
 * Turns dispatch signals into scheduled runs of the batch dispatch worker named by the dependency
 * provider. The two count-checking entry points ask the database, asynchronously, for up to
 * maxDispatchCount top records and schedule only from the callback, keeping any job already
 * queued. The immediate entry point schedules at once and replaces a queued job. Every path ends
 * in scheduleJob, which tags the job with the worker class's simple name, so the keep or replace
 * policy acts on a job with that same tag.
 */
package com.valranix.appconnect.sdk.core.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.network.BaseResponseModel;
import com.valranix.appconnect.sdk.scheduler.Job;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.ConnectLog;

import java.util.List;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

@RestrictTo(LIBRARY_GROUP)
public class DataDispatcher<T, RM extends BaseResponseModel> implements AppConnectDataDispatcher {

    /**
     * Abstracted dependencies for data dispatching.
     */
    private DataDispatcherDependencyProvider<T, RM> dependencyProvider;

    /**
     * Log prefix for this class.
     */
    private final String logPrefix;

    /**
     * Dispatch class constructor.
     *
     * @param dependencies Abstracted dependencies for data dispatching.
     */
    public DataDispatcher(@NonNull final DataDispatcherDependencyProvider<T, RM> dependencies) {
        this.dependencyProvider = dependencies;
        this.logPrefix = "[" + dependencies.getModelClassName() + " dispatcher] ";
    }

    @Override
    public void heuristicCheckForDispatch(@Nullable Callback<Boolean> callback) {
        ConnectLog.getInstance().verbose(
                logPrefix + "Data dispatcher received a heuristic check signal. "
                        + "Checking item count"
        );
        // The lookup is asynchronous, so this method returns before any decision; the count check
        // and any scheduling happen later inside onComplete.
        dependencyProvider.getDatabase().getTopRecords(
                new Callback<List<T>>() {
                    @Override
                    public void onComplete(@Nullable List<T> models) {
                        // Used only for the log line below, so a null result is reported as 0.
                        final int currentCount = models == null ? 0 : models.size();
                        // Example: with minDispatchLimit 10, a result of 7 records logs and
                        // returns without scheduling, while 10 or more records schedule a job.
                        if (models == null
                                || models.size() < dependencyProvider.getMinDispatchLimit()) {
                            ConnectLog.getInstance().verbose(
                                    logPrefix
                                            + "Not enough data to schedule a data dispatcher job. "
                                            + "minDispatchLimit:" + dependencyProvider.getMinDispatchLimit()
                                            + " current:" + currentCount

                            );
                            return;
                        }
                        // Policy 1 is the value logged here as KEEP, so a job already waiting
                        // under this tag stays and this signal adds nothing.
                        ConnectLog.getInstance().verbose(
                                logPrefix
                                        + "Data dispatcher received a heuristic check signal. "
                                        + "Scheduling a job. Existing work policy: KEEP"
                                        + " data itemCount:" + models.size()
                                        + " minDispatchLimit:" + dependencyProvider.getMinDispatchLimit()

                        );

                        // Keep an existing job.
                        scheduleJob(1);
                    }
                },
                dependencyProvider.getMaxDispatchCount()
        );
    }

    @Override
    public void softImmediateDispatch() {
        ConnectLog.getInstance().verbose(
                logPrefix + "Data dispatcher received soft immediate dispatch check signal. "
                        + "Checking item count"
        );
        dependencyProvider.getDatabase().getTopRecords(
                new Callback<List<T>>() {
                    @Override
                    public void onComplete(@Nullable List<T> models) {
                        // Unlike the heuristic check there is no minimum here: a single stored
                        // record is enough to schedule.
                        if (CollectionUtil.isEmpty(models)) {
                            ConnectLog.getInstance().verbose(
                                    logPrefix
                                            + "Not enough data to schedule a soft immediate dispatch"
                                            + " job. current: 0"
                            );
                            return;
                        }
                        ConnectLog.getInstance().verbose(
                                logPrefix
                                        + "Data dispatcher received a soft immediate check signal. "
                                        + "Scheduling a job. Existing work policy: KEEP"
                                        + " data itemCount:" + models.size()

                        );

                        // Keep an existing job.
                        scheduleJob(1);
                    }
                },
                dependencyProvider.getMaxDispatchCount()
        );
    }

    @Override
    public void tryDispatchImmediately(@Nullable Callback<Boolean> callback) {
        // No database check is made on this path. Policy 0, logged as REPLACE, swaps out any job
        // queued under the same tag so that a fresh run starts.
        ConnectLog.getInstance().verbose(
                logPrefix
                        + "Data dispatcher received a immediately data dispatch signal. "
                        + "Scheduling a job. Existing work policy: REPLACE"

        );

        // Replace an existing job.
        scheduleJob(0);
    }

    /**
     * Builds the job the same way for every entry point; only the existing-work policy differs.
     * The extras carry attempt number 1 and no delay entry, so a retry that the worker schedules
     * from this run computes its total delay starting from 0.
     */
    private void scheduleJob(final int existingPolicy) {
        dependencyProvider.getJobScheduler().schedule(
                new Job.Builder()
                        .setService(dependencyProvider.getDispatcherServiceClass())
                        .setTag(dependencyProvider.getDispatcherServiceClass().getSimpleName())
                        .setExistingWorkPolicy(existingPolicy)
                        .setExtras(AppConnectDataDispatchJobService.createInitialData(1))
                        .setConstraints(2)
                        .build());
    }
}
