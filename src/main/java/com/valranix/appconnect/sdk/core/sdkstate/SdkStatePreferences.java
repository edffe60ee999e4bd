/*
 * Gives typed access to two keys in the preferences file named by getFileName: a boolean first
 * open flag that defaults to false and a settings signature string that defaults to null. Both
 * setters go through edit() and apply(), so each write changes one key without touching the other.
 */
package com.valranix.appconnect.sdk.core.sdkstate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.util.AppConnectPreferences;

/**
 * Remembers whether the first open was reported and the last reported device settings.
 */
final class SdkStatePreferences extends AppConnectPreferences {

    private static final String KEY_FIRST_OPEN = "firstOpenTriggered";
    private static final String KEY_SETTINGS = "lastReportedSettings";

    SdkStatePreferences(@NonNull final AppConnectSharedPreferencesProvider provider) {
        super(provider);
    }

    @Override
    protected final String getFileName() {
        return "appconnect.sdkstate";
    }

    final boolean isFirstOpenTriggered() {
        return getPreferences().getBoolean(KEY_FIRST_OPEN, false);
    }

    final void setFirstOpenTriggered() {
        getPreferences().edit().putBoolean(KEY_FIRST_OPEN, true).apply();
    }

    @Nullable
    final String getLastReportedSettings() {
        // Null means no settings have been reported yet. The state client treats it as different
        // from any signature.
        return getPreferences().getString(KEY_SETTINGS, null);
    }

    final void setLastReportedSettings(@NonNull final String settings) {
        getPreferences().edit().putString(KEY_SETTINGS, settings).apply();
    }
}
