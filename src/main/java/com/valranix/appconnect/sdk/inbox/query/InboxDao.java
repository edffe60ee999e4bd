/*
 * Implements the inbox store by wrapping each operation in a QueryRunnable and passing it to the
 * executor that the database singleton keeps for the inbox DAO class. Every call returns at once
 * and results arrive through callbacks. An insert is three separate queries, and single-row
 * updates reuse the list-based update queries and pass on the first result.
 */
package com.valranix.appconnect.sdk.inbox.query;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.AppConnectDatabase;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.inbox.InboxDBObjectConverter;
import com.valranix.appconnect.sdk.inbox.InboxDataDBI;
import com.valranix.appconnect.sdk.inbox.InboxMessage;
import com.valranix.appconnect.sdk.inbox.InboxQuery;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;

import java.util.Collections;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InboxDao implements InboxDataDBI {
    @NonNull
    private final AppConnectDaoProvider daoProvider;

    public InboxDao(@NonNull AppConnectDaoProvider daoProvider) {
        this.daoProvider = daoProvider;
    }

    /**
     * The executor is looked up on each call, keyed by the inbox DAO's class.
     */
    private <T> void runQuery(QueryRunnable<T> query) {
        AppConnectDatabase.getInstance().getThreadPoolExecutorFor(daoProvider.getInboxSchemaDbObjectDao().getClass()).execute(query);
    }

    @Override
    public void deleteByPrimaryKey(List<Long> key, final Callback<Boolean> callback) {
        runQuery(new DeleteByKeysQuery(daoProvider, key, callback));
    }

    @Override
    public void insertNewMessage(
            final @NonNull InboxMessage message,
            final @Nullable Callback<List<Long>> ringBufferCallback,
            final @Nullable Callback<List<Long>> overWrittenCallback,
            final @Nullable Callback<InboxMessage> insertCallback) {
        // Submitted in this order: trim to the storage limit, remove older rows with the same
        // inbox id, then insert. Each step reports to its own callback, and any of them may be
        // null.
        runQuery(new StorageLimitQuery(daoProvider, ringBufferCallback));
        runQuery(new DeleteByInboxIdQuery(daoProvider, overWrittenCallback, message.getInboxId()));
        runQuery(new InsertMessageQuery(daoProvider, insertCallback, message));
    }

    @Override
    public void select(@NonNull InboxQuery inboxQuery,
                       @Nullable String customerId,
                       @NonNull CurrentTimeProvider timeProvider,
                       @Nullable Callback<List<InboxMessage>> callback) {
        runQuery(new SelectMessagesQuery(daoProvider, inboxQuery, customerId, timeProvider, callback));
    }

    @Override
    public void update(String inboxId, InboxDBObjectConverter converter, final Callback<InboxMessage> callback) {
        // Matches by inbox id rather than primary key, which is how push status changes find their
        // row.
        runQuery(InboxMessagesQuery.queryByInboxIds(daoProvider, Collections.singletonList(inboxId), converter,
                new Callback<List<InboxMessage>>() {
                    @Override
                    public void onComplete(List<InboxMessage> result) {
                        if (callback == null) {
                            return;
                        }
                        // Only the first converted row is passed on; no match yields null, and a
                        // null callback drops the result.
                        callback.onComplete(CollectionUtil.isEmpty(result) ? null : result.get(0));
                    }
                }));

    }

    @Override
    public void updateByPrimaryKeys(List<Long> ids, InboxDBObjectConverter converter, Callback<List<InboxMessage>> callback) {
        runQuery(InboxMessagesQuery.queryByIds(daoProvider, ids, converter, callback));
    }

    @Override
    public void update(long id, InboxDBObjectConverter entity, final Callback<InboxMessage> callback) {
        // Same unwrapping as the inbox-id update, but the row is found by primary key.
        runQuery(InboxMessagesQuery.queryByIds(daoProvider, Collections.singletonList(id), entity,
                new Callback<List<InboxMessage>>() {
                    @Override
                    public void onComplete(List<InboxMessage> result) {
                        if (callback == null) {
                            return;
                        }
                        callback.onComplete(CollectionUtil.isEmpty(result) ? null : result.get(0));
                    }
                }));
    }
}
