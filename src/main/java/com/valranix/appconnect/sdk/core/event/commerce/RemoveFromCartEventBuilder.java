package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;

/**
 * Event builder class for remove from cart events. It also includes
 * product data with value parameters.
 *
 */
public final class RemoveFromCartEventBuilder extends ValuedProductEventBuilder<RemoveFromCartEventBuilder> {

    /**
     * Instantiates a new RemoveFromCart event builder.
     *
     * @param product product data object
     */
    public RemoveFromCartEventBuilder(@NonNull Product product) {
        // Overridden only to narrow the return type to this builder for chaining.
        super(product, "removeFromCart");
    }

    @Override
    public RemoveFromCartEventBuilder setValue(@Nullable BigDecimal value) {
        return super.setValue(value);
    }
}
