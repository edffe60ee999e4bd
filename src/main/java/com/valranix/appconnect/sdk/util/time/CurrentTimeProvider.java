package com.valranix.appconnect.sdk.util.time;

/**
 * Source of the current time, so that time dependent code can be given a fixed clock.
 */
public interface CurrentTimeProvider {

    /**
     * @return the current time in milliseconds since the epoch.
     */
    long getTimeInMillis();
}
