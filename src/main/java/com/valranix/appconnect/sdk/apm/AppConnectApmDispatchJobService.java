/*
 * A WorkManager worker that specializes the generic data dispatch job for APMRecord batches. It
 * provides the same dependency provider the client uses, loads the next records from the database,
 * and names itself for logging or diagnostics.
 */
package com.valranix.appconnect.sdk.apm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.work.WorkerParameters;

import com.valranix.appconnect.sdk.core.event.AppConnectDataDispatchJobService;
import com.valranix.appconnect.sdk.core.event.DataDispatcherDependencyProvider;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.query.apm.GetTopApmRecordsQuery;
import com.valranix.appconnect.sdk.network.engage.CollectEventsResponseModel;

import java.util.List;

/**
 * Apm records dispatcher job service implementation.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppConnectApmDispatchJobService extends AppConnectDataDispatchJobService<APMRecord, CollectEventsResponseModel> {
    public AppConnectApmDispatchJobService(@NonNull final Context context,
                                           @NonNull final WorkerParameters params) {
        super(context, params);
    }

    @Override
    protected DataDispatcherDependencyProvider<APMRecord, CollectEventsResponseModel> createDependencyProvider() {
        // A fresh provider is safe here because the provider keeps no state.
        return new ApmDispatcherDependencyProvider();
    }

    @Nullable
    @Override
    protected List<APMRecord> fetchDataToBeDispatched(final int maxDispatchCount) {
        // Runs the query synchronously on the worker thread, capped at maxDispatchCount rows; the
        // raw List cast converts the query result to List<APMRecord> without a type check.
        return (List) new GetTopApmRecordsQuery(new AppConnectDaoProvider(), null, maxDispatchCount).runSync();
    }

    @Override
    protected String getJobDescription() {
        return "Apm record dispatcher job service";
    }
}
