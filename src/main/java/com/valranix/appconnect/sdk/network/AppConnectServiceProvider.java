/*
 * Hands out Retrofit service interfaces for the SDK's API areas, all created through the shared
 * RetrofitClientHolder so they share one HTTP client and one Moshi setup. The getters keep no
 * references: each asks RetrofitClientHolder.getInstance() afresh, so after clear() the next
 * getter call builds a new client from the current configuration, while services fetched earlier
 * keep using the old one.
 */
package com.valranix.appconnect.sdk.network;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.apm.AppConnectAPMService;
import com.valranix.appconnect.sdk.core.AppConnectCoreService;
import com.valranix.appconnect.sdk.iamessaging.AppConnectInAppMessageService;
import com.valranix.appconnect.sdk.location.AppConnectGeofenceService;
import com.valranix.appconnect.sdk.snapshot.AppConnectSnapshotService;

/**
 * This class is used to provide the appconnect services.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AppConnectServiceProvider {

    /**
     * Created lazily on the first getInstance call and never reset; clear() drops only the
     * Retrofit holder behind it.
     */
    private static AppConnectServiceProvider instance;

    private AppConnectServiceProvider() {
    }

    /**
     * Returns the {@link AppConnectServiceProvider} singleton instance
     */
    public static AppConnectServiceProvider getInstance() {
        if (instance == null) {
            instance = new AppConnectServiceProvider();
        }
        return instance;
    }

    /**
     * A function invoked to reset instance variables
     */
    public final void clear() {
        // Drops the holder and its cached services; nothing is rebuilt until a getter runs.
        RetrofitClientHolder.reset();
    }

    public final AppConnectAPMService getAPMService() {
        return RetrofitClientHolder.getInstance().getService(AppConnectAPMService.class);
    }

    public final AppConnectCommonService getCommonService() {
        return RetrofitClientHolder.getInstance().getService(AppConnectCommonService.class);
    }

    public final AppConnectCoreService getCoreService() {
        return RetrofitClientHolder.getInstance().getService(AppConnectCoreService.class);
    }

    public final AppConnectGeofenceService getGeofencingService() {
        return RetrofitClientHolder.getInstance().getService(AppConnectGeofenceService.class);
    }

    public final AppConnectInAppMessageService getInAppMessagingService() {
        return RetrofitClientHolder.getInstance().getService(AppConnectInAppMessageService.class);
    }

    public final AppConnectSnapshotService getSnapshotService() {
        return RetrofitClientHolder.getInstance().getService(AppConnectSnapshotService.class);
    }
}
