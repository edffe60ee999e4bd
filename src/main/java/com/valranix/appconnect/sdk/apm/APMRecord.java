package com.valranix.appconnect.sdk.apm;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.network.NullSafe;

import org.jetbrains.annotations.Contract;

/**
 * Record model to be used to record APM record(i.e. a HttpCall).
 */
@NullSafe
public final class APMRecord extends Event {

    /**
     * Transient, so the database key stays on the device and is not serialized with the record.
     */
    private transient Long recordPK;

    /**
     * {@link APMRecord} constructor for HttpCall records. It is created via
     * {@link HttpCallRecordBuilder#build()} method
     *
     * @param builder The {@link HttpCallRecordBuilder} instance that created this Event
     */
    APMRecord(final HttpCallRecordBuilder builder) {
        // All attributes are already gathered by the builder before this constructor runs.
        super(builder);
    }

    /**
     * @return primary key of database entry.
     */
    @Contract(pure = true)
    public final Long getRecordPK() {
        return recordPK;
    }

    /**
     * Setter for database entry primary key.
     *
     * @param pk PrimaryKey of database entry for current event.
     */
    public final void setRecordPK(final Long pk) {
        // Set once the record is stored, so the dispatch path can find the row that matches it.
        recordPK = pk;
    }


    /**
     * {@link APMRecord} constructor for NetworkError records. It is created via
     * {@link NetworkErrorRecordBuilder#build()} method
     *
     * @param builder The {@link NetworkErrorRecordBuilder} instance that created this Event
     */
    APMRecord(final NetworkErrorRecordBuilder builder) {
        super(builder);
    }
}
