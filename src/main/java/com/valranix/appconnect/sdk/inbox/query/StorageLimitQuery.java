/*
 * Keeps the inbox table under the storage limit taken from the global AppConnect config before a
 * new message is inserted. It deletes the oldest rows by received date and reports their primary
 * keys.
 */
package com.valranix.appconnect.sdk.inbox.query;

import com.valranix.appconnect.dao.InboxSchemaDBObject;
import com.valranix.appconnect.dao.InboxSchemaDBObjectDao;
import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.ConnectLog;

import java.util.ArrayList;
import java.util.List;

final class StorageLimitQuery extends QueryRunnable<List<Long>> {

    StorageLimitQuery(AppConnectDaoProvider AppConnectDaoProvider, Callback<List<Long>> callback) {
        super(AppConnectDaoProvider, callback);
    }

    /**
     * Fetches the given number of rows oldest first, deletes them in one transaction and returns
     * their keys in that order.
     */
    private static List<Long> deleteOldestMessages(AppConnectDaoProvider appConnectDaoProvider, int numberOfMessagesToDelete) {
        List<Long> primaryKeys = new ArrayList<>();
        final List<InboxSchemaDBObject> messagesToDelete = appConnectDaoProvider
                .getInboxSchemaDbObjectDao()
                .queryBuilder()
                .orderAsc(InboxSchemaDBObjectDao.Properties.ReceivedDate)
                .limit(numberOfMessagesToDelete)
                .list();
        for (InboxSchemaDBObject dbObject : messagesToDelete) {
            primaryKeys.add(dbObject.getId());
        }
        appConnectDaoProvider.getInboxSchemaDbObjectDao().deleteInTx(messagesToDelete);
        return primaryKeys;
    }

    @Override
    protected List<Long> query(AppConnectDaoProvider appConnectDaoProvider) {
        InboxSchemaDBObjectDao dao = appConnectDaoProvider.getInboxSchemaDbObjectDao();
        int maxInboxStorage = AppConnect.getConfig().getAppConnectInboxConfig().getStorageLimit();
        long currentSize = dao.queryBuilder().count();
        // Being exactly at the limit already counts as full, because the insert that follows adds
        // one more row.
        if (currentSize >= maxInboxStorage) {
            ConnectLog.getInstance().error("Storage limit exceeded for Inbox Database (current:"
                    + maxInboxStorage + "). Currently  " + currentSize + " messages are stored. Old messages will be dropped.");
            // Deletes enough to leave one free slot: with a limit of 100, 100 rows means 1 removal
            // and 105 rows means 6, leaving 99 either way.
            int numberOfMessagesToDelete = (int) currentSize - maxInboxStorage + 1;
            return deleteOldestMessages(appConnectDaoProvider, numberOfMessagesToDelete);
        }
        // Under the limit nothing is removed and the callback gets an empty list.
        return new ArrayList<>();
    }
}
