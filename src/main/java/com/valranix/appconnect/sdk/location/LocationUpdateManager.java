/*
 * Singleton that shares one fused-location update stream among LocationChangeListener subscribers.
 * Adding a new subscriber requests updates with a fixed LocationRequest built from integer
 * resources, and removing the last one stops them. Both calls use one lazily created pending
 * intent aimed at AppConnectLocationChangeBroadcastReceiver. Locations passed to onLocationChanged
 * are forwarded to every subscriber. Static helpers build the geofence broadcast pending intent
 * and remove geofences registered with it.
 */
package com.valranix.appconnect.sdk.location;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.annotation.RequiresPermission;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.R;
import com.valranix.appconnect.sdk.util.AppConnectResourceRepository;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

/**
 * This is the manager class that handles the Location updates.
 * <p>
 * You can add and remove your subscriptions in order to manage location updates freely.
 */
class LocationUpdateManager {

    private static LocationUpdateManager instance;

    /**
     * Cached so that requesting and removing location updates both pass the same PendingIntent
     * instance.
     */
    private PendingIntent pendingIntent;

    /**
     * Listeners are notified in the order they were added, and addSubscriber keeps entries unique.
     */
    private ArrayList<LocationChangeListener> subscribers = new ArrayList<>();

    private final FusedLocationProviderClient fusedLocationClient;

    private LocationRequest locationRequest;

    static LocationUpdateManager getInstance() {
        if (instance == null) {
            instance = new LocationUpdateManager();
        }
        return instance;
    }

    private LocationUpdateManager() {
        // The application context is used because this instance lives for the whole process.
        this.fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(ApplicationContextProvider.getInstance().getContext());
        this.locationRequest = LocationRequest.create();
        // The interval and fastest interval are in milliseconds, and the smallest displacement
        // below is in meters.
        locationRequest.setInterval(AppConnectResourceRepository.getInstance().getInteger(R.integer.appConnect_location_request_interval));
        locationRequest.setFastestInterval(AppConnectResourceRepository.getInstance().getInteger(R.integer.appConnect_location_request_fastest_interval));
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setSmallestDisplacement(AppConnectResourceRepository.getInstance().getInteger(R.integer.appConnect_location_request_min_displacement_meter));
    }

    private PendingIntent getPendingIntent() {
        if (this.pendingIntent == null) {
            this.pendingIntent = AppConnectLocationChangeBroadcastReceiver.newIntent();
        }
        return this.pendingIntent;
    }

    /**
     * Returns whether the subscriber was present. The empty check runs even when it was absent, so
     * a call with no subscribers still issues removeLocationUpdates.
     */
    final boolean removeSubscriber(LocationChangeListener subscriber) {
        boolean result = this.subscribers.remove(subscriber);
        if (subscribers.isEmpty()) {
            ConnectLog.getInstance().debug("No Subscriber found, stopping location updates...");
            this.fusedLocationClient.removeLocationUpdates(getPendingIntent());
        }
        return result;
    }

    @TargetApi(29)
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, conditional = true)
    final void addSubscriber(LocationChangeListener subscriber) {
        // The duplicate check relies on equals, which compares identity unless a listener
        // overrides it.
        if (this.subscribers.contains(subscriber)) {
            ConnectLog.getInstance().error("You already have a subscription with this subscriber !");
            return;
        }

        // The subscriber is kept even when the request below fails, because the SecurityException
        // is only logged.
        this.subscribers.add(subscriber);
        try {
            // Each new subscriber requests again with the same pending intent, which replaces the
            // existing request rather than adding a second stream.
            this.fusedLocationClient.requestLocationUpdates(locationRequest, getPendingIntent());
            ConnectLog.getInstance().verbose("Starting/Invalidating location updates...");
        } catch (SecurityException exception) {
            ConnectLog.getInstance().error("Location permissions are not met", exception);
        }
    }

    private void notifySubscribers(Location location) {
        for (LocationChangeListener subscriber : subscribers) {
            subscriber.onLocationChanged(location);
        }
    }

    /**
     * Static so that callers such as disableGeoFencing can rebuild the intent without the
     * singleton.
     */
    static PendingIntent getGeofencePendingIntent() {
        Context context = ApplicationContextProvider.getInstance().getContext();
        // With FLAG_UPDATE_CURRENT, repeated calls return one intent that removeGeofences can match.
        return PendingIntent.getBroadcast(context, 481403,
                new Intent(context, AppConnectGeofenceBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Subscribers run synchronously on the caller's thread, so one that throws stops the rest from
     * being notified.
     */
    final void onLocationChanged(Location location) {
        ConnectLog.getInstance().verbose("Location has been changed, new Location:\n" + location.toString());
        notifySubscribers(location);
    }

    /**
     * Returns the Play Services Task, so a caller that needs to know when removal completes or
     * fails must listen on it.
     */
    static Task<Void> removeGeofences(PendingIntent pendingIntent) {
        return LocationServices.getGeofencingClient(ApplicationContextProvider.getInstance().getContext())
                .removeGeofences(pendingIntent);
    }
}
