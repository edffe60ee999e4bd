/*
 * Holds the geofences that a nearby-geofences response lists under the "geofences" key, read
 * through one nullable getter, along with whatever the base response model carries.
 */
package com.valranix.appconnect.sdk.network.push;

import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.BaseResponseModel;
import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.models.AppConnectGeofence;
import com.valranix.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Contract;

/**
 * Geofences near a location. The list stays null when the key is absent.
 */
@NullSafe
public final class NearbyGeofencesResponseModel extends BaseResponseModel {

    /**
     * The JSON key differs from the field name, so renaming the field leaves the wire format
     * alone; only the key string must match the server.
     */
    @Json(name = "geofences")
    private List<AppConnectGeofence> nearbyGeofences;

    /**
     * No code here calls this constructor, so instances come only from the JSON adapter.
     */
    private NearbyGeofencesResponseModel() {
    }

    @Nullable
    @Contract(pure = true)
    public final List<AppConnectGeofence> getNearbyGeofences() {
        return nearbyGeofences;
    }
}
