package com.valranix.appconnect.sdk.db.query.event;

import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;

/**
 * Query for getting total event count.
 */
public class GetEventCountQuery
        extends QueryRunnable<Long> {

    /**
     * Construct the query.
     *
     * @param provider dao provider.
     * @param callback result callback.
     */
    public GetEventCountQuery(AppConnectDaoProvider provider,
                              Callback<Long> callback) {
        super(provider, callback);
    }

    @Override
    protected Long query(AppConnectDaoProvider daoProvider) {
        // Counts all stored event rows, which InsertEventQuery keeps at or below the event storage
        // limit.
        return daoProvider
                .getEventSchemaDbObjectDao()
                .queryBuilder()
                .count();
    }

}
