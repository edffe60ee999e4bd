package com.valranix.appconnect.sdk.location;

import android.location.Location;

/**
 * A callback listener to receive location updates.
 */
interface LocationChangeListener {
    /**
     * Runs once for each update, with only subscribers registered at that point being notified.
     */
    void onLocationChanged(Location location);
}
