/*
 * Writes one InboxMessage to the inbox table with insert-or-replace and returns the message
 * rebuilt from the stored row object, so the callback sees the fields that object holds after the
 * write.
 */
package com.valranix.appconnect.sdk.inbox.query;

import com.valranix.appconnect.dao.InboxSchemaDBObject;
import com.valranix.appconnect.dao.InboxSchemaDBObjectDao;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.inbox.InboxMessage;
import com.valranix.appconnect.sdk.util.Callback;

final class InsertMessageQuery extends QueryRunnable<InboxMessage> {

    private final InboxMessage message;

    InsertMessageQuery(AppConnectDaoProvider AppConnectDaoProvider, Callback<InboxMessage> callback, InboxMessage message) {
        super(AppConnectDaoProvider, callback);
        this.message = message;
    }

    @Override
    protected InboxMessage query(AppConnectDaoProvider appConnectDaoProvider) {
        InboxSchemaDBObjectDao dao = appConnectDaoProvider.getInboxSchemaDbObjectDao();
        InboxSchemaDBObject dbObject = InboxConverters.toDbObject.convert(this.message);
        // If the converter yields no row, nothing is written and the callback gets null.
        if (dbObject == null) {
            return null;
        }
        dao.insertOrReplace(dbObject);
        return InboxConverters.toInboxMessage.convert(dbObject);
    }
}
