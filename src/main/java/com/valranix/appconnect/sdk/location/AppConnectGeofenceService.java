package com.valranix.appconnect.sdk.location;

import com.valranix.appconnect.sdk.network.push.NearbyGeofencesResponseModel;
import com.valranix.appconnect.sdk.network.push.PushEventsByGeofenceResponseModel;
import com.valranix.retrofit2.Call;
import com.valranix.retrofit2.http.GET;
import com.valranix.retrofit2.http.Path;
import com.valranix.retrofit2.http.Query;

/**
 * Retrofit endpoints for geofences and their push events.
 */
public interface AppConnectGeofenceService {

    /**
     * Fetches the geofences nearest to a location.
     *
     * @param latitude  Latitude of the device.
     * @param longitude Longitude of the device.
     * @param size      Maximum number of geofences to return.
     * @return {@link Call<NearbyGeofencesResponseModel>}
     */
    @GET("api/geofences/nearby")
    Call<NearbyGeofencesResponseModel> getNearbyGeofences(
            @Query("latitude") double latitude,
            @Query("longitude") double longitude,
            @Query("size") int size
    );

    /**
     * Fetches the push notifications to show for a transition of a geofence.
     *
     * @param geofenceId     Id of the geofence (the request id of the platform geofence).
     * @param deviceId       Id of the device.
     * @param transitionType "ON_ENTER" or "ON_EXIT".
     * @param language       Language of the device.
     * @return {@link Call<PushEventsByGeofenceResponseModel>}
     */
    @GET("api/geofences/{geofenceId}/push-events")
    Call<PushEventsByGeofenceResponseModel> getPushEventForGeofence(
            @Path("geofenceId") String geofenceId,
            @Query("deviceId") String deviceId,
            @Query("transitionType") String transitionType,
            @Query("language") String language
    );
}
