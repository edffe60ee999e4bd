/*
 * Lazily builds one AppConnectEventManager for the whole process and hands it out. The first call
 * to getEventManager wires an EventManagerImpl to an anonymous EventManagerDependencies. Its
 * getters look up the event database, the dispatcher from DataDispatcherProvider, the AppConnect
 * config and the logger each time they are called, rather than capturing them once.
 */
package com.valranix.appconnect.sdk.core.event;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.AppConnectConfig;
import com.valranix.appconnect.sdk.db.AppConnectDataDBI;
import com.valranix.appconnect.sdk.db.AppConnectDatabase;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.Logger;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

/**
 * This class provides {@link AppConnectEventManager} instance.
 */
public final class AppConnectEventManagerProvider {

    /**
     * Volatile so that the unlocked first check in getEventManager sees a fully constructed
     * instance once another thread has published it.
     */
    private static volatile AppConnectEventManager eventManager = null;

    /**
     * Private constructor for not to be instantiated and not extended.
     */
    private AppConnectEventManagerProvider() {
    }

    @RestrictTo(LIBRARY)
    public static AppConnectEventManager getEventManager() {
        if (eventManager == null) {
            // The lock is taken on EventManagerImpl.class, not on this provider. The second null
            // check inside it makes a caller that waited on the lock reuse the instance the first
            // caller built instead of creating another.
            synchronized (EventManagerImpl.class) {
                if (eventManager == null) {
                    final EventManagerDependencies eventManagerDependencies =
                            new EventManagerDependencies() {
                                @Override
                                public AppConnectDataDBI getEventDatabase() {
                                    return AppConnectDatabase.getInstance().getEventDB();
                                }

                                @Override
                                public AppConnectDataDispatcher getEventDispatcher() {
                                    return DataDispatcherProvider.getDispatcher();
                                }

                                @Override
                                public AppConnectConfig getConfig() {
                                    return AppConnect.getConfig();
                                }

                                @Override
                                public Logger getLogger() {
                                    return ConnectLog.getInstance();
                                }
                            };
                    eventManager = new EventManagerImpl(eventManagerDependencies);
                }
            }
        }
        return eventManager;
    }

}
