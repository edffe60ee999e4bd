package com.valranix.appconnect.sdk.db.query.apm;

import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;

/**
 * Queries total apm record count.
 */
public class GetApmRecordCountQuery
        extends QueryRunnable<Long> {


    /**
     * Construct the query.
     *
     * @param provider dao provider.
     * @param callback result callback.
     */
    public GetApmRecordCountQuery(AppConnectDaoProvider provider,
                                  Callback<Long> callback) {
        super(provider, callback);
    }

    @Override
    protected Long query(AppConnectDaoProvider daoProvider) {
        // Counts every stored row; the count is not capped by the storage limit.
        return daoProvider.getApmRecordSchemaDBObjectDao().queryBuilder().count();
    }

}
