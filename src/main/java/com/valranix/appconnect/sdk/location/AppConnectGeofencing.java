package com.valranix.appconnect.sdk.location;

import android.Manifest;
import android.annotation.TargetApi;

import androidx.annotation.RequiresPermission;

/**
 * Client that registers the nearby geofences of the app on the device and shows their push
 * notifications on enter and exit.
 */
public interface AppConnectGeofencing {

    /**
     * Stops location updates, removes the registered geofences and saves the disabled state.
     */
    void disableGeoFencing();

    /**
     * Starts location updates to register nearby geofences and saves the enabled state, so
     * geofencing resumes on the next start.
     */
    @TargetApi(29)
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION}, conditional = true)
    void enableGeoFencing();

    /**
     * @return whether geofencing is enabled.
     */
    boolean isEnabled();
}
