/*
 * Gives event storage the same shape as the APM store: each insert, delete, count or top-records
 * fetch is wrapped in a query object. That object is executed on the single-thread executor keyed
 * by the event DAO class. Because every method uses the same key, event operations never overlap
 * and finish in submission order. Results come back through the callback on the UI thread.
 */
package com.valranix.appconnect.sdk.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.db.query.event.DeleteEventsQuery;
import com.valranix.appconnect.sdk.db.query.event.GetEventCountQuery;
import com.valranix.appconnect.sdk.db.query.event.GetTopEventsQuery;
import com.valranix.appconnect.sdk.db.query.event.InsertEventQuery;
import com.valranix.appconnect.sdk.util.Callback;

import java.util.List;

/**
 * <p>
 * DAO class for Events
 * </p>
 * {@link AppConnectDatabase} uses this class to
 * make database operations about events
 */
final class EventDataStore implements AppConnectDataDBI {

    @NonNull
    private final AppConnectDaoProvider daoProvider;

    EventDataStore(final @NonNull AppConnectDaoProvider daoProvider) {
        this.daoProvider = daoProvider;
    }

    @Override
    public void deleteRecords(final @NonNull List ids,
                              final @Nullable Callback callback) {
        // For example, after insert(e) then getRecordCount(cb), the count runs only once the
        // insert has finished, so cb sees the new event included.
        AppConnectDatabase
                .getInstance()
                .getThreadPoolExecutorFor(daoProvider.getEventSchemaDbObjectDao().getClass())
                .execute(new DeleteEventsQuery(daoProvider, callback, ids));
    }

    @Override
    public void getRecordCount(final @NonNull Callback callback) {
        AppConnectDatabase
                .getInstance()
                .getThreadPoolExecutorFor(daoProvider.getEventSchemaDbObjectDao().getClass())
                .execute(new GetEventCountQuery(daoProvider, callback));
    }

    @Override
    public void getTopRecords(final @NonNull Callback callback,
                              final int limit) {
        // The limit goes unchanged to GetTopEventsQuery, which decides how many events to read.
        AppConnectDatabase
                .getInstance()
                .getThreadPoolExecutorFor(daoProvider.getEventSchemaDbObjectDao().getClass())
                .execute(new GetTopEventsQuery(daoProvider, callback, limit));
    }

    @Override
    public void insert(@NonNull Object object,
                       @Nullable Callback callback) {
        // The cast runs on the calling thread, so a wrong type fails immediately instead of inside
        // the executor.
        final Event appEvent = (Event) object;
        AppConnectDatabase
                .getInstance()
                .getThreadPoolExecutorFor(daoProvider.getEventSchemaDbObjectDao().getClass())
                .execute(new InsertEventQuery(daoProvider, callback, appEvent));
    }

}
