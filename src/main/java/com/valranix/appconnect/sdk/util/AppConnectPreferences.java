package com.valranix.appconnect.sdk.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;

/**
 * Base of the SDK's preference stores; each subclass keeps its values in a file of its own,
 * named by {@link #getFileName()}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class AppConnectPreferences {

    @NonNull
    private final AppConnectSharedPreferencesProvider preferencesProvider;

    protected AppConnectPreferences(@NonNull final AppConnectSharedPreferencesProvider preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * @return the shared preferences of this store's file.
     */
    @NonNull
    public SharedPreferences getPreferences() {
        // The store is looked up by name on every call rather than held, so getFileName() must
        // return the same name each time, including when a subclass calls this from its
        // constructor.
        return preferencesProvider.getSharedPreferences(getFileName());
    }

    /**
     * @return name of the preferences file of this store.
     */
    protected abstract String getFileName();
}
