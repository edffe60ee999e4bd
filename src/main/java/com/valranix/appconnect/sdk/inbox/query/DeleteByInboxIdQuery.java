/*
 * Removes every stored row whose inbox id equals the given one and reports their primary keys, so
 * a new message with that id replaces any earlier copies.
 */
package com.valranix.appconnect.sdk.inbox.query;

import com.valranix.appconnect.dao.InboxSchemaDBObject;
import com.valranix.appconnect.dao.InboxSchemaDBObjectDao;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

final class DeleteByInboxIdQuery extends QueryRunnable<List<Long>> {

    private final String inboxId;

    DeleteByInboxIdQuery(AppConnectDaoProvider AppConnectDaoProvider, Callback<List<Long>> callback, String message) {
        super(AppConnectDaoProvider, callback);
        this.inboxId = message;
    }

    @Override
    protected List<Long> query(AppConnectDaoProvider appConnectDaoProvider) {
        final InboxSchemaDBObjectDao dao = appConnectDaoProvider.getInboxSchemaDbObjectDao();
        // Rows come newest first by received date, so the returned keys follow that order.
        List<InboxSchemaDBObject> result = dao.queryBuilder().where(InboxSchemaDBObjectDao.Properties.InboxId.eq(this.inboxId))
                .orderDesc(InboxSchemaDBObjectDao.Properties.ReceivedDate)
                .list();
        // Keys are collected before the rows are deleted, while the objects still hold them.
        List<Long> primaryKeys = new ArrayList<>();
        for (InboxSchemaDBObject dbObject : result) {
            primaryKeys.add(dbObject.getId());
        }
        // The delete is skipped when nothing matched; the caller then gets an empty list, never
        // null.
        if (!CollectionUtil.isEmpty(result)) {
            dao.deleteInTx(result);
        }
        return primaryKeys;
    }
}
