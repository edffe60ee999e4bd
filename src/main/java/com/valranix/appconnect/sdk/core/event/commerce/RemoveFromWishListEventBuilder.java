package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;

/**
 * Event builder class for remove from wish list events. It includes
 * product data.
 *
 */
public final class RemoveFromWishListEventBuilder extends ProductEventBuilder {

    /**
     * Instantiates a new RemoveFromWishList event builder.
     *
     * @param product product data object
     */
    public RemoveFromWishListEventBuilder(@NonNull Product product) {
        // Adds only the product attribute.
        super(product, "removeFromWishList");
    }
}
