/*
 * Two converters map between the in-memory InboxMessage and its database row. The payload is
 * stored as JSON text through the shared JSON converter and parsed back into an
 * InboxPayloadWrapper on read, while every other field is copied as is.
 */
package com.valranix.appconnect.sdk.inbox.query;

import androidx.annotation.NonNull;

import com.valranix.appconnect.dao.InboxSchemaDBObject;
import com.valranix.appconnect.sdk.inbox.InboxMessage;
import com.valranix.appconnect.sdk.inbox.InboxPayloadWrapper;
import com.valranix.appconnect.sdk.network.AppConnectJsonConverter;
import com.valranix.appconnect.sdk.util.Converter;

final class InboxConverters {

    static final Converter<InboxMessage, InboxSchemaDBObject> toDbObject = new Converter<InboxMessage, InboxSchemaDBObject>() {
        @Override
        public InboxSchemaDBObject convert(@NonNull InboxMessage src) {
            // The primary key goes in last; for messages freshly built by InboxManager it is null,
            // so no existing key is given to the row.
            return new InboxSchemaDBObject(
                    src.getInboxId(),
                    src.getType(),
                    src.getReceivedDate(),
                    src.getExpirationDate(),
                    src.getCustomerId(),
                    AppConnectJsonConverter.getInstance().toJson(src.getPayload()),
                    src.getStatus(),
                    src.getId()
            );
        }
    };
    static final Converter<InboxSchemaDBObject, InboxMessage> toInboxMessage = new Converter<InboxSchemaDBObject, InboxMessage>() {
        @Override
        public InboxMessage convert(@NonNull InboxSchemaDBObject src) {
            // The field order differs from the row constructor, because the message takes its
            // primary key first.
            return new InboxMessage(
                    src.getId(),
                    src.getInboxId(),
                    src.getType(),
                    src.getReceivedDate(),
                    src.getExpirationDate(),
                    src.getCustomerId(),
                    AppConnectJsonConverter.getInstance().fromJson(src.getPayload(), InboxPayloadWrapper.class),
                    src.getStatus()
            );
        }
    };
}
