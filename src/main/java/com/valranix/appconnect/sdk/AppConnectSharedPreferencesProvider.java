package com.valranix.appconnect.sdk;

import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

/**
 * Opens the shared preferences files of the SDK.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AppConnectSharedPreferencesProvider {

    /**
     * @param name name of the preferences file.
     * @return the private shared preferences with the given name.
     */
    SharedPreferences getSharedPreferences(String name);
}
