package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.core.LayeredEventBuilder;
import com.valranix.appconnect.sdk.core.event.Event;

import java.math.BigDecimal;

import org.jetbrains.annotations.Contract;

/**
 * The self type T lets the setters return the concrete subclass for chaining; the casts are
 * unchecked and rely on subclasses passing their own type.
 */
abstract class ValuedProductEventBuilder<T extends ValuedProductEventBuilder> extends LayeredEventBuilder {
    @Nullable
    private BigDecimal totalCartValue;
    @NonNull
    private final Product product;
    @Nullable
    private BigDecimal value;

    ValuedProductEventBuilder(@NonNull Product product, @NonNull String eventName) {
        super(eventName);
        this.product = product;
    }

    /**
     * Sets the total value of the shopping cart. It can be used to keep track of total monetary
     * value of the cart.
     * @param totalCartValue
     * @return the builder
     */
    @SuppressWarnings("unchecked")
    @Contract(value = "_ -> new", pure = true)
    public T setTotalCartValue(@Nullable BigDecimal totalCartValue) {
        this.totalCartValue = totalCartValue;
        return (T) this;
    }

    /**
     * Sets the monetary value of product list.
     * @param value
     * @return the builder
     */
    @SuppressWarnings("unchecked")
    public T setValue(@Nullable BigDecimal value) {
        this.value = value;
        return (T) this;
    }

    @Override
    public final Event build() {
        parentAttributeList.put("product", product);
        parentAttributeList.put("value", value);
        parentAttributeList.put("totalCartValue", totalCartValue);
        return super.build();
    }
}
