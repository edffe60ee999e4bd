package com.valranix.appconnect.sdk.iamessaging.conditions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The values of a condition; a condition without values gives an empty list.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ListOperand {

    @NonNull
    private final List<String> values;

    public ListOperand(@Nullable List<String> values) {
        // Copied and wrapped, so later changes to the caller's list do not reach the operators and
        // getValues cannot be changed.
        this.values = values == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(values));
    }

    @NonNull
    public final List<String> getValues() {
        return values;
    }

    /**
     * @return the first value, or null when there is none
     */
    @Nullable
    public final String getFirstValue() {
        // The ordering operators read only this value.
        return values.isEmpty() ? null : values.get(0);
    }
}
