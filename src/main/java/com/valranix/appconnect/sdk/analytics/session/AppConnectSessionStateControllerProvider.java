package com.valranix.appconnect.sdk.analytics.session;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Provides the {@link AppConnectSessionStateController} of the SDK.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class AppConnectSessionStateControllerProvider {

    private AppConnectSessionStateControllerProvider() {
        // prevent object creation
    }

    /**
     * Returns the shared session controller; every call returns the same instance.
     */
    @NonNull
    public static AppConnectSessionStateController getSessionController() {
        // Callers get SessionManager's shared instance but only through the controller interface:
        // the session getter and the subscription methods.
        return SessionManager.getInstance();
    }
}
