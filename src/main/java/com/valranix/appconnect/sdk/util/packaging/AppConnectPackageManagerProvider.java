/*
 * Static entry point that hands out the SDK's package manager, with a private constructor so the
 * class is never instantiated.
 */
package com.valranix.appconnect.sdk.util.packaging;

import com.valranix.appconnect.sdk.ApplicationContextProvider;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * AppConnect package manager provider.
 */
public final class AppConnectPackageManagerProvider {

    private static AppConnectPackageManager packageManager;

    private AppConnectPackageManagerProvider() {
        // do nothing
    }

    @NotNull
    @Contract(" -> new")
    public static AppConnectPackageManager getPackageManager() {
        if (packageManager == null) {
            packageManager = new AppConnectPackageManagerImpl(ApplicationContextProvider.getInstance().getContext());
        }

        // Each call returns a newly built manager made from the application object held by
        // ApplicationContextProvider, so callers get package data read at the time of the call.
        return new AppConnectPackageManagerImpl(ApplicationContextProvider.getInstance().getApplication());
    }
}
