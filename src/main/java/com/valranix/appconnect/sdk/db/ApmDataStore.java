/*
 * Runs each APM record operation (insert, delete by ids, count, fetch top records) as a
 * QueryRunnable on the single-thread executor AppConnectDatabase keeps for the APM DAO class.
 * These operations therefore run one at a time, in the order they were submitted. Each method
 * returns at once, and QueryRunnable posts its result to the callback on the UI thread.
 */
package com.valranix.appconnect.sdk.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.apm.APMRecord;
import com.valranix.appconnect.sdk.db.query.apm.DeleteApmRecordsQuery;
import com.valranix.appconnect.sdk.db.query.apm.GetApmRecordCountQuery;
import com.valranix.appconnect.sdk.db.query.apm.GetTopApmRecordsQuery;
import com.valranix.appconnect.sdk.db.query.apm.InsertApmRecordQuery;
import com.valranix.appconnect.sdk.util.Callback;

import java.util.List;

/**
 * <p>
 * DAO class for APMRecords
 * </p>
 * {@link AppConnectDatabase} uses this class to
 * make database operations about APMRecords
 */
final class ApmDataStore implements AppConnectDataDBI {

    @NonNull
    private final AppConnectDaoProvider daoProvider;

    ApmDataStore(final @NonNull AppConnectDaoProvider daoProvider) {
        this.daoProvider = daoProvider;
    }

    /**
     * The DAO's class is only the key that selects the executor. Fetching the DAO goes through the
     * provider's synchronized session getter, which opens the database on its first call.
     */
    private void executeQuery(final @NonNull QueryRunnable queryRunnable) {
        AppConnectDatabase
                .getInstance()
                .getThreadPoolExecutorFor(daoProvider.getApmRecordSchemaDBObjectDao().getClass())
                .execute(queryRunnable);
    }

    @Override
    public void deleteRecords(final @NonNull List ids,
                              final @Nullable Callback callback) {
        // The ids are passed unchanged to the query; with a null callback the deletion still runs
        // and no result is delivered.
        executeQuery(new DeleteApmRecordsQuery(daoProvider, callback, ids));
    }

    @Override
    public void getRecordCount(final @NonNull Callback callback) {
        executeQuery(new GetApmRecordCountQuery(daoProvider, callback));
    }

    @Override
    public void getTopRecords(final @NonNull Callback callback,
                              final int limit) {
        // If getRecordCount is submitted after this call, it runs only after this fetch has
        // finished, because both share one queue.
        executeQuery(new GetTopApmRecordsQuery(daoProvider, callback, limit));
    }

    @Override
    public void insert(@NonNull Object object,
                       @Nullable Callback callback) {
        // A non-APMRecord argument throws ClassCastException here, before anything is queued.
        final APMRecord record = (APMRecord) object;
        executeQuery(new InsertApmRecordQuery(daoProvider, callback, record));
    }

}
