/*
 * Wraps a response body converter so that each deserialized object is checked for null required
 * fields before it is returned; a failed check throws IllegalStateException out of convert.
 */
package com.valranix.appconnect.sdk.network.converter;

import com.valranix.okhttp3.ResponseBody;
import com.valranix.retrofit2.Converter;

import java.io.IOException;

final class NullSafeResponseBodyConverter<O> implements Converter<ResponseBody, O> {

    private final Converter<ResponseBody, O> delegate;

    NullSafeResponseBodyConverter(Converter<ResponseBody, O> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final O convert(ResponseBody value) throws IOException {
        final O object = delegate.convert(value);
        // The check runs after conversion because the fields exist only once the delegate has
        // built the object.
        NullSafetyChecker.checkObjectFieldRequirements(object);
        return object;
    }

}
