/*
 * Wraps Moshi's next adapter for plain Object in NumberAwareObjectJsonAdapter and declines every
 * other type by returning null.
 */
package com.valranix.appconnect.sdk.network;

import com.valranix.moshi.JsonAdapter;
import com.valranix.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

final class ObjectJsonAdapterFactory implements JsonAdapter.Factory {

    @Override
    public final JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (type != Object.class) return null;

        // nextAdapter skips this factory, so the wrapped delegate cannot be this wrapper again.
        JsonAdapter<Object> delegate = moshi.nextAdapter(this, Object.class, annotations);
        return new NumberAwareObjectJsonAdapter(delegate);
    }
}
