package com.valranix.appconnect.sdk.core.user;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.ApplicationContextProvider;

/**
 * Holds the user manager of the process.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectUserManagerProvider {

    /**
     * Volatile, so a thread that sees the field set also sees the fully built manager.
     */
    private static volatile AppConnectUserManager manager;

    private AppConnectUserManagerProvider() {
    }

    /**
     * The SDK must have been initialized, since the customer id is kept in shared preferences.
     *
     * @return the user manager.
     */
    public static AppConnectUserManager getManager() {
        if (manager == null) {
            synchronized (AppConnectUserManagerProvider.class) {
                // Checked again under the lock, so two threads that both passed the first check
                // build only one manager.
                if (manager == null) {
                    manager = new AppConnectUserManager(
                            new UserPreferences(ApplicationContextProvider.getInstance()));
                }
            }
        }
        return manager;
    }
}
