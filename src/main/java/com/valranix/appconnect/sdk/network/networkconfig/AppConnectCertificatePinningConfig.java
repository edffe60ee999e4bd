package com.valranix.appconnect.sdk.network.networkconfig;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.util.SetMap;

import org.jetbrains.annotations.Contract;

/**
 * Certificate pinning configuration. Maps a hostname pattern (for example "*.example.com") to
 * the pins accepted for it, each in the form "sha256/BASE64".
 */
public final class AppConnectCertificatePinningConfig {

    /**
     * Starts false. Adding pins never changes it.
     */
    private boolean enabled;

    @NonNull
    private final SetMap<String, String> certificates = new SetMap<>();

    /**
     * @return a flag indicating whether certificate pinning is enabled or not
     */
    @Contract(pure = true)
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * @return the pins per hostname pattern
     */
    @NonNull
    @Contract(pure = true)
    public final SetMap<String, String> getCertificates() {
        // Returns the live map, not a copy. Pins put through it change this configuration
        // directly.
        return certificates;
    }

    /**
     * Enables or disables certificate pinning.
     *
     * @param enabled the pinning state
     * @return this instance of {@link AppConnectCertificatePinningConfig}
     */
    @Contract("_ -> this")
    public final AppConnectCertificatePinningConfig withEnabled(final boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Adds pins for a hostname pattern; pins already added for it are kept.
     *
     * @param hostname the hostname pattern
     * @param pins     the pins, each in the form "sha256/BASE64"
     * @return this instance of {@link AppConnectCertificatePinningConfig}
     */
    @Contract("_, _ -> this")
    public final AppConnectCertificatePinningConfig addCertificates(@NonNull final String hostname,
                                                                    @NonNull final String... pins) {
        // Every pin is stored under the same hostname. An empty pins argument leaves the map
        // unchanged. Pins added earlier for the hostname are not removed.
        for (String pin : pins) {
            certificates.put(hostname, pin);
        }
        return this;
    }
}
