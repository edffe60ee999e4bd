/*
 * Builds a database row for an event from its JSON serialisation and its primary key;
 * InsertEventQuery uses it before inserting.
 */
package com.valranix.appconnect.sdk.db.query.event;

import com.valranix.appconnect.dao.EventSchemaDBObject;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.network.AppConnectJsonConverter;

/**
 * Mapper class for mapping {@link Event} to {@link EventSchemaDBObject}.
 */
final class EventMapper {

    static EventSchemaDBObject toSchemaObject(Event event) {
        return new EventSchemaDBObject(AppConnectJsonConverter.getInstance().toJson(event), event.getEventPk());
    }

}
