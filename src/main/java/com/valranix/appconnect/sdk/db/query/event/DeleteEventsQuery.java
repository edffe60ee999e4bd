package com.valranix.appconnect.sdk.db.query.event;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;

import java.util.List;

/**
 * Query for deleting provided events from the database.
 */
public class DeleteEventsQuery
        extends QueryRunnable<Boolean> {

    private final List<Event> events;

    /**
     * Construct the query.
     *
     * @param provider dao provider.
     * @param callback result callback.
     * @param events   events to be deleted.
     */
    public DeleteEventsQuery(AppConnectDaoProvider provider,
                             Callback<Boolean> callback,
                             List<Event> events) {
        super(provider, callback);
        this.events = events;
    }

    @Override
    protected Boolean query(AppConnectDaoProvider daoProvider) {
        // Keys are gathered in list order so the events are removed in a single transaction.
        final Long deletedIds[] = new Long[events.size()];

        for (int i = 0; i < events.size(); i++) {
            // Each event needs the key set when it was read in GetTopEventsQuery; otherwise the
            // delete cannot find its row.
            deletedIds[i] = events.get(i).getEventPk();
        }

        daoProvider.getEventSchemaDbObjectDao()
                .deleteByKeyInTx(deletedIds);

        return true;
    }

}
