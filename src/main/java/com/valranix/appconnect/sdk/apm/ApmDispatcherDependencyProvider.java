/*
 * Supplies the generic DataDispatcher with everything APM-specific: the network call that wraps a
 * batch of APMRecord objects, the APM table of the shared database, the worker class, the job
 * scheduler, and the batch size bounds. It holds no fields, so any number of instances behave the
 * same.
 */
package com.valranix.appconnect.sdk.apm;

import androidx.annotation.Nullable;
import androidx.work.ListenableWorker;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.event.DataDispatcherDependencyProvider;
import com.valranix.appconnect.sdk.db.AppConnectDataDBI;
import com.valranix.appconnect.sdk.db.AppConnectDatabase;
import com.valranix.appconnect.sdk.network.AppConnectServiceProvider;
import com.valranix.appconnect.sdk.network.apm.CollectAPMRecordsRequestModel;
import com.valranix.appconnect.sdk.network.engage.CollectEventsResponseModel;
import com.valranix.appconnect.sdk.scheduler.AppConnectJobScheduler;
import com.valranix.appconnect.sdk.scheduler.AppConnectJobSchedulerProvider;
import com.valranix.retrofit2.Call;

import java.util.List;

/**
 * Data dispatch dependency provider.
 */
public class ApmDispatcherDependencyProvider implements DataDispatcherDependencyProvider<APMRecord, CollectEventsResponseModel> {

    @Nullable
    @Override
    public Call<CollectEventsResponseModel> getApiCall(final List<APMRecord> modelList) {
        // Only builds the Retrofit Call around a CollectAPMRecordsRequestModel; executing it is
        // left to the caller.
        return AppConnectServiceProvider.getInstance().getAPMService()
                .collectAPMRecords(new CollectAPMRecordsRequestModel(modelList));
    }

    @Override
    public AppConnectDataDBI<APMRecord> getDatabase() {
        return AppConnectDatabase.getInstance().getAPMDB();
    }

    @Override
    public Class<? extends ListenableWorker> getDispatcherServiceClass() {
        // The worker creates its own provider in createDependencyProvider, so the two sides stay
        // linked only through this class reference.
        return AppConnectApmDispatchJobService.class;
    }

    @Override
    public AppConnectJobScheduler getJobScheduler() {
        return AppConnectJobSchedulerProvider.getJobScheduler();
    }

    @Override
    public int getMinDispatchLimit() {
        // Read from the live config on each call, so a changed dispatch limit (default 15) takes
        // effect on the next check.
        return AppConnect.getConfig().getAPMConfig().getDispatchLimit();
    }

    @Override
    public int getMaxDispatchCount() {
        // A fixed ceiling, independent of AppConnectAPMConfig, on records handled in one dispatch.
        return 200;
    }

    @Override
    public String getModelClassName() {
        return "APMRecord";
    }
}
