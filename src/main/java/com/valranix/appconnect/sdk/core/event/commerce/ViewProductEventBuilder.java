package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.core.LayeredEventBuilder;
import com.valranix.appconnect.sdk.core.event.Event;

/**
 * Event builder class for view product events. It also included
 * product data.
 *
 */
public final class ViewProductEventBuilder extends LayeredEventBuilder {

    @NonNull
    private final Product product;

    /**
     * Instantiates a new ViewProduct event builder.
     *
     * @param product product data object
     */
    public ViewProductEventBuilder(@NonNull Product product) {
        super("viewProduct");
        this.product = product;
    }

    @Override
    public Event build() {
        // The whole product object is put in as one nested attribute.
        parentAttributeList.put("product", product);
        return super.build();
    }
}
