/*
 * Derives a tracked object's identifying strings. These are its simple class name, a label that
 * falls back to that name and is capped at 80 characters, and an MD5-based hash of that label.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.util.HashUtil;

final class TrackedViewKey {

    @NonNull
    private String className;

    @NonNull
    private String label;

    @NonNull
    private String labelHash;

    TrackedViewKey(@NonNull Object clazz, @Nullable String label) {
        this.className = clazz.getClass().getSimpleName();

        // A 100-character label keeps its first 80 characters; a null label for an instance of a
        // class named MainActivity becomes "MainActivity".
        this.label = label != null ? label : this.className;
        if (this.label.length() > 80) {
            this.label = this.label.substring(0, 80);
        }

        String hash = HashUtil.md5(this.label);

        // If no hash can be computed, the class name is used in its place.
        this.labelHash = hash != null ? hash : this.className;
    }

    @NonNull
    final String getClassName() {
        return className;
    }

    @NonNull
    final String getLabel() {
        return label;
    }

    @NonNull
    final String getLabelHash() {
        return labelHash;
    }
}
