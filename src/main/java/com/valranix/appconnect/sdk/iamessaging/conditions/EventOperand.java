package com.valranix.appconnect.sdk.iamessaging.conditions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.network.AppConnectJsonConverter;
import com.valranix.appconnect.sdk.network.models.DeviceProperty;
import com.valranix.appconnect.sdk.util.MapUtils;
import com.valranix.moshi.Types;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

/**
 * The event side of a condition: the event attributes or the device properties of the event. A
 * key with dots ("a.b") reaches into nested maps when no attribute has the whole key.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class EventOperand {

    @NonNull
    private final Map<String, Object> source;

    @Nullable
    private Object value;

    public EventOperand(@Nullable Map<String, Object> attributes) {
        // Null attributes become an empty map, so every lookup finds nothing instead of throwing.
        this.source = attributes == null ? Collections.<String, Object>emptyMap() : attributes;
    }

    /**
     * Device properties are read under their JSON names, such as "osVersion" or "language".
     */
    @SuppressWarnings("unchecked")
    public EventOperand(@Nullable DeviceProperty deviceProperty) {
        Map<String, Object> properties = null;
        if (deviceProperty != null) {
            final AppConnectJsonConverter converter = AppConnectJsonConverter.getInstance();
            // A JSON round trip turns the object into a map keyed by its JSON field names.
            properties = (Map<String, Object>) converter.fromJson(converter.toJson(deviceProperty),
                    Types.newParameterizedType(Map.class, String.class, Object.class));
        }
        this.source = properties == null ? Collections.<String, Object>emptyMap() : properties;
    }

    /**
     * Looks the key up and keeps its value for the operators.
     *
     * @param key attribute key
     * @return true if the key has a non-null value
     */
    @SuppressWarnings("unchecked")
    public final boolean findOperandValueForKey(@Nullable String key) {
        // Reset first, so a failed lookup never leaves the value of an earlier key behind.
        value = null;
        if (key == null) {
            return false;
        }
        value = source.get(key);
        // Only when the whole key misses and the dot is not first: "a.b" tries the attribute
        // "a.b", then source["a"]["b"].
        if (value == null && key.indexOf('.') > 0) {
            value = MapUtils.flattenGet(source,
                    new LinkedList<>(Arrays.asList(key.split("\\."))),
                    input -> input instanceof Map ? (Map<String, Object>) input : null);
        }
        // A key present with a null value counts as missing.
        return value != null;
    }

    /**
     * @return the value found by the last {@link #findOperandValueForKey(String)} call
     */
    @Nullable
    public final Object getValue() {
        return value;
    }
}
