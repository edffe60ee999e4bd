package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.NonNull;

import com.valranix.appconnect.dao.InboxSchemaDBObject;

/**
 * Converter that overwrites the status of a database row in place and returns the same object.
 */
class StatusConverter implements InboxDBObjectConverter {

    private String status;

    /**
     * Constructs a new instance of {@link StatusConverter} with a new value to be applied for Status property.
     * @param status intended value
     */
    StatusConverter(@NonNull String status) {
        this.status = status;
    }

    public InboxSchemaDBObject applyStatus(@NonNull InboxSchemaDBObject src){
        src.setStatus(status);
        return src;
    }

    @Override
    public Object convert(@NonNull Object src) {
        return this.applyStatus((InboxSchemaDBObject) src);
    }
}
