/*
 * Wraps a request body converter so that each outgoing object is checked for null required fields.
 * The delegate builds the body first; if the check then throws IllegalStateException, the built
 * body is never returned.
 */
package com.valranix.appconnect.sdk.network.converter;

import com.valranix.okhttp3.RequestBody;
import com.valranix.retrofit2.Converter;

import java.io.IOException;

final class NullSafeRequestBodyConverter<O> implements Converter<O, RequestBody> {

    private final Converter<O, RequestBody> delegate;

    NullSafeRequestBodyConverter(Converter<O, RequestBody> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final RequestBody convert(O value) throws IOException {
        final RequestBody requestBody = delegate.convert(value);
        // The check takes its root class from value.getClass(), so a null value throws
        // NullPointerException here.
        NullSafetyChecker.checkObjectFieldRequirements(value);
        return requestBody;
    }

}
