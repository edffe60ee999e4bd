/*
 * Keeps a persisted geofence-enabled flag and, while it is set, subscribes this object to the
 * shared LocationUpdateManager so that each location update schedules a
 * GeofenceRegistrationJobService job carrying that location's coordinates. Construction restores
 * the saved state: a set flag re-subscribes at once, and a SecurityException during that step
 * clears the flag. Disabling unsubscribes, removes geofences registered through the geofence
 * pending intent, and clears the flag. isEnabled reads the stored flag, not the live subscription.
 */
package com.valranix.appconnect.sdk.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.location.Location;

import androidx.annotation.RequiresPermission;

import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.scheduler.AppConnectJobSchedulerProvider;
import com.valranix.appconnect.sdk.scheduler.Job;
import com.valranix.appconnect.sdk.util.ConnectLog;

final class GeofencingClientImpl implements AppConnectGeofencing, LocationChangeListener {

    private ConnectLog log;

    private LocationStateContainer locationState;

    @SuppressLint("MissingPermission")
    GeofencingClientImpl(AppConnectSharedPreferencesProvider appConnectSharedPreferencesProvider, ConnectLog log) {
        this.locationState = new LocationStatePreferences(appConnectSharedPreferencesProvider);
        this.log = log;
        // Resubscribes only when an earlier session left the stored flag true, so a fresh install
        // or a disabled client does nothing here.
        if (this.locationState.isGeofenceEnabled()) {
            try {
                ConnectLog.getInstance().verbose("A Geofencing client has been initiated.");
                enableGeoFencing();
            } catch (SecurityException e) {
                // Clearing the flag makes isEnabled report false and stops later constructions
                // from retrying the same failing enable.
                this.locationState.setGeofenceEnabled(false);
                log.verbose("Caught an exception while enabling GeofencingClient. error=" + e.getMessage());
            }
        }
    }

    /**
     * This is a callback method that will be called whenever
     * there is a location update received in the application.
     *
     * @param location       the last known location.
     */
    @Override
    public void onLocationChanged(Location location) {
        log.verbose("GeofencingClient triggered with location change.");
        log.verbose("GeofencingClient scheduling a job to fetch nearby geo-fences.");
        // The job's extras hold only latitude and longitude, and the tag ties the job to
        // GeofenceRegistrationJobService.
        AppConnectJobSchedulerProvider.getJobScheduler().schedule(new Job.Builder()
                .setService(GeofenceRegistrationJobService.class)
                .setExtras(GeofenceRegistrationJobService.createInputData(location.getLatitude(), location.getLongitude()))
                .setTag(GeofenceRegistrationJobService.TAG)
                .setExistingWorkPolicy(0)
                .setConstraints(2).build());
    }

    @Override
    public void disableGeoFencing() {
        // If this was the last subscriber, the manager also stops the fused location updates.
        LocationUpdateManager.getInstance().removeSubscriber(this);
        // The returned Task is not awaited, so the flag below is cleared before geofence removal
        // has finished.
        LocationUpdateManager.removeGeofences(LocationUpdateManager.getGeofencePendingIntent());
        this.locationState.setGeofenceEnabled(false);
        this.log.verbose("Geofencing client has been disabled successfully.");
    }

    @TargetApi(29)
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, conditional = true)
    @Override
    public void enableGeoFencing() {
        // addSubscriber ignores a subscriber that is already present, so a repeated enable keeps
        // one subscription but still rewrites the flag.
        LocationUpdateManager.getInstance().addSubscriber(this);
        this.locationState.setGeofenceEnabled(true);
        this.log.verbose("Geofencing client has been enabled successfully.");
    }

    @Override
    public boolean isEnabled() {
        return this.locationState.isGeofenceEnabled();
    }
}
