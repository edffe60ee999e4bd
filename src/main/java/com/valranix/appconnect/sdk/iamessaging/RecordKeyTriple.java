/*
 * Immutable holder for three nullable strings, each returned by its getter exactly as passed to
 * the constructor.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.Nullable;

final class RecordKeyTriple {

    /**
     * Any of the three may be null; nothing here checks or combines them.
     */
    @Nullable
    private final String primary;
    @Nullable
    private final String secondary;
    @Nullable
    private final String tertiary;

    RecordKeyTriple(@Nullable String primary,
                    @Nullable String secondary,
                    @Nullable String tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }


    @Nullable
    final String getPrimary() {
        return primary;
    }

    @Nullable
    final String getSecondary() {
        return secondary;
    }

    @Nullable
    final String getTertiary() {
        return tertiary;
    }
}
