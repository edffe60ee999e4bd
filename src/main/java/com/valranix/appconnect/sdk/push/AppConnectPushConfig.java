package com.valranix.appconnect.sdk.push;

import org.jetbrains.annotations.Contract;

/**
 * Configuration of the push module.
 */
public final class AppConnectPushConfig {

    /**
     * On by default; when off, received push payloads are skipped without being shown.
     */
    private boolean enabled = true;

    /**
     * @return a flag indicating whether received push notifications are shown
     */
    @Contract(pure = true)
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether received push notifications are shown.
     *
     * @param enabled the push state
     */
    public final void setEnabled(final boolean enabled) {
        // Returns void, unlike the with-methods of the network configurations, so calls cannot be
        // chained.
        this.enabled = enabled;
    }
}
