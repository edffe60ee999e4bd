package com.valranix.appconnect.sdk.util.time;

/**
 * Reads the time from the system clock.
 */
public final class SystemCurrentTimeProvider implements CurrentTimeProvider {

    @Override
    public final long getTimeInMillis() {
        // Wall-clock time, which can jump when the device clock is changed.
        return System.currentTimeMillis();
    }
}
