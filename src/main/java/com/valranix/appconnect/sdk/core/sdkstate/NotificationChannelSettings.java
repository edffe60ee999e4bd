/*
 * Immutable value for one notification channel, read through its getters and compared by equals
 * and hashCode over all three fields. The MapProperty and Json annotations give the same keys, id,
 * name and enabled, whether the object is turned into a map or into JSON.
 */
package com.valranix.appconnect.sdk.core.sdkstate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.valranix.appconnect.sdk.annotations.MapProperty;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;

/**
 * State of one notification channel of the application.
 */
public final class NotificationChannelSettings {

    @MapProperty("id")
    @Json(name = "id")
    @NonNull
    private final String id;

    @MapProperty("name")
    @Json(name = "name")
    @Nullable
    private final String name;

    @MapProperty("enabled")
    @Json(name = "enabled")
    private final boolean enabled;

    public NotificationChannelSettings(@NonNull final String id,
                                       @Nullable final String name,
                                       final boolean enabled) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
    }

    @NonNull
    @Contract(pure = true)
    public final String getId() {
        return id;
    }

    @Nullable
    @Contract(pure = true)
    public final String getName() {
        return name;
    }

    @Contract(pure = true)
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NotificationChannelSettings)) {
            return false;
        }
        final NotificationChannelSettings that = (NotificationChannelSettings) other;
        // The name may be null, so it is compared with ObjectsCompat.equals, while the non-null id
        // is compared directly. Two channels that differ only in enabled are unequal.
        return enabled == that.enabled && id.equals(that.id) && ObjectsCompat.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal channels get equal hashes in
        // sets and maps.
        return ObjectsCompat.hash(id, name, enabled);
    }

    @Override
    public String toString() {
        return "NotificationChannelSettings{id='" + id + "', name='" + name + "', enabled=" + enabled + '}';
    }
}
