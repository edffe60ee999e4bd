package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.core.LayeredEventBuilder;
import com.valranix.appconnect.sdk.core.event.Event;

/**
 * Event builder class for view category events.
 *
 */
public final class ViewCategoryEventBuilder extends LayeredEventBuilder {

    @NonNull
    private final String category;

    /**
     * Instantiates a new ViewCategory event builder.
     *
     * @param category category name
     */
    public ViewCategoryEventBuilder(@NonNull String category) {
        super("viewCategory");
        this.category = category;
    }

    @Override
    public Event build() {
        // The category is written only when the event is built.
        parentAttributeList.put("category", category);
        return super.build();
    }
}
