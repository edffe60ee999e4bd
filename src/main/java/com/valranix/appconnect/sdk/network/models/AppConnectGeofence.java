/*
 * Describes a circular geofence, named by an id and an optional name, given by its centre latitude
 * and longitude and a radius, and read from JSON. Only getters and toString are exposed, so values
 * stay as parsed.
 */
package com.valranix.appconnect.sdk.network.models;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@NullSafe
public final class AppConnectGeofence {
    @RequiredField
    @Json(name = "geofenceId")
    @NonNull
    private String geofenceId;

    @Json(name = "geofenceName")
    private String geofenceName;

    /**
     * The coordinates and radius are primitives, so unlike the String fields their default is 0
     * rather than null.
     */
    @RequiredField
    @Json(name = "latitude")
    private double latitude;

    @RequiredField
    @Json(name = "longitude")
    private double longitude;

    @RequiredField
    @Json(name = "radius")
    private float radius;

    private AppConnectGeofence() {
    }

    @NonNull
    @Contract(pure = true)
    public final String getGeofenceId() {
        return this.geofenceId;
    }

    @Contract(pure = true)
    public final String getGeofenceName() {
        return this.geofenceName;
    }

    @Contract(pure = true)
    public final double getLatitude() {
        return this.latitude;
    }

    @Contract(pure = true)
    public final double getLongitude() {
        return this.longitude;
    }

    @Contract(pure = true)
    public final float getRadius() {
        return this.radius;
    }

    @NotNull
    @Contract(pure = true)
    public final String toString() {
        // Prints longitude before latitude, which differs from the field order, and ends with a
        // newline, so concatenated results print one geofence per line.
        return "AppConnectGeofence{geofenceId='" + this.geofenceId + "', geofenceName='" + this.geofenceName
            + "', longitude=" + this.longitude + ", latitude=" + this.latitude + ", radius=" + this.radius + "}\n";
    }
}
