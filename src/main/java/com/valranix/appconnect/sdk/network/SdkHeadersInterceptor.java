/*
 * Adds SDK identification headers to every outgoing request: the SDK key, the SDK version, the
 * fixed platform value ANDROID, and the framework when one is set. The request is rebuilt from the
 * original, so its URL, method and body are kept.
 */
package com.valranix.appconnect.sdk.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.okhttp3.Interceptor;
import com.valranix.okhttp3.Request;
import com.valranix.okhttp3.Response;

import java.io.IOException;

final class SdkHeadersInterceptor implements Interceptor {

    @NonNull
    private final String sdkKey;

    @NonNull
    private final String sdkVersion;

    @Nullable
    private final String framework;

    SdkHeadersInterceptor(@NonNull String sdkKey, @NonNull String sdkVersion, @Nullable String framework) {
        this.sdkVersion = sdkVersion;
        this.sdkKey = sdkKey;
        this.framework = framework;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // addHeader appends, so a header of the same name already on the request stays alongside
        // the new value.
        final Request.Builder requestBuilder = chain.request()
                .newBuilder()
                .addHeader("x-appconnect-sdk-key", sdkKey)
                .addHeader("x-appconnect-sdk-version", sdkVersion)
                .addHeader("x-appconnect-platform", "ANDROID");

        // The framework header is sent only when TextUtils.isEmpty reports false, so a missing
        // framework leaves the header out.
        if(!TextUtils.isEmpty(framework)) {
            requestBuilder.addHeader("x-appconnect-framework", framework);
        }

        return chain.proceed(requestBuilder.build());
    }
}
