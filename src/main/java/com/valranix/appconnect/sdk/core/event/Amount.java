package com.valranix.appconnect.sdk.core.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.annotations.MapProperty;
import com.valranix.moshi.Json;

import java.math.BigDecimal;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

/**
 * Represents an amount value with a currency. Composed of {@link Amount#currency} and
 * {@link Amount#amount}.
 */
@RestrictTo(LIBRARY)
public class Amount {

    /**
     * Serialized under the key "currency". It may be null when the amount is added without a
     * currency.
     */
    @MapProperty("currency")
    @Json(name = "currency")
    @Nullable
    private final String currency;

    /**
     * Serialized under the key "amount". The BigDecimal keeps the exact decimal value, so no
     * floating point rounding happens before it is sent.
     */
    @MapProperty("amount")
    @Json(name = "amount")
    @NonNull
    private final BigDecimal amount;

    /**
     * Constructor to create Amount Object
     *
     * @param amount   The value of the amount
     * @param currency Currency Information for the amount.
     */
    public Amount(@NonNull final BigDecimal amount,
                  @Nullable final String currency) {
        this.currency = currency;
        this.amount = amount;
    }

    /**
     * @return Amount value
     */
    @NonNull
    public Number getAmount() {
        // Exposed as Number, but the value is always the BigDecimal passed to the constructor.
        return amount;
    }

    /**
     * @return Currency value of the amount.
     */
    @Nullable
    public String getCurrency() {
        return currency;
    }

}
