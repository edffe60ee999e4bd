/*
 * Handles a list of PushNotificationButton that the JSON carries as one string holding JSON text:
 * reading takes the string and parses it as a list, and writing turns the list into text and
 * writes that text as a string value. So a quoted array such as "[...]" becomes a List, and a List
 * becomes a quoted array.
 */
package com.valranix.appconnect.sdk.network;

import com.valranix.appconnect.sdk.network.models.PushNotificationButton;
import com.valranix.moshi.FromJson;
import com.valranix.moshi.JsonAdapter;
import com.valranix.moshi.JsonReader;
import com.valranix.moshi.JsonWriter;
import com.valranix.moshi.Moshi;
import com.valranix.moshi.ToJson;
import com.valranix.moshi.Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.List;

final class PushButtonListJsonAdapter extends JsonAdapter {

    private Moshi moshi;
    private ParameterizedType listType;

    /**
     * Builds the inner Moshi once, on first use; a plain one is needed because the MoshiProvider
     * instance maps this list type to this very adapter.
     */
    private void ensureInitialized() {
        if (moshi == null) {
            listType = Types.newParameterizedType(List.class,
                    PushNotificationButton.class);
            moshi = new Moshi.Builder().build();
        }
    }

    @FromJson
    @Override
    public Object fromJson(JsonReader reader) throws IOException {
        ensureInitialized();
        final String buttonsJsonString = reader.nextString();
        final JsonAdapter<List<PushNotificationButton>> jsonAdapter = moshi.adapter(listType);
        return jsonAdapter.fromJson(buttonsJsonString);
    }

    @Override
    @ToJson
    public void toJson(JsonWriter writer, Object value) throws IOException {
        List<PushNotificationButton> result = (List<PushNotificationButton>) value;
        ensureInitialized();
        JsonAdapter<List<PushNotificationButton>> jsonAdapter = moshi.adapter(listType);
        String s = jsonAdapter.toJson(result);
        writer.value(s);
    }
}
