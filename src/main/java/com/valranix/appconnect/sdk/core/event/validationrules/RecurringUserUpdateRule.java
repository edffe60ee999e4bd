package com.valranix.appconnect.sdk.core.event.validationrules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.util.ObjectsCompat;

import com.valranix.appconnect.sdk.core.event.Event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rejects a "user.update" event that repeats the last accepted one: same customer and same
 * attributes. The last accepted update is kept for the process, since a new rule is made for
 * every event.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class RecurringUserUpdateRule implements EventValidationRule {

    private static final Object LOCK = new Object();

    @Nullable
    private static String lastCustomerId;

    @Nullable
    private static Map<String, Object> lastAttributes;

    /**
     * Needed besides the two fields, since a first update with null customer id and null
     * attributes must still pass.
     */
    private static boolean hasLastUpdate;

    @Nullable
    @Override
    public final String getAppliedEventName() {
        return "user.update";
    }

    @NonNull
    @Override
    public final String getReason() {
        return "User update is the same as the previous one. Dropping event.";
    }

    @Override
    public final boolean isValid(@NonNull final Event event) {
        // The fields are static and shared by all rule instances, so comparing and remembering
        // happen as one step across threads.
        synchronized (LOCK) {
            final Map<String, Object> attributes = event.getAttributes();
            // Maps are compared by content, so an equal map in another instance counts as a
            // repeat.
            if (hasLastUpdate
                    && ObjectsCompat.equals(lastCustomerId, event.getCustomerId())
                    && ObjectsCompat.equals(lastAttributes, attributes)) {
                // A rejected event leaves the remembered update unchanged.
                return false;
            }
            // A copy, so later changes to the event's map do not change the remembered update.
            hasLastUpdate = true;
            lastCustomerId = event.getCustomerId();
            lastAttributes = attributes == null ? null : new LinkedHashMap<>(attributes);
            return true;
        }
    }
}
