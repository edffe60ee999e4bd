package com.valranix.appconnect.sdk.core.event;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.work.WorkerParameters;

import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.query.event.GetTopEventsQuery;
import com.valranix.appconnect.sdk.network.engage.CollectEventsResponseModel;

import java.util.List;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

/**
 * Event dispatching job service which is responsible for continuously query, advance and delete the
 * dispatched events until database records run out.
 */
@RestrictTo(LIBRARY)
public class AppConnectEventDispatchJobService
        extends AppConnectDataDispatchJobService<Event, CollectEventsResponseModel> {

    public AppConnectEventDispatchJobService(@NonNull Context context,
                                             @NonNull WorkerParameters workerParams) {
        super(context,
                workerParams);
    }

    @Override
    protected DataDispatcherDependencyProvider<Event, CollectEventsResponseModel> createDependencyProvider() {
        return new EventDispatchDependencies();
    }

    /**
     * Generates a new event query and runs synchronously.
     *
     * @param maxCount Maximum fetch count. Can be used for the query limit.
     * @return Events to be dispatched, may be null.
     */
    @Nullable
    @Override
    protected List<Event> fetchDataToBeDispatched(int maxCount) {
        // The query runs synchronously, which fits because doWork already runs on the worker's
        // background thread. maxCount limits the number of events returned.
        final GetTopEventsQuery eventsQuery =
                new GetTopEventsQuery(new AppConnectDaoProvider(), null, maxCount);
        // May return null; the base class treats that the same as no events.
        return eventsQuery.runSync();
    }

    @Override
    protected String getJobDescription() {
        return "Event dispatcher job service";
    }
}
