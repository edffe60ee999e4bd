package com.valranix.appconnect.sdk.core.event;

import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;

import com.valranix.appconnect.sdk.db.AppConnectDataDBI;
import com.valranix.appconnect.sdk.scheduler.AppConnectJobScheduler;
import com.valranix.retrofit2.Call;

import java.util.List;

/**
 * Supplies everything the dispatcher and the job need for one data type, so both share the same
 * batch size, scheduler and service class.
 */
public interface DataDispatcherDependencyProvider<T, RM> {

    /**
     * Creates an API call with given data.
     *
     * @param models Data which will be passed to the API call body.
     * @return API Call. This can be failure prone, make sure that in all failing scenarios job
     * will wait for the next dispatch condition.
     */
    @Nullable
    public Call<RM> getApiCall(final List<T> models);

    /**
     * Supply an AppConnectDataDBI instance.
     *
     * @return Database which is used to fetch sorted N events.
     */
    public AppConnectDataDBI<T> getDatabase();

    /**
     * Scheduler getter for execution.
     *
     * @return Scheduler instance for executing a job.
     */
    public AppConnectJobScheduler getJobScheduler();

    /**
     * Used for scheduling a batch dispatch job.
     *
     * @return Job service class which will be used by the {@link AppConnectJobScheduler} when
     * dispatch signal received.
     */
    public Class<? extends ListenableWorker> getDispatcherServiceClass();

    /**
     * Max possible data amount that can be queried and send at once.
     *
     * @return Max send amount
     */
    public int getMaxDispatchCount();

    /**
     * Minimum data amount that can be reached to create an automatic job scheduling.
     *
     * @return Minimum data amount that can be reached to create an automatic job scheduling.
     */
    public int getMinDispatchLimit();

    /**
     * Should return model class name as string for log reference
     *
     * @return Model class name
     */
    public String getModelClassName();
}
