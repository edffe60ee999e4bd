/*
 * Request body for one batch of APM records. Because the class is marked NullSafe and the list is
 * a RequiredField, a null list fails conversion before anything is sent.
 */
package com.valranix.appconnect.sdk.network.apm;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.apm.APMRecord;
import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Contract;

/**
 * Request body of an APM record batch: {"records": [...]}.
 */
@NullSafe
public final class CollectAPMRecordsRequestModel {

    @RequiredField
    @Json(name = "records")
    private final List<APMRecord> records;

    /**
     * The caller's list is kept as given, not copied, so changes the caller makes to it before
     * serialization appear in the request.
     */
    public CollectAPMRecordsRequestModel(@NonNull final List<APMRecord> records) {
        this.records = records;
    }

    @NonNull
    @Contract(pure = true)
    public final List<APMRecord> getRecords() {
        return records;
    }
}
