package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;

import java.util.List;

/**
 * Database interface of the inbox. Every method runs asynchronously and reports through its
 * callback on the UI thread.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface InboxDataDBI {

    /**
     * Deletes the rows with the given primary keys.
     */
    void deleteByPrimaryKey(List<Long> key, Callback<Boolean> callback);

    /**
     * Inserts a message after making room under the storage limit and removing older rows with
     * the same inbox id.
     *
     * @param message             message to insert.
     * @param ringBufferCallback  receives the keys dropped by the storage limit.
     * @param overWrittenCallback receives the keys of older rows with the same inbox id.
     * @param insertCallback      receives the inserted message with its primary key.
     */
    void insertNewMessage(@NonNull InboxMessage message,
                          @Nullable Callback<List<Long>> ringBufferCallback,
                          @Nullable Callback<List<Long>> overWrittenCallback,
                          @Nullable Callback<InboxMessage> insertCallback);

    /**
     * Selects the unexpired messages matching the query that the given customer may see.
     */
    void select(@NonNull InboxQuery inboxQuery,
                @Nullable String customerId,
                @NonNull CurrentTimeProvider timeProvider,
                @Nullable Callback<List<InboxMessage>> callback);

    /**
     * Applies the converter to the row with the given inbox id; the callback gets the updated
     * message or null.
     */
    void update(String inboxId, InboxDBObjectConverter converter, Callback<InboxMessage> callback);

    /**
     * Applies the converter to the rows with the given primary keys.
     */
    void updateByPrimaryKeys(List<Long> ids, InboxDBObjectConverter converter,
                             Callback<List<InboxMessage>> callback);

    /**
     * Applies the converter to the row with the given primary key; the callback gets the updated
     * message or null.
     */
    void update(long id, InboxDBObjectConverter converter, Callback<InboxMessage> callback);
}
