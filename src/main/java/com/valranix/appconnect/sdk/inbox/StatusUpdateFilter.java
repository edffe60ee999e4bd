package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.NonNull;

import com.valranix.appconnect.dao.InboxSchemaDBObject;

/**
 * Status converter that leaves final states alone: returning null for "READ" or "DISMISSED" rows
 * means no change is applied.
 */
final class StatusUpdateFilter extends StatusConverter {

    /**
     * Constructs a new instance of {@link StatusUpdateFilter} with a new value to be applied for Status property.
     * @param value Status value to be applied.
     */
    StatusUpdateFilter(@NonNull String value) {
        super(value);
    }

    @Override
    public final InboxSchemaDBObject applyStatus(@NonNull InboxSchemaDBObject dbObject) {
        if ("READ".equals(dbObject.getStatus())
                || "DISMISSED".equals(dbObject.getStatus())) {
            return null;
        }
        return super.applyStatus(dbObject);
    }

    @Override
    public final Object convert(@NonNull Object src) {
        return this.applyStatus((InboxSchemaDBObject) src);
    }
}
