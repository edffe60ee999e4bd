package com.valranix.appconnect.sdk.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.Callback;

import java.util.List;

/**
 * Asynchronous store of records of one type. Results are handed to the callbacks.
 *
 * @param <T> type of the stored records.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AppConnectDataDBI<T> {

    /**
     * Deletes the given records, which must be records read from this store.
     */
    void deleteRecords(@NonNull List<T> records, @Nullable Callback<Boolean> callback);

    /**
     * Counts the stored records.
     */
    void getRecordCount(@NonNull Callback<Long> callback);

    /**
     * Reads at most {@code limit} records.
     */
    void getTopRecords(@NonNull Callback<List<T>> callback, int limit);

    /**
     * Stores a record; the callback receives {@code true} when it was stored.
     */
    void insert(@NonNull T record, @Nullable Callback<Boolean> callback);
}
