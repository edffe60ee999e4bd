package com.valranix.appconnect.sdk.location;

/**
 * AppConnect geofencing module config. Geofencing itself is switched on and off with
 * {@link com.valranix.appconnect.sdk.AppConnect#enableGeoFencing()} and
 * {@link com.valranix.appconnect.sdk.AppConnect#disableGeoFencing()}, whose state is kept in
 * preferences; this config holds no options yet.
 */
public class AppConnectGeofencingConfig {

    /**
     * An instance carries no state, so any two instances behave the same.
     */
    public AppConnectGeofencingConfig() {
    }
}
