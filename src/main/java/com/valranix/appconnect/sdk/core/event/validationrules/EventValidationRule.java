package com.valranix.appconnect.sdk.core.event.validationrules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.core.event.Event;

/**
 * A check that an event must pass before it is collected.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface EventValidationRule {

    /**
     * @return the name of the events this rule checks, or null to check every event.
     */
    @Nullable
    String getAppliedEventName();

    /**
     * @return the message logged when an event fails this rule.
     */
    @NonNull
    String getReason();

    /**
     * @param event the event to check.
     * @return {@code true} if the event passes.
     */
    boolean isValid(@NonNull Event event);
}
