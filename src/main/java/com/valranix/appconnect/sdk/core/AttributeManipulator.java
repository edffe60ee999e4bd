package com.valranix.appconnect.sdk.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.Map;

/**
 * Changes the attributes of an event right before it is built.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AttributeManipulator {

    /**
     * @param attributes the attributes added so far, or null if none were added.
     * @return the attributes the event is built with.
     */
    @Nullable
    Map<String, Object> manipulate(@Nullable Map<String, Object> attributes);
}
