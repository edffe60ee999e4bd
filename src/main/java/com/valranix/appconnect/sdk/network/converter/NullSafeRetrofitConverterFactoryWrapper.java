/*
 * A Retrofit converter factory that decorates another factory, so every request body and response
 * body converter it hands out runs NullSafetyChecker. Retrofit asks it for a converter per type
 * and annotation set; it forwards the question to the delegate and wraps the answer. String
 * converters are not overridden and fall back to Converter.Factory's default.
 */
package com.valranix.appconnect.sdk.network.converter;

import androidx.annotation.RestrictTo;

import com.valranix.okhttp3.RequestBody;
import com.valranix.okhttp3.ResponseBody;
import com.valranix.retrofit2.Converter;
import com.valranix.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class NullSafeRetrofitConverterFactoryWrapper extends Converter.Factory {

    /**
     * Supplies the actual serialization; this class adds only the required-field check.
     */
    private final Converter.Factory delegate;

    private NullSafeRetrofitConverterFactoryWrapper(Converter.Factory delegate) {
        this.delegate = delegate;
    }

    @Contract("null -> fail; !null -> new")
    @NotNull
    public static NullSafeRetrofitConverterFactoryWrapper create(
        Converter.Factory factory) {
        // A null factory is rejected here, at setup, and not later at the first conversion.
        if (factory == null) {
            throw new NullPointerException("Converter Factory must be non null");
        }
        return new NullSafeRetrofitConverterFactoryWrapper(factory);
    }

    @NotNull
    @Contract("_, _, _, _ -> new")
    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type,
        Annotation[] parameterAnnotations,
        Annotation[] methodAnnotations, Retrofit retrofit) {
        // Each lookup builds a new wrapper around the delegate's converter for the same type and
        // annotations.
        return new NullSafeRequestBodyConverter<>(
            delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit));
    }

    @NotNull
    @Contract("_, _, _ -> new")
    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type,
        Annotation[] annotations,
        Retrofit retrofit) {
        // Same wrapping for responses, so deserialized bodies are checked before callbacks see
        // them.
        return new NullSafeResponseBodyConverter<>(
            delegate.responseBodyConverter(type, annotations, retrofit));
    }
}
