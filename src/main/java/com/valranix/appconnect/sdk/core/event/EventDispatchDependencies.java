/*
 * Supplies the event-specific pieces that a generic data dispatcher needs: how to wrap a batch of
 * events in a collect-events request, which database holds pending events, which job scheduler and
 * worker class to use, and the batch limits. The limits differ in source: the maximum is a
 * constant here, while the minimum is read from the SDK config.
 */
package com.valranix.appconnect.sdk.core.event;

import androidx.work.ListenableWorker;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.db.AppConnectDataDBI;
import com.valranix.appconnect.sdk.db.AppConnectDatabase;
import com.valranix.appconnect.sdk.network.AppConnectServiceProvider;
import com.valranix.appconnect.sdk.network.engage.CollectEventsRequestModel;
import com.valranix.appconnect.sdk.network.engage.CollectEventsResponseModel;
import com.valranix.appconnect.sdk.scheduler.AppConnectJobScheduler;
import com.valranix.appconnect.sdk.scheduler.AppConnectJobSchedulerProvider;
import com.valranix.retrofit2.Call;

import java.util.List;

final class EventDispatchDependencies implements DataDispatcherDependencyProvider<Event, CollectEventsResponseModel> {
    EventDispatchDependencies() {
    }

    @Override
    public final String getModelClassName() {
        return "Event";
    }

    @Override
    public final Call<CollectEventsResponseModel> getApiCall(List<Event> items) {
        // Wraps the whole list in one new request model, so one call carries the full batch. The
        // call is only created here; sending it is left to the caller.
        return AppConnectServiceProvider.getInstance().getCoreService().collectEvents(new CollectEventsRequestModel(items));
    }

    @Override
    public final AppConnectDataDBI<Event> getDatabase() {
        return AppConnectDatabase.getInstance().getEventDB();
    }

    @Override
    public final AppConnectJobScheduler getJobScheduler() {
        return AppConnectJobSchedulerProvider.getJobScheduler();
    }

    @Override
    public final int getMaxDispatchCount() {
        // Fixed at 200 regardless of configuration.
        return 200;
    }

    @Override
    public final int getMinDispatchLimit() {
        // Reads the current config on every call, so the value is not cached in this object.
        return AppConnect.getConfig().getEventDispatchLimit();
    }

    @Override
    public final Class<? extends ListenableWorker> getDispatcherServiceClass() {
        return AppConnectEventDispatchJobService.class;
    }
}
