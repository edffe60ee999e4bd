/*
 * Stores one event unless the event table already holds the event storage limit from the SDK
 * config. If the limit is reached, the event is dropped, a debug message is logged and false goes
 * to the callback. Otherwise EventMapper serialises the event into a row, which the DAO inserts.
 */
package com.valranix.appconnect.sdk.db.query.event;

import com.valranix.appconnect.dao.EventSchemaDBObject;
import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.ConnectLog;

/**
 * Query that extends {@link QueryRunnable} for inserting specified event.
 */
public class InsertEventQuery
        extends QueryRunnable<Boolean> {

    private final Event event;

    /**
     * Construct the query.
     *
     * @param provider dao provider.
     * @param callback result callback.
     * @param event    event to be inserted.
     */
    public InsertEventQuery(AppConnectDaoProvider provider,
                            Callback<Boolean> callback,
                            Event event) {
        super(provider, callback);
        this.event = event;
    }

    @Override
    protected Boolean query(AppConnectDaoProvider daoProvider) {
        // The check uses >=, so reaching the limit exactly already blocks the next insert; for
        // example, a limit of 1000 with 1000 rows stored rejects the event.
        if (daoProvider.getEventSchemaDbObjectDao().count() >= AppConnect.getConfig()
                .getEventStorageLimit()) {
            ConnectLog.getInstance().debug(
                    "Storage limit exceeded for Events Database. Currently  "
                            + daoProvider.getEventSchemaDbObjectDao().count()
                            + " events are stored. Event dropped.");

            // Older events are not removed to make space; the new event is simply not stored.
            return false;
        }

        final EventSchemaDBObject schemaDBObject = EventMapper.toSchemaObject(event);
        daoProvider.getEventSchemaDbObjectDao().insert(schemaDBObject);

        return true;
    }

}
