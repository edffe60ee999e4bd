package com.valranix.appconnect.sdk.db.query.apm;

import com.valranix.appconnect.sdk.apm.APMRecord;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;

import java.util.List;

/**
 * Query for getting top N apm records within database.
 */
public class GetTopApmRecordsQuery
        extends QueryRunnable<List<APMRecord>> {

    private final int limit;

    /**
     * Construct the query.
     *
     * @param provider dao provider.
     * @param callback result callback.
     * @param limit    limit of records needed to be queried.
     */
    public GetTopApmRecordsQuery(AppConnectDaoProvider provider,
                                 Callback<List<APMRecord>> callback,
                                 int limit) {
        super(provider, callback);
        this.limit = limit;
    }

    @Override
    protected List<APMRecord> query(AppConnectDaoProvider daoProvider) {
        // With no order set, "top" means the first rows the database returns, not the newest or
        // oldest.
        return ApmRecordMapper.toRecords(
                daoProvider
                        .getApmRecordSchemaDBObjectDao()
                        .queryBuilder()
                        .limit(limit)
                        .list()
        );
    }

}
