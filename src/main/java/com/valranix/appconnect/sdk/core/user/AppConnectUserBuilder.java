package com.valranix.appconnect.sdk.core.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Contract;

/**
 * Builds a {@link User} to be passed to {@code AppConnect.setUser}. A property set to null is
 * left out of the user.
 */
public final class AppConnectUserBuilder {

    @NonNull
    private final String customerId;

    @NonNull
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    /**
     * @param customerId the id that identifies the user in the application.
     */
    public AppConnectUserBuilder(@NonNull final String customerId) {
        this.customerId = customerId;
    }

    /**
     * @param email e-mail address of the user.
     * @return this builder.
     */
    @Contract("_ -> this")
    public AppConnectUserBuilder setEmail(@Nullable final String email) {
        // These keys become attribute names of the "user.update" event that setUser collects.
        return put("email", email);
    }

    /**
     * @param firstName first name of the user.
     * @return this builder.
     */
    @Contract("_ -> this")
    public AppConnectUserBuilder setFirstName(@Nullable final String firstName) {
        return put("firstName", firstName);
    }

    /**
     * @param phoneNumber phone number of the user.
     * @return this builder.
     */
    @Contract("_ -> this")
    public AppConnectUserBuilder setPhoneNumber(@Nullable final String phoneNumber) {
        return put("phoneNumber", phoneNumber);
    }

    /**
     * @return a new user with the values set so far.
     */
    @NonNull
    @Contract(" -> new")
    public User build() {
        // customerId is not checked here. AppConnectUserManager.setUser ignores a user whose
        // customer id is empty.
        return new User(customerId, attributes);
    }

    private AppConnectUserBuilder put(@NonNull final String key, @Nullable final Object value) {
        if (value == null) {
            // Null removes a value set earlier, so setEmail("a") followed by setEmail(null) leaves
            // email out of the user.
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
        return this;
    }
}
