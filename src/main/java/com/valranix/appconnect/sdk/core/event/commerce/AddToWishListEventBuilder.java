package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;

/**
 * Event builder class for add to wish list events. It includes
 * product data.
 *
 */
public final class AddToWishListEventBuilder extends ProductEventBuilder {

    /**
     * Instantiates a new AddToWishList event builder.
     *
     * @param product product data object
     */
    public AddToWishListEventBuilder(@NonNull Product product) {
        // Adds only the product attribute, with no value fields.
        super(product, "addToWishList");
    }
}
