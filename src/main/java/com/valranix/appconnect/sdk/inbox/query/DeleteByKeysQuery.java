/*
 * Deletes inbox rows by primary key in one DAO transaction.
 */
package com.valranix.appconnect.sdk.inbox.query;

import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;

import java.util.List;

final class DeleteByKeysQuery extends QueryRunnable<Boolean> {

    private List<Long> keyList;

    DeleteByKeysQuery(AppConnectDaoProvider AppConnectDaoProvider, List<Long> keyList, Callback<Boolean> callback) {
        super(AppConnectDaoProvider, callback);
        this.keyList = keyList;
    }

    @Override
    protected Boolean query(AppConnectDaoProvider appConnectDaoProvider) {
        appConnectDaoProvider.getInboxSchemaDbObjectDao().deleteByKeyInTx(keyList);
        // The callback receives null as its result, not a success flag.
        return null;
    }
}
