/*
 * Base for builders whose event carries a single product. build adds the product under the key
 * "product" to the inherited attribute map, then defers to LayeredEventBuilder.
 */
package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.core.LayeredEventBuilder;
import com.valranix.appconnect.sdk.core.event.Event;

abstract class ProductEventBuilder extends LayeredEventBuilder {
    @NonNull
    private final Product product;

    ProductEventBuilder(@NonNull Product product, @NonNull String eventName) {
        super(eventName);
        this.product = product;
    }

    @Override
    public Event build() {
        // The product must be put before super.build() runs so that it is part of the built event.
        parentAttributeList.put("product", product);
        return super.build();
    }
}
