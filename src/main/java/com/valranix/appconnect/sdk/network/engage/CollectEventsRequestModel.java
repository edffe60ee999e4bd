/*
 * Request body for one batch of events. The class is marked NullSafe and the list is a
 * RequiredField, so a null list fails conversion instead of sending an empty body.
 */
package com.valranix.appconnect.sdk.network.engage;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Contract;

/**
 * Request body of an event batch: {"events": [...]}.
 */
@NullSafe
public final class CollectEventsRequestModel {

    @RequiredField
    @Json(name = "events")
    private final List<Event> events;

    /**
     * The list reference is stored as is, not copied, so the caller must not change it while the
     * request is pending.
     */
    public CollectEventsRequestModel(@NonNull final List<Event> events) {
        this.events = events;
    }

    @NonNull
    @Contract(pure = true)
    public final List<Event> getEvents() {
        return events;
    }
}
