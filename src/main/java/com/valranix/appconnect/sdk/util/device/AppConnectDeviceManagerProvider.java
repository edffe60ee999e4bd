package com.valranix.appconnect.sdk.util.device;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.ApplicationContextProvider;

/**
 * Holds the device manager of the process.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AppConnectDeviceManagerProvider {

    /**
     * volatile, so other threads that see the instance through the double check see it fully
     * constructed.
     */
    private static volatile AppConnectDeviceManager deviceManager;

    private AppConnectDeviceManagerProvider() {
    }

    /**
     * The application context must have been set up by the SDK before the first call.
     *
     * @return the device manager; the same instance on every call.
     */
    public static AppConnectDeviceManager getDeviceManager() {
        if (deviceManager == null) {
            synchronized (AppConnectDeviceManagerProvider.class) {
                // Checked again inside the lock, so two threads racing past the first check create
                // only one manager.
                if (deviceManager == null) {
                    deviceManager = new AppConnectDeviceManagerImpl(ApplicationContextProvider.getInstance());
                }
            }
        }
        return deviceManager;
    }
}
