package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.core.LayeredEventBuilder;
import com.valranix.appconnect.sdk.core.event.Event;

/**
 * Event builder class for search events. It includes the search query.
 *
 */
public final class SearchEventBuilder extends LayeredEventBuilder {

    @NonNull
    private final String query;

    /**
     * Instantiates a new Search event builder.
     *
     * @param query search term
     */
    public SearchEventBuilder(@NonNull String query) {
        super("search");
        this.query = query;
    }

    @Override
    public Event build() {
        // The query is added at build time, so it is the only attribute this builder contributes.
        parentAttributeList.put("query", query);
        return super.build();
    }
}
