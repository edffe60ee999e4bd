/*
 * Owns the one Retrofit client that the SDK's service interfaces run on, built from the current
 * AppConnect configuration. getInstance builds it lazily under a lock, reading the SDK key,
 * version, framework, server URL, certificate pinning and trust policy once, so later config
 * changes take effect only after reset() and the next getInstance. The OkHttp client adds SDK
 * headers to each request, logs traffic and applies pinning and any trust overrides, and bodies
 * are converted with Moshi inside the null-safe converter factory. Service proxies are cached per
 * interface class for the life of the instance.
 */
package com.valranix.appconnect.sdk.network;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.network.converter.NullSafeRetrofitConverterFactoryWrapper;
import com.valranix.appconnect.sdk.network.networkconfig.AppConnectCertificatePinningConfig;
import com.valranix.appconnect.sdk.network.networkconfig.AppConnectTrustPolicyConfig;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.SetMap;
import com.valranix.appconnect.sdk.util.packaging.AppConnectPackageManagerProvider;
import com.valranix.moshi.Moshi;
import com.valranix.okhttp3.CertificatePinner;
import com.valranix.okhttp3.OkHttpClient;
import com.valranix.okhttp3.logging.HttpLoggingInterceptor;
import com.valranix.retrofit2.Retrofit;
import com.valranix.retrofit2.converter.moshi.MoshiConverterFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

final class RetrofitClientHolder {

    private static volatile RetrofitClientHolder instance;

    private final Retrofit retrofit;

    /**
     * Keyed by service interface class; it belongs to the instance, so reset() discards it along
     * with the client.
     */
    private Map<Class, Object> serviceCache = new ConcurrentHashMap<>();

    /**
     * Private constructor to avoid creating
     * multiple instances of retrofit client
     */
    private RetrofitClientHolder(@NonNull Moshi moshi) {

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // Connect, read and write each time out after 60 seconds, and OkHttp retries failed
        // connections.
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        final String appConnectSdkKey = AppConnect.getConfig().getSdkKey();
        final String appConnectSdkVersion = AppConnectPackageManagerProvider.getPackageManager().getAppConnectSdkVersion();
        final String framework = AppConnect.getConfig().getFramework();

        // add sdk key, sdk version, platform and framework headers for each request
        httpClientBuilder.addInterceptor(new SdkHeadersInterceptor(appConnectSdkKey, appConnectSdkVersion, framework));

        // Added as a network interceptor, so it runs after SdkHeadersInterceptor and, at BODY
        // level, logs each request with the added headers and full bodies through ConnectLog.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(ConnectLog.getInstance())
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        httpClientBuilder.addNetworkInterceptor(loggingInterceptor);

        httpClientBuilder = applyCertificatePinning(httpClientBuilder, AppConnect.getConfig()
                .getNetworkConfig()
                .getCertificatePinningConfig());

        AppConnectTrustPolicyConfig trustPolicyConfig =
                AppConnect.getConfig().getNetworkConfig().getTrustPolicyConfig();

        // Each override is applied only when the config supplies it; the SSL socket factory is set
        // only together with its X509 trust manager, so both must be present.
        if (trustPolicyConfig.isEnabled()) {

            if (trustPolicyConfig.getSocketFactory() != null) {
                httpClientBuilder.socketFactory(trustPolicyConfig.getSocketFactory());
            }

            if (trustPolicyConfig.getSslSocketFactory() != null &&
                    trustPolicyConfig.getX509TrustManager() != null) {
                httpClientBuilder.sslSocketFactory(trustPolicyConfig.getSslSocketFactory(),
                        trustPolicyConfig.getX509TrustManager());
            }

            if (trustPolicyConfig.getHostnameVerifier() != null) {
                httpClientBuilder.hostnameVerifier(trustPolicyConfig.getHostnameVerifier());
            }
        }

        // The server URL is read once here, so changing it later needs reset().
        retrofit = new Retrofit.Builder()
                .baseUrl(AppConnect.getConfig().getServerUrl())
                .client(httpClientBuilder.build())
                .addConverterFactory(NullSafeRetrofitConverterFactoryWrapper.create(MoshiConverterFactory.create(moshi)))
                .build();
    }

    /**
     * Gets singleton instance of the retrofit client holder class
     */
    @NonNull
    /*package*/
    static synchronized RetrofitClientHolder getInstance() {
        if (instance == null) {
            final MoshiProvider moshiProvider = new MoshiProvider();
            instance = new RetrofitClientHolder(moshiProvider.getMoshi());
        }
        return instance;
    }

    /**
     * Reset the retrofit instance
     */
    /*package*/
    static void reset() {
        // Only drops the reference; the next getInstance builds a new client and an empty service
        // cache from the current configuration.
        instance = null;
    }

    @NonNull
    private static OkHttpClient.Builder applyCertificatePinning(@NonNull OkHttpClient.Builder httpClientBuilder,
                                                                @NonNull AppConnectCertificatePinningConfig certificatePinningConfig) {

        // With pinning turned off, the default pinner, which holds no pins, is set.
        if (!certificatePinningConfig.isEnabled()) {
            return httpClientBuilder.certificatePinner(CertificatePinner.DEFAULT);
        }

        final CertificatePinner.Builder builder = new CertificatePinner.Builder();

        final SetMap<String, String> certificates = certificatePinningConfig.getCertificates();

        // Each key is passed to CertificatePinner.Builder.add with each value in its set, one call
        // per pair, so a key with three values adds three entries.
        for (String pin : certificates.getKeySet()) {
            for (String certificate : certificates.get(pin)) {
                builder.add(pin, certificate);
            }
        }
        final CertificatePinner certificatePinner = builder.build();
        return httpClientBuilder.certificatePinner(certificatePinner);
    }

    /*package*/ final <T> T getService(Class<T> serviceClass) {
        // Retrofit.create runs only on a cache miss, so later calls for the same interface return
        // the same proxy.
        Object serviceInstance = serviceCache.get(serviceClass);
        if (serviceInstance == null) {
            serviceInstance = retrofit.create(serviceClass);
            serviceCache.put(serviceClass, serviceInstance);
        }

        //noinspection unchecked
        return (T) serviceInstance;
    }
}
