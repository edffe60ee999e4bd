package com.valranix.appconnect.sdk.network;

import androidx.annotation.Nullable;

import com.valranix.moshi.JsonAdapter;
import com.valranix.moshi.JsonReader;
import com.valranix.moshi.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Reads and writes {@link BigDecimal} as a JSON number without going through double, so no
 * precision is lost. A quoted number is read as well.
 */
final class BigDecimalJsonAdapter extends JsonAdapter<BigDecimal> {

    @Override
    @Nullable
    public final BigDecimal fromJson(JsonReader reader) throws IOException {
        // A string that is not a valid number makes the BigDecimal constructor throw
        // NumberFormatException.
        if (reader.peek() == JsonReader.Token.NULL) {
            // nextNull consumes the null token and returns null, so a JSON null becomes a null
            // value.
            return reader.nextNull();
        }
        // nextString accepts both number and string tokens and keeps the literal digits.
        return new BigDecimal(reader.nextString());
    }

    @Override
    public final void toJson(JsonWriter writer, @Nullable BigDecimal value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        // The Number overload prints the decimal's string form rather than a double value.
        writer.value(value);
    }
}
