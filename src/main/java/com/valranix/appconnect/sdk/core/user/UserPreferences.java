/*
 * Keeps one customer id string in a preferences file supplied through the parent class, and reads,
 * writes and removes it under a single fixed key.
 */
package com.valranix.appconnect.sdk.core.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.util.AppConnectPreferences;

final class UserPreferences
        extends AppConnectPreferences
        implements UserDataContainer {

    UserPreferences(final @NonNull AppConnectSharedPreferencesProvider sharedPreferencesProvider) {
        super(sharedPreferencesProvider);
    }

    @Nullable
    @Override
    public final String getCustomerId() {
        // Returns null when no id has been stored or after removeCustomerId.
        return getPreferences().getString("eabbb209e71ef6e4eb07836ee7e9fd614be62313", null);
    }

    @Override
    public final void removeCustomerId() {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // following getCustomerId already returns null.
        getPreferences().edit().remove("eabbb209e71ef6e4eb07836ee7e9fd614be62313").apply();
    }

    @Override
    public final void setCustomerId(final @NonNull String customerId) {
        // The same key as the getter and remover, so the three calls work on one entry.
        getPreferences().edit().putString("eabbb209e71ef6e4eb07836ee7e9fd614be62313", customerId).apply();
    }

    @Override
    protected final @NonNull String getFileName() {
        // Fixed name returned when the parent class asks which file holds these values.
        return "5d56987ce45da086d03e1c67da21ab7afa4776ca";
    }

}
