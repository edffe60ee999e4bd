package com.valranix.appconnect.sdk.location;

/**
 * Holds the persistent location state of the SDK.
 */
interface LocationStateContainer {

    /**
     * @return whether geofencing is enabled.
     */
    boolean isGeofenceEnabled();

    /**
     * @param isEnabled whether geofencing is enabled.
     */
    void setGeofenceEnabled(boolean isEnabled);
}
