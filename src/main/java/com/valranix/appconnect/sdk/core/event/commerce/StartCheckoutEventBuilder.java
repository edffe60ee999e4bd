package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.core.LayeredEventBuilder;
import com.valranix.appconnect.sdk.core.event.Event;

import java.math.BigDecimal;

import org.jetbrains.annotations.Contract;

/**
 * Event builder class for start checkout events.
 *
 */
public final class StartCheckoutEventBuilder extends LayeredEventBuilder {

    @Nullable
    private Integer quantity;
    @NonNull
    private final BigDecimal value;
    @NonNull
    private final String currency;

    /**
     * Private so that construction goes through the currency check in newInstance.
     */
    private StartCheckoutEventBuilder(@NonNull BigDecimal value,
                                      @NonNull String currency) {

        super("startCheckout");
        this.value = value;
        this.currency = currency;
    }

    /**
     * Sets quantity of product in case of summary.
     * @param quantity
     * @return start checkout event builder
     */
    @Contract("_ -> this")
    public StartCheckoutEventBuilder setQuantity(@Nullable Integer quantity) {
        this.quantity = quantity;
        return this;
    }

    @Override
    public Event build() {
        // A quantity that was never set is still written, as null.
        parentAttributeList.put("value", value);
        parentAttributeList.put("currency", currency);
        parentAttributeList.put("quantity", quantity);
        return super.build();
    }

    /**
     * Creates a start checkout builder with required fields that will be used to
     * build start-checkout event object.
     *
     * @param value    Transaction or cart value.
     * @param currency Currency of the product price
     * @return the builder, or null if the currency is not valid
     */
    @Nullable
    public static StartCheckoutEventBuilder newInstance(@NonNull BigDecimal value,
                                                        @NonNull String currency) {
        // An invalid currency gives null; value is not checked, so zero or negative amounts are
        // accepted.
        if (!new CommerceValidator().isCurrencyValid(currency)) {
            return null;
        }
        return new StartCheckoutEventBuilder(value, currency);
    }

}
