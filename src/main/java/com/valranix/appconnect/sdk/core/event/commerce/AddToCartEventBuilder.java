package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;

/**
 * Event builder class for add to cart events. It also includes
 * product data with value parameters.
 *
 */
public final class AddToCartEventBuilder extends ValuedProductEventBuilder<AddToCartEventBuilder> {

    /**
     * Instantiates a new AddToCart event builder.
     *
     * @param product product data object
     */
    public AddToCartEventBuilder(@NonNull Product product) {
        // The event name is fixed here; each commerce builder carries its own name.
        super(product, "addToCart");
    }

    /**
     * Overridden only to narrow the return type to this builder for chaining.
     */
    @Override
    public AddToCartEventBuilder setValue(@Nullable BigDecimal value) {
        return super.setValue(value);
    }
}
