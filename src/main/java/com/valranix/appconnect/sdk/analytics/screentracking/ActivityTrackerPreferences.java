/*
 * Persists the exit time of a frozen activity as a single long in an AppConnectPreferences file,
 * so the value outlives this object. A stored zero is the marker for no time.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.util.AppConnectPreferences;

final class ActivityTrackerPreferences extends AppConnectPreferences implements ActivityTrackerStorage
{
    ActivityTrackerPreferences(AppConnectSharedPreferencesProvider sharedPreferencesProvider)
    {
        super(sharedPreferencesProvider);
    }

    @Override
    protected final String getFileName()
    {
        return "a3da6c1ae3491903ce56b53416b7e869c5060d37";
    }

    @Override
    public final long getExitTimeOfFrozenActivity()
    {
        return getPreferences().getLong("952f877edb1f2df5aca4f237d62859c5dc52c6c4", 0);
    }

    @Override
    public final boolean hasExitTimeOfFrozenActivity()
    {
        // A real exit time of 0 would read as absent; any other value, negative ones included,
        // counts as present.
        return getExitTimeOfFrozenActivity() != 0;
    }

    @Override
    public final void removeExitTimeOfFrozenActivity()
    {
        setExitTimeOfFrozenActivity(0);
    }

    @Override
    public final void setExitTimeOfFrozenActivity(long exitTimeOfFrozenActivity)
    {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a read made right afterwards already sees the new value.
        getPreferences().edit()
                        .putLong("952f877edb1f2df5aca4f237d62859c5dc52c6c4", exitTimeOfFrozenActivity)
                        .apply();
    }
}
