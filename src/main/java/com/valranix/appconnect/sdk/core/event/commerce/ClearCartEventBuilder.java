package com.valranix.appconnect.sdk.core.event.commerce;

import com.valranix.appconnect.sdk.core.LayeredEventBuilder;

/**
 * Event builder class for clear cart events.
 *
 */
public final class ClearCartEventBuilder extends LayeredEventBuilder {

    /**
     * Instantiates a new ClearCart event builder.
     */
    public ClearCartEventBuilder() {
        // Carries no attributes beyond the event name.
        super("clearCart");
    }
}
