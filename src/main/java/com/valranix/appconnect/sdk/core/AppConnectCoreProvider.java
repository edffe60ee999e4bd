/*
 * Lazily builds and caches one AppConnectCore and wires it to an anonymous dependencies object.
 * That object's getters forward to each subsystem's provider or singleton at every call. Because
 * the getters resolve late, the core's construction touches only the session controller and the
 * application state tracker, which it subscribes to then; the other subsystems are looked up when
 * first used. The class is restricted to library use.
 */
package com.valranix.appconnect.sdk.core;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.analytics.screentracking.AppConnectScreenTrackerProvider;
import com.valranix.appconnect.sdk.analytics.screentracking.ScreenTrackerClient;
import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateController;
import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateControllerProvider;
import com.valranix.appconnect.sdk.analytics.state.AppConnectApplicationStateTracker;
import com.valranix.appconnect.sdk.analytics.state.ApplicationStateTracker;
import com.valranix.appconnect.sdk.apm.APMClient;
import com.valranix.appconnect.sdk.core.event.AppConnectEventManager;
import com.valranix.appconnect.sdk.core.event.AppConnectEventManagerProvider;
import com.valranix.appconnect.sdk.core.user.AppConnectUserManager;
import com.valranix.appconnect.sdk.core.user.AppConnectUserManagerProvider;
import com.valranix.appconnect.sdk.db.AppConnectDataDBI;
import com.valranix.appconnect.sdk.db.AppConnectDatabase;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManager;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectCoreProvider {

    /**
     * Set on the first getCoreClient call and never cleared in this class.
     */
    private static AppConnectCore coreClient;

    private AppConnectCoreProvider() {
        // prevent instantiation
    }

    public static AppConnectCore getCoreClient() {
        // The first call constructs the core, which subscribes to session and application state at
        // once; later calls return the cached instance.
        if (coreClient == null) {
            // Each getter calls its provider anew instead of capturing a value, so the core always
            // sees whatever instance the provider returns at that moment.
            coreClient = new AppConnectCoreImpl(new AppConnectCoreDependencies() {
                @Override
                public final AppConnectEventManager getEventManager() {
                    return AppConnectEventManagerProvider.getEventManager();
                }

                @Override
                public final AppConnectUserManager getUserManager() {
                    return AppConnectUserManagerProvider.getManager();
                }

                @Override
                public final ScreenTrackerClient getScreenTracker() {
                    return AppConnectScreenTrackerProvider.getScreenTracker();
                }

                @Override
                public final AppConnectDeviceManager getDeviceManager() {
                    return AppConnectDeviceManagerProvider.getDeviceManager();
                }

                @Override
                public final AppConnectDataDBI getEventDB() {
                    // The event database is reached through the shared database instance at every
                    // call.
                    return AppConnectDatabase.getInstance()
                            .getEventDB();
                }

                @Override
                public final AppConnectSessionStateController getSessionStateController() {
                    return AppConnectSessionStateControllerProvider.getSessionController();
                }

                @Override
                public final AppConnectApplicationStateTracker getApplicationStateTracker() {
                    return ApplicationStateTracker.getInstance();
                }

                @Override
                public final APMClient getAPMClient() {
                    // The APM client comes from AppConnect, the same class that supplies the
                    // config the core reads.
                    return AppConnect.getAPMClient();
                }
            });
        }
        return coreClient;
    }
}
