package com.valranix.appconnect.sdk.core.user;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Contract;

/**
 * The user of the application, identified by a customer id and described by attributes.
 * Made by {@link AppConnectUserBuilder}.
 */
public final class User {

    @NonNull
    private final String customerId;

    @NonNull
    private final Map<String, Object> attributes;

    User(@NonNull final String customerId, @NonNull final Map<String, Object> attributes) {
        this.customerId = customerId;
        // The map is copied before it is wrapped, so later changes to the caller's map never reach
        // this user. LinkedHashMap keeps the insertion order that getAttributes promises. The
        // values themselves are shared, not copied.
        this.attributes = Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }

    /**
     * @return the customer id of the user.
     */
    @NonNull
    @Contract(pure = true)
    public final String getCustomerId() {
        return customerId;
    }

    /**
     * @return the attributes of the user, in the order they were set; unmodifiable.
     */
    @NonNull
    @Contract(pure = true)
    public final Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public String toString() {
        return "User{customerId='" + customerId + "', attributes=" + attributes + '}';
    }
}
