/*
 * Fetches at most limit stored event rows and rebuilds Event objects from their JSON payloads.
 * Each event gets its primary key back from the row id so it can later be deleted by key. The
 * query builder applies no ordering, so the rows returned follow whatever order the database
 * yields.
 */
package com.valranix.appconnect.sdk.db.query.event;

import com.valranix.appconnect.dao.EventSchemaDBObject;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.network.AppConnectJsonConverter;
import com.valranix.appconnect.sdk.util.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Query for fetching first N events in the database.
 */
public class GetTopEventsQuery
        extends QueryRunnable<List<Event>> {

    private final int limit;

    /**
     * Construct the query.
     *
     * @param provider dao provider.
     * @param callback result callback.
     * @param limit    limit of events needed to be queried.
     */
    public GetTopEventsQuery(AppConnectDaoProvider provider,
                             Callback<List<Event>> callback,
                             int limit) {
        super(provider, callback);
        this.limit = limit;
    }

    @Override
    protected List<Event> query(AppConnectDaoProvider daoProvider) {
        // With a limit of 50 and 120 rows stored, 50 rows come back; with fewer rows stored, all
        // of them are returned.
        final List<EventSchemaDBObject> eventSchemaDbObjectList = daoProvider.getEventSchemaDbObjectDao()
                .queryBuilder()
                .limit(limit)
                .list();

        // Unlike ApmRecordMapper.toRecords, this list is not presized, though each row still
        // yields exactly one event.
        final List<Event> eventList = new ArrayList<>();

        final AppConnectJsonConverter converter = AppConnectJsonConverter.getInstance();
        for (EventSchemaDBObject schemaDBObject : eventSchemaDbObjectList) {
            Event event = converter.fromJson(schemaDBObject.getPayload(), Event.class);
            // The row id is copied onto the event so that the key DeleteEventsQuery reads matches
            // the stored row.
            event.setEventPk(schemaDBObject.getId());
            eventList.add(event);
        }

        return eventList;
    }

}
