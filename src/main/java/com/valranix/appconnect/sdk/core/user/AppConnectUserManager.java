package com.valranix.appconnect.sdk.core.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.event.EventBuilder;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.TextUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/**
 * Keeps the customer id of the current user and reports user changes as "user.update" events.
 * Events read the customer id from here when they are built.
 */
public final class AppConnectUserManager {

    private static final String USER_UPDATE_EVENT = "user.update";

    @NonNull
    private final UserDataContainer dataContainer;

    AppConnectUserManager(@NonNull final UserDataContainer dataContainer) {
        this.dataContainer = dataContainer;
    }

    /**
     * Forgets the customer id; later events carry none.
     */
    public final void clearUser() {
        // Only the stored id is removed; no event is collected.
        dataContainer.removeCustomerId();
    }

    /**
     * @return the customer id of the current user, or null if no user is set.
     */
    @Nullable
    public final String getCustomerId() {
        return dataContainer.getCustomerId();
    }

    /**
     * Stores the customer id of the user and collects a user update with the user's attributes.
     * A user without a customer id is ignored.
     *
     * @param user the user.
     */
    public final void setUser(@Nullable final User user) {
        if (user == null || TextUtils.isEmpty(user.getCustomerId())) {
            ConnectLog.getInstance().error("User or its customer id is empty. User is not set.");
            return;
        }
        // Stored first, so the update event below is built with the new customer id.
        dataContainer.setCustomerId(user.getCustomerId());

        final EventBuilder builder = newUpdate();
        // Goes through add so Date attributes are formatted by addDate like the other overloads.
        for (Map.Entry<String, Object> attribute : user.getAttributes().entrySet()) {
            add(builder, attribute.getKey(), attribute.getValue());
        }
        collect(builder);
    }

    public final void updateUser(@NonNull final String key, final int value) {
        collect(newUpdate().addInt(key, value));
    }

    public final void updateUser(@NonNull final String key, final boolean value) {
        collect(newUpdate().addBoolean(key, value));
    }

    public final void updateUser(@NonNull final String key, final Date value) {
        collect(newUpdate().addDate(key, value));
    }

    /**
     * Sent without a currency. Use the overload with a currency for monetary values.
     */
    public final void updateUser(@NonNull final String key, final BigDecimal value) {
        collect(newUpdate().addAttributes(key, value));
    }

    /**
     * Updates a monetary value of the user; it is sent with its currency.
     */
    public final void updateUser(@NonNull final String key, final BigDecimal value, @Nullable final String currency) {
        collect(newUpdate().addAmount(key, value, currency));
    }

    public final void updateUser(@NonNull final String key, final String value) {
        collect(newUpdate().addAttributes(key, value));
    }

    /**
     * Goes through add, so a Date passed as Object still uses addDate.
     */
    public final void updateUser(@NonNull final String key, final Object value) {
        final EventBuilder builder = newUpdate();
        add(builder, key, value);
        collect(builder);
    }

    /**
     * Updates several values of the user in one event.
     *
     * @param properties keys and values to update; a null or empty map sends nothing.
     */
    public final void updateUser(@Nullable final Map<String, ?> properties) {
        if (properties == null || properties.isEmpty()) {
            ConnectLog.getInstance().error("User properties are empty. Nothing to update.");
            return;
        }
        final EventBuilder builder = newUpdate();
        for (Map.Entry<String, ?> property : properties.entrySet()) {
            // Each key is added once per event, since a Map holds no duplicate keys.
            add(builder, property.getKey(), property.getValue());
        }
        collect(builder);
    }

    @NonNull
    private static EventBuilder newUpdate() {
        return EventBuilder.newBuilder(USER_UPDATE_EVENT);
    }

    /**
     * Dates go through addDate so they are sent in the SDK's date format.
     */
    private static void add(@NonNull final EventBuilder builder, @NonNull final String key, @Nullable final Object value) {
        if (value instanceof Date) {
            builder.addDate(key, (Date) value);
        } else {
            // A null value is not a Date, so it ends up here.
            builder.addAttributes(key, value);
        }
    }

    private static void collect(@NonNull final EventBuilder builder) {
        // These events carry the name that RecurringUserUpdateRule checks, so one equal to the
        // last accepted update, for the same customer, can be dropped.
        AppConnect.collectEvent(builder.build());
    }
}
