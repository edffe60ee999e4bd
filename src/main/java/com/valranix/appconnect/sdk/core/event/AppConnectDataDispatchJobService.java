package com.valranix.appconnect.sdk.core.event;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.network.BaseResponseModel;
import com.valranix.appconnect.sdk.network.callbacks.AppConnectSynchronousCallBack;
import com.valranix.appconnect.sdk.network.error.AppConnectError;
import com.valranix.appconnect.sdk.scheduler.Job;
import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.retrofit2.Call;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Contract;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

/**
 * Abstract worker which is used to generalize batch dispatch operations I.E
 * fetch stored data, send it and delete it from the client database on success.
 *
 * @param <M>  Model type
 * @param <RM> Response type which is in a {@link BaseResponseModel} wrapper.
 */
@RestrictTo(LIBRARY_GROUP)
public abstract class AppConnectDataDispatchJobService<M, RM extends BaseResponseModel>
        extends Worker {

    /**
     * Attemp number key.
     */
    private static final String EXTRA_KEY_ATTEMPT_NO = "attemptNo";

    /**
     * Dispatch delay amount key in seconds.
     */
    private static final String EXTRA_KEY_DELAY = "delay";

    /**
     * Base attempt number.
     */
    private static final int FIRST_ATTEMPT_NO = 1;

    /**
     * Base backoff time for retry schedule policy.
     */
    private static final int BASE_BACKOFF_SEC = 1;

    /**
     * Maximum backoff time for retry schedule policy.
     */
    private static final int MAX_BACKOFF_SEC = 60 * 60 * 6;

    /**
     * Generated log prefix using model class name and job id to make log messages similar.
     */
    private final String logPrefix;

    /**
     * Maximum number of items which are fetched and dispatched in one batch round.
     */
    private final int maxDispatchCount;

    /**
     * Required objects and parameters that should be provided by the extending class.
     */
    private DataDispatcherDependencyProvider<M, RM> dependencyProvider;

    /**
     * createDependencyProvider is an overridable call made from this constructor. It runs before
     * the subclass's own field initializers, so an implementation must not depend on subclass
     * fields.
     */
    public AppConnectDataDispatchJobService(@NonNull final Context context,
                                            @NonNull final WorkerParameters parameters) {
        super(context, parameters);
        this.dependencyProvider = createDependencyProvider();
        // The provider must already exist here, because the log prefix and the batch size both
        // come from it.
        this.logPrefix = "[" + dependencyProvider.getModelClassName() + " dispatcher job]"
                + " [jobId=" + getId() + "] ";
        this.maxDispatchCount = dependencyProvider.getMaxDispatchCount();
    }

    /**
     * Static creator for the initial data bundle.
     *
     * @param attemptNo Not used; the first attempt number is always stored.
     * @return New {@link Data} to schedule a new job
     */
    @Contract("_ -> new")
    static Data createInitialData(final int attemptNo) {
        // The argument is ignored. Every freshly scheduled job starts at attempt 1 with no stored
        // delay, so its accumulated delay reads as 0.
        return new Data.Builder().putInt(
                EXTRA_KEY_ATTEMPT_NO,
                FIRST_ATTEMPT_NO
        ).build();
    }

    /**
     * Creates a data bundle for the new job. Also implements a simple version of the exponential
     * backoff by calculating how much time passed since the first dispatch failure and how much time
     * should be waited minimum for the next attempt.
     */
    private void scheduleRetry(final boolean firstAttemptFailed) {
        // Attempt numbers grow by one per retry. A job that ran with attempt 3 schedules attempt
        // 4. A retry raised after a later batch round always restarts at 2.
        final int currentAttemp = firstAttemptFailed
                ? 2
                : getInputData().getInt(EXTRA_KEY_ATTEMPT_NO, FIRST_ATTEMPT_NO) + 1;
        final int totalDelay = getInputData().getInt(EXTRA_KEY_DELAY, 0);
        // Worked example: at attempt 4 the cap is min(21600, 1 * 2^3) = 8, so the wait is a random
        // value from 0 to 7 seconds. From attempt 16 on, 2^15 = 32768 exceeds the cap, so the wait
        // stays below 21600 seconds (6 hours).
        final int minimumWait = computeBackoff(MAX_BACKOFF_SEC, BASE_BACKOFF_SEC, currentAttemp);
        // This running total is only carried forward in the retry data and logged. The actual
        // start delay is minimumWait alone.
        final int newDelay = totalDelay + minimumWait;
        final Data data = createRetryData(currentAttemp, newDelay);
        ConnectLog.getInstance().verbose(logPrefix + "Data dispatcher job decided to retry itself."
                + " Scheduling a data dispatcher job. Job will be replaced if exist. "
                + "-> attempt: " + currentAttemp + " -> start in " + minimumWait + "seconds. "
                + "-> total backoff duration since first job:" + newDelay);
        // The tag is the service's simple class name, the same tag DataDispatcher uses. A retry
        // therefore replaces any pending dispatch job of the same service.
        dependencyProvider.getJobScheduler().schedule(
                new Job.Builder()
                        .setService(dependencyProvider.getDispatcherServiceClass())
                        .setTag(dependencyProvider.getDispatcherServiceClass().getSimpleName())
                        // Replace an existing job.
                        .setExistingWorkPolicy(0)
                        .setExtras(data)
                        .setInitialDelay(minimumWait)
                        .setConstraints(2)
                        .build());
    }

    @NonNull
    @Override
    public Result doWork() {
        // Without initialization the dependencies cannot be used. The job ends as failed and
        // schedules no retry.
        if (!AppConnect.isInitialized()) {
            ConnectLog.getInstance().error(
                    logPrefix + "AppConnect was not initialized, always init AppConnect on"
                            + " Application's onCreate!");
            return Result.failure();
        }
        ConnectLog.getInstance().verbose(
                logPrefix
                        + "Switched to JobService background executor to dispatch data. executorId:"
                        + getId());
        return dispatchBatches(false);
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    /**
     * Prepares data needed to retry itself with a new delay and attempt number.
     *
     * @param nextAttempt New attempt number
     * @param newDelay    New delay
     * @return Prepared data object.
     */
    @Contract("_, _ -> new")
    private static Data createRetryData(final int nextAttempt, final int newDelay) {
        return new Data.Builder()
                .putInt(EXTRA_KEY_ATTEMPT_NO, nextAttempt)
                .putInt(EXTRA_KEY_DELAY, newDelay)
                .build();
    }

    /**
     * Fetched data queries it according to the max dispatch count.
     * It delegates to the create a call if there is no issue and it is safe to dispatch.
     * When there is response data is dispatched to client db for deletion if it is successfully
     * dispatched.
     * When there is a backend error related issue job retries itself with a new attempt number.
     * If there is still data left in client db after queried data is dispatched, repeats the
     * whole process until there is no data left or error occurs.
     *
     * @param firstAttempt False on the first batch round, true on the following rounds. A retry
     *                     scheduled on a following round starts from the second attempt.
     * @return Job result which is always success.
     */
    private Result dispatchBatches(boolean firstAttempt) {
        // Each round fetches at most maxDispatchCount items, sends them, and deletes them. The
        // loop continues until the store is empty, a call cannot be built, the job is stopped, or
        // a send fails.
        while (true) {

            // Get stored model list according to the dispatch count.
            List<M> storedDataList = fetchDataToBeDispatched(maxDispatchCount);

            // Validate for null.
            storedDataList = storedDataList == null ? new ArrayList<>() : storedDataList;

            // If there is no data, there will be nothing to dispatch. Job is success.
            if (CollectionUtil.isEmpty(storedDataList)) {
                ConnectLog.getInstance().error(
                        logPrefix + "There is no stored data, dispatching didn't scheduled !"
                );
                return Result.success();
            }

            ConnectLog.getInstance().verbose(
                    logPrefix + "Found " + storedDataList.size() + " items to dispatch");

            // Create dispatch call and null check.
            final Call<RM> call = dependencyProvider.getApiCall(storedDataList);

            // Api call cannot be eligible for dispatching, finish job as success.
            if (call == null) {
                ConnectLog.getInstance().error(
                        logPrefix
                                + "Api call is not eligible for data dispatching."
                                + " skipping data dispatching");
                return Result.success();
            }

            // Create a synchronous callback to open http connection.
            final AppConnectSynchronousCallBack<RM> syncCallBack =
                    new AppConnectSynchronousCallBack<>(call);

            // Check if job was stopped by the system during execution.
            if (isStopped()) {
                return Result.success();
            }

            // Start call.
            syncCallBack.execute();

            // Check if operation was a success.
            if (!syncCallBack.isSuccess()) {
                // An error has occurred.

                // Prepare failed item log if error occurs.
                final String failedItemsLogText
                        = CollectionUtil.getListElementsString(storedDataList);

                final AppConnectError error = syncCallBack.getAppConnectError();

                // Check if error is backend related error or not.
                if (error == null) {
                    // Client error. Dispatcher will wait for new triggers
                    // for the next dispatch operation.
                    ConnectLog.getInstance().error(logPrefix
                                    + "Following data failed to dispatch. Unknown error state. "
                                    + " Waiting next dispatch trigger conditions."
                                    + failedItemsLogText,
                            error);
                } else {
                    // Backend error. Schedule the job to try again later.
                    ConnectLog.getInstance().error(
                            logPrefix
                                    + "Following data failed to dispatch. Backend related error."
                                    + " Scheduling retry job.\n" + failedItemsLogText,
                            syncCallBack.getAppConnectError()
                    );
                    scheduleRetry(firstAttempt);
                }
                // The job reports success even when sending failed. Any retry comes only from
                // scheduleRetry, not from WorkManager's own retry.
                return Result.success();
            }

            // Log successfully dispatched items for debug purpose.
            ConnectLog.getInstance()
                    .debug(logPrefix + "Following data has been dispatched successfully"
                            + " and will be deleted from client database"
                            + "\n"
                            + CollectionUtil.getListElementsString(storedDataList));

            // Records are deleted only after a successful send. If the process dies before this
            // line, the same batch is sent again on the next run.
            dependencyProvider.getDatabase().deleteRecords(storedDataList, null);

            // The store is queried again so the loop can end without starting an empty extra
            // round.
            List<M> nextDataToBeDispatched = fetchDataToBeDispatched(maxDispatchCount);
            nextDataToBeDispatched =
                    nextDataToBeDispatched == null ? new ArrayList<>() : nextDataToBeDispatched;

            // Check if there is any next batch to dispatch.
            if (CollectionUtil.isEmpty(nextDataToBeDispatched)) {
                ConnectLog.getInstance()
                        .verbose(logPrefix
                                + "No need to next batch dispatch round. There is no"
                                + " stored data");
                return Result.success();
            } else {
                ConnectLog.getInstance().verbose(logPrefix
                        + "Found " + nextDataToBeDispatched.size() + " items. Dispatching will"
                        + " continue with another batch dispatch round.");
            }

            // If there is still data, repeat the whole process.
            firstAttempt = true;
        }
    }

    /**
     * Wrapper method to get a non-negative random int.
     *
     * @param min Minimum (not used, the result starts from 0)
     * @param max Maximum (exclusive)
     * @return Non-negative random int.
     */
    private static int randomInt(final int min, final int max) {
        // nextInt needs a positive max, otherwise it throws. The backoff keeps max at least 1
        // because the base is 1 and the exponent is never negative for attempts of 1 or more.
        return new SecureRandom().nextInt(max);
    }

    /**
     * Calculates backoff timing for the next job executions.
     *
     * @param maxBackoff Max backoff duration
     * @param minBackoff Base backoff duration
     * @param nextAttempt Next attempt number
     * @return A random int between min 0 and exponentially incremented a value
     * which is bounded by the min and maxBackoff parameters.
     */
    private int computeBackoff(final int maxBackoff, final int minBackoff, final int nextAttempt) {
        return randomInt(
                0, Math.min(
                        maxBackoff,
                        (int) (minBackoff * Math.pow(2, nextAttempt - 1))
                )
        );
    }

    /**
     * Creates a dependency provider for the dispatcher job.
     *
     * @return Dependency provider for all required parameters to create configurable data dispatching
     * service.
     */
    @Contract(value = "-> new")
    protected abstract DataDispatcherDependencyProvider<M, RM> createDependencyProvider();

    /**
     * Fetches data to be dispatched by the job
     *
     * @param maxCount Maximum fetch count. Can be used for the query limit.
     * @return Data to be dispatched, may be null.
     */
    @Nullable
    protected abstract List<M> fetchDataToBeDispatched(final int maxCount);

    /**
     * @return Short description of the responsibility of the job.
     */
    protected abstract String getJobDescription();
}
