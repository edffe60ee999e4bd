package com.valranix.appconnect.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Interface where {@link AttributesCollectionBuilder}'s and {@link AttributesMapBuilder}'s common methods have been declared.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AttributeBuilderPattern<T> {

    /**
     * Adds an attribute with amount of given key.
     *
     * @param key   key of attribute to add.
     * @param value value of attribute to add. Should be a {@link BigDecimal}.
     */
    T addAmount(@NonNull final String key, final BigDecimal value);

    /**
     * Adds an attribute with amount of given key.
     *
     * @param key      key of attribute to add.
     * @param value    value of attribute to add. Should be a {@link BigDecimal}.
     * @param currency currency of attribute to add. Should be validated by {@link CurrencyValidator}.
     */
    T addAmount(@NonNull final String key, final BigDecimal value, @Nullable final String currency);

    /**
     * Adds an attribute of boolean type to the {@link AttributesCollection}.
     *
     * @param key   key of attribute to add.
     * @param value value of attribute to add.
     */
    T addBoolean(@NonNull final String key, final boolean value);

    /**
     * Adds an attribute of {@link Date} type to the {@link AttributesCollection}.
     *
     * @param key   key of attribute to add.
     * @param value value of attribute to add. Should be a {@link Date}.
     */
    T addDate(@NonNull final String key, final Date value);

    /**
     * Adds an attribute of integer type to the {@link AttributesCollection}.
     *
     * @param key   key of attribute to add.
     * @param value value of attribute to add.
     */
    T addInt(@NonNull final String key, final int value);

    /**
     * Adds an attribute to the {@link AttributesCollection}.
     *
     * @param key   key of attribute to add.
     * @param value value of attribute to add. Should be a {@link BigDecimal}, {@link Date},
     *              {@link Boolean}, {@link Integer}, {@link String} or JSON object.
     */
    T addAttributes(@NonNull final String key, final Object value);

}
