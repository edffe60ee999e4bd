/*
 * Reads untyped JSON values so that whole numbers come back as Integer and other numbers as
 * BigDecimal; all other tokens, and all writing, go to the delegate adapter.
 */
package com.valranix.appconnect.sdk.network;

import androidx.annotation.Nullable;

import com.valranix.moshi.JsonAdapter;
import com.valranix.moshi.JsonReader;
import com.valranix.moshi.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

final class NumberAwareObjectJsonAdapter extends JsonAdapter<Object> {

    private final JsonAdapter<Object> delegate;

    NumberAwareObjectJsonAdapter(JsonAdapter<Object> delegate) {
        this.delegate = delegate;
    }

    @Override
    @Nullable
    public final Object fromJson(JsonReader reader) throws IOException {
        if (reader.peek() != JsonReader.Token.NUMBER) {
            return delegate.fromJson(reader);
        }

        // Reading the number as text keeps its exact digits: 42 and 42.0 both give Integer 42,
        // while 42.5, or 3000000000, which has no exact int form, gives a BigDecimal.
        final BigDecimal bigDecimalValue = new BigDecimal(reader.nextString());
        try {
            final int intValue = bigDecimalValue.intValueExact();
            return intValue;
        } catch (ArithmeticException ignored) {
            // we can't convert BigDecimal to integer
            return bigDecimalValue;
        }
    }

    @Override
    public final void toJson(JsonWriter writer, @Nullable Object value) throws IOException {
        delegate.toJson(writer, value);
    }
}
