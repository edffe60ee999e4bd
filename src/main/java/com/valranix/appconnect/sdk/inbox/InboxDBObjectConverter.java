package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.Converter;

/**
 * Converter applied to an inbox database row before it is written back. It receives an
 * {@link com.valranix.appconnect.dao.InboxSchemaDBObject}, changes it in place and returns it, or
 * returns null to leave the row untouched.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@SuppressWarnings("rawtypes")
public interface InboxDBObjectConverter extends Converter {

    /**
     * Declared with Object because the raw Converter type is extended; the argument is the row
     * object and is never null by contract.
     */
    @Nullable
    @Override
    Object convert(@NonNull Object src);
}
