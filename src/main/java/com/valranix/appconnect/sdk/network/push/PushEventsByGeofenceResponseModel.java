/*
 * Models a geofence push response as two separately keyed lists, one for entering and one for
 * exiting. The JSON adapter fills them and callers read them through the getters, with nothing
 * shared between the two.
 */
package com.valranix.appconnect.sdk.network.push;

import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.BaseResponseModel;
import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.models.GeofenceNotification;
import com.valranix.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Contract;

/**
 * Notifications to show for a geofence, split by transition. Either list stays null when its key
 * is absent.
 */
@NullSafe
public final class PushEventsByGeofenceResponseModel extends BaseResponseModel {

    /**
     * The key matches the field name, but it is pinned so that renaming the field cannot change
     * the wire format.
     */
    @Json(name = "enterNotifications")
    private List<GeofenceNotification> enterNotifications;

    @Json(name = "exitNotifications")
    private List<GeofenceNotification> exitNotifications;

    /**
     * Instances come only from deserialization, since nothing here calls this constructor.
     */
    private PushEventsByGeofenceResponseModel() {
    }

    /**
     * Callers must null-check each list on its own, because a response may carry only one of the
     * keys.
     */
    @Nullable
    @Contract(pure = true)
    public final List<GeofenceNotification> getEnterNotifications() {
        return enterNotifications;
    }

    @Nullable
    @Contract(pure = true)
    public final List<GeofenceNotification> getExitNotifications() {
        return exitNotifications;
    }
}
