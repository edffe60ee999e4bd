package com.valranix.appconnect.sdk.network.networkconfig;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Contract;

/**
 * Network configuration of the SDK: certificate pinning and trust policy. Both are disabled by
 * default, so the HTTP client keeps its platform defaults.
 */
public final class AppConnectNetworkConfig {

    /**
     * Not final: replaced as a whole by withCertificatePinningConfig.
     */
    @NonNull
    private AppConnectCertificatePinningConfig certificatePinningConfig;

    @NonNull
    private AppConnectTrustPolicyConfig trustPolicyConfig;

    /**
     * Constructs configuration with pinning and trust policy disabled.
     */
    public AppConnectNetworkConfig() {
        // Each instance gets its own parts, so changing one configuration never affects another.
        certificatePinningConfig = new AppConnectCertificatePinningConfig();
        trustPolicyConfig = new AppConnectTrustPolicyConfig();
    }

    /**
     * @return the certificate pinning configuration, never null
     */
    @NonNull
    @Contract(pure = true)
    public final AppConnectCertificatePinningConfig getCertificatePinningConfig() {
        return certificatePinningConfig;
    }

    /**
     * @return the trust policy configuration, never null
     */
    @NonNull
    @Contract(pure = true)
    public final AppConnectTrustPolicyConfig getTrustPolicyConfig() {
        return trustPolicyConfig;
    }

    /**
     * Sets the certificate pinning configuration.
     *
     * @param certificatePinningConfig the configuration to use
     * @return this instance of {@link AppConnectNetworkConfig}
     */
    @Contract("_ -> this")
    public final AppConnectNetworkConfig withCertificatePinningConfig(
            @NonNull final AppConnectCertificatePinningConfig certificatePinningConfig) {
        // Replaces the whole object. Pins added to the previous one are dropped, and references
        // obtained from the getter earlier still point at the old object.
        this.certificatePinningConfig = certificatePinningConfig;
        return this;
    }

    /**
     * Sets the trust policy configuration.
     *
     * @param trustPolicyConfig the configuration to use
     * @return this instance of {@link AppConnectNetworkConfig}
     */
    @Contract("_ -> this")
    public final AppConnectNetworkConfig withTrustPolicyConfig(
            @NonNull final AppConnectTrustPolicyConfig trustPolicyConfig) {
        // Replaces the whole object, so parts set on the previous one are not carried over.
        this.trustPolicyConfig = trustPolicyConfig;
        return this;
    }
}
