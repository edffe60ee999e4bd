package com.valranix.appconnect.sdk.apm;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

import java.util.List;

/**
 * Collects APM records and lets subscribers watch events filtered by name.
 */
public interface APMClient {
    /**
     * Collects APM record.
     *
     * @param record The record to be recorded.
     */
    void collectAPMRecord(@NonNull APMRecord record);

    /**
     * Only events whose names appear in the given list reach the subscriber.
     */
    void subscribeToEvents(Subscriber<Event> subscriber, List<String> eventNames);

    void unsubscribeFromEvents(Subscriber<Event> subscriber);
}
