/*
 * Validation rule checked for every event, since the applied name is null. It compares the size of
 * the event's attribute map with the limit, so only top-level keys count and values that are
 * themselves maps are not looked into.
 */
package com.valranix.appconnect.sdk.core.event.validationrules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.core.event.Event;

import java.util.Map;

/**
 * Rejects events carrying more than {@link #MAX_ATTRIBUTE_COUNT} attributes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MaximumAttributeCountRule implements EventValidationRule {

    /**
     * Largest number of top level attributes an event may carry.
     */
    static final int MAX_ATTRIBUTE_COUNT = 100;

    @Nullable
    @Override
    public final String getAppliedEventName() {
        return null;
    }

    @NonNull
    @Override
    public final String getReason() {
        return "Event has more than " + MAX_ATTRIBUTE_COUNT + " attributes. Dropping event.";
    }

    @Override
    public final boolean isValid(@NonNull final Event event) {
        final Map<String, Object> attributes = event.getAttributes();
        // An event with no attribute map passes. The bound is inclusive: 100 attributes pass and
        // 101 fail.
        return attributes == null || attributes.size() <= MAX_ATTRIBUTE_COUNT;
    }
}
