package com.valranix.appconnect.sdk.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.core.event.EventBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event builder with two layers of attributes: the attributes that subclasses put into
 * {@link #parentAttributeList} and the ones added through the builder methods. When the event is
 * built both are merged; a parent attribute wins over an added attribute of the same key, and
 * parent attributes with a null value are kept.
 */
public abstract class LayeredEventBuilder extends EventBuilder {

    /**
     * Attributes set by the subclass, usually in its build method.
     */
    @NonNull
    protected final Map<String, Object> parentAttributeList = new LinkedHashMap<>();

    protected LayeredEventBuilder(@NonNull final String eventName) {
        super(eventName);
        setManipulator(new AttributeManipulator() {
            @Override
            public Map<String, Object> manipulate(@Nullable Map<String, Object> attributes) {
                // A fresh map, so merging changes neither the added attributes nor
                // parentAttributeList.
                final Map<String, Object> merged = new LinkedHashMap<>();
                if (attributes != null) {
                    merged.putAll(attributes);
                }
                // Parent attributes go in last so they overwrite added ones with the same key. For
                // example, added {a=1, b=2} and parent {b=null} give {a=1, b=null}.
                merged.putAll(parentAttributeList);
                return merged;
            }
        });
    }
}
