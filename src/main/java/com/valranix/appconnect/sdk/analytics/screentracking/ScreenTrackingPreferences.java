/*
 * Persists the id of the last visible view in a preferences file of its own, named by getFileName,
 * through the provider passed to the base class.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.util.AppConnectPreferences;

/**
 * Stores the last visible view id in shared preferences, so it is still known after a restart.
 */
final class ScreenTrackingPreferences extends AppConnectPreferences implements ScreenTrackingStorage
{
    private static final String KEY_LAST_VIEW_ID = "lastViewId";

    ScreenTrackingPreferences(AppConnectSharedPreferencesProvider sharedPreferencesProvider)
    {
        super(sharedPreferencesProvider);
    }

    @Override
    protected final String getFileName()
    {
        return "appconnect.screentracking";
    }

    @Nullable
    @Override
    public final String getLastViewId()
    {
        return getPreferences().getString(KEY_LAST_VIEW_ID, null);
    }

    @Override
    public final void setLastViewId(@Nullable String lastViewId)
    {
        // On Android, storing null removes the key, so getLastViewId returns null again. apply
        // updates the in-memory values at once and writes them to disk in the background.
        getPreferences().edit()
                        .putString(KEY_LAST_VIEW_ID, lastViewId)
                        .apply();
    }
}
