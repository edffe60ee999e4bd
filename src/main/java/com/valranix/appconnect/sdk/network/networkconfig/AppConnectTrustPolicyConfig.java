package com.valranix.appconnect.sdk.network.networkconfig;

import androidx.annotation.Nullable;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.Contract;

/**
 * Trust policy configuration. When enabled, each part that is set replaces the HTTP client's
 * default; the SSL socket factory is used only together with its trust manager.
 */
public final class AppConnectTrustPolicyConfig {

    /**
     * Starts false. Setting factories, the trust manager or the verifier does not enable the
     * policy.
     */
    private boolean enabled;

    @Nullable
    private SocketFactory socketFactory;

    /**
     * Set only together with x509TrustManager through withSslSocketFactory, so the two are always
     * replaced as a pair.
     */
    @Nullable
    private SSLSocketFactory sslSocketFactory;

    @Nullable
    private X509TrustManager x509TrustManager;

    @Nullable
    private HostnameVerifier hostnameVerifier;

    /**
     * @return a flag indicating whether the trust policy is applied or not
     */
    @Contract(pure = true)
    public final boolean isEnabled() {
        return enabled;
    }

    @Nullable
    @Contract(pure = true)
    public final SocketFactory getSocketFactory() {
        return socketFactory;
    }

    @Nullable
    @Contract(pure = true)
    public final SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    @Nullable
    @Contract(pure = true)
    public final X509TrustManager getX509TrustManager() {
        return x509TrustManager;
    }

    @Nullable
    @Contract(pure = true)
    public final HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    /**
     * Enables or disables the trust policy.
     *
     * @param enabled the trust policy state
     * @return this instance of {@link AppConnectTrustPolicyConfig}
     */
    @Contract("_ -> this")
    public final AppConnectTrustPolicyConfig withEnabled(final boolean enabled) {
        // Turning the policy off does not clear the parts already set, so turning it back on
        // restores them.
        this.enabled = enabled;
        return this;
    }

    /**
     * Sets the factory for plain sockets.
     *
     * @return this instance of {@link AppConnectTrustPolicyConfig}
     */
    @Contract("_ -> this")
    public final AppConnectTrustPolicyConfig withSocketFactory(@Nullable final SocketFactory socketFactory) {
        // Passing null clears a factory set earlier.
        this.socketFactory = socketFactory;
        return this;
    }

    /**
     * Sets the SSL socket factory and the trust manager that it was built with.
     *
     * @return this instance of {@link AppConnectTrustPolicyConfig}
     */
    @Contract("_, _ -> this")
    public final AppConnectTrustPolicyConfig withSslSocketFactory(@Nullable final SSLSocketFactory sslSocketFactory,
                                                                  @Nullable final X509TrustManager x509TrustManager) {
        // Both values are assigned in one call. Passing null for one clears it even if it was set
        // before.
        this.sslSocketFactory = sslSocketFactory;
        this.x509TrustManager = x509TrustManager;
        return this;
    }

    /**
     * Sets the verifier of host names.
     *
     * @return this instance of {@link AppConnectTrustPolicyConfig}
     */
    @Contract("_ -> this")
    public final AppConnectTrustPolicyConfig withHostnameVerifier(@Nullable final HostnameVerifier hostnameVerifier) {
        // Passing null clears a verifier set earlier.
        this.hostnameVerifier = hostnameVerifier;
        return this;
    }
}
