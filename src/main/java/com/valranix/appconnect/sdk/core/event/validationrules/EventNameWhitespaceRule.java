/*
 * Validation rule applied to every event, since getAppliedEventName returns null. isValid scans
 * the event name one character at a time and stops at the first whitespace, and the reason text is
 * what gets logged for a rejected name.
 */
package com.valranix.appconnect.sdk.core.event.validationrules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.util.TextUtils;

/**
 * Rejects events whose name is empty or contains whitespace.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class EventNameWhitespaceRule implements EventValidationRule {

    @Nullable
    @Override
    public final String getAppliedEventName() {
        return null;
    }

    @NonNull
    @Override
    public final String getReason() {
        return "Event name must not be empty or contain whitespace. Dropping event.";
    }

    @Override
    public final boolean isValid(@NonNull final Event event) {
        final String eventName = event.getEventName();
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        // Character.isWhitespace also covers tabs and line breaks. For example, "app open" fails
        // at index 3, while "app_open" passes.
        for (int i = 0; i < eventName.length(); i++) {
            if (Character.isWhitespace(eventName.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
