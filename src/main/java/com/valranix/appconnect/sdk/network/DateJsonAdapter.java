/*
 * Maps Date values to and from JSON strings, with DateTimeUtil deciding the text form;
 * MoshiProvider registers it for Date.class, so Date fields decoded with that Moshi go through it.
 */
package com.valranix.appconnect.sdk.network;

import com.valranix.appconnect.sdk.util.DateTimeUtil;
import com.valranix.moshi.JsonAdapter;
import com.valranix.moshi.JsonReader;
import com.valranix.moshi.JsonWriter;

import java.io.IOException;
import java.util.Date;

final class DateJsonAdapter extends JsonAdapter {

    @Override
    public final Object fromJson(JsonReader reader) throws IOException {
        String dateStr = reader.nextString();
        return DateTimeUtil.parse(dateStr);
    }

    @Override
    public final void toJson(JsonWriter writer, Object value) throws IOException {
        // The adapter is raw, so the value arrives as Object and is cast.
        Date date = (Date) value;
        String dateStr = DateTimeUtil.format(date);
        writer.value(dateStr);
    }
}
