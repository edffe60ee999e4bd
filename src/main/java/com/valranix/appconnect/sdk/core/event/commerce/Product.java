package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.annotations.MapProperty;
import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.appconnect.sdk.util.CurrencyValidator;
import com.valranix.moshi.Json;

import java.math.BigDecimal;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * This is data object class. It holds product-related information.
 *
 */
@NullSafe
public final class Product {

    /**
     * Annotations map each field to the same key for JSON and for map conversion; changing a key
     * changes the sent payload.
     */
    @SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
    @Json(name = "quantity")
    @MapProperty("quantity")
    @RequiredField
    private final int quantity;

    @Json(name = "price")
    @RequiredField
    @MapProperty("price")
    @NonNull
    private final BigDecimal price;

    @Nullable
    @Json(name = "description")
    @MapProperty("description")
    private final String productDescription;

    @Nullable
    @Json(name = "brand")
    @MapProperty("brand")
    private final String brand;

    @Nullable
    @Json(name = "variant")
    @MapProperty("variant")
    private final String variant;

    @Nullable
    @Json(name = "category")
    @MapProperty("category")
    private final String category;

    @NonNull
    @Json(name = "id")
    @MapProperty("id")
    @RequiredField
    private final String id;

    @NonNull
    @MapProperty("name")
    @Json(name = "name")
    @RequiredField
    private final String name;

    @NonNull
    @Json(name = "currency")
    @MapProperty("currency")
    @RequiredField
    private final String currency;

    /**
     * Copies the builder state at build time; later builder changes do not affect a product
     * already built.
     */
    Product(@NonNull Builder builder) {
        id = builder.getId();
        name = builder.getName();
        productDescription = builder.getProductDescription();
        brand = builder.getBrand();
        quantity = builder.getQuantity();
        price = builder.getPrice();
        variant = builder.getVariant();
        category = builder.getCategory();
        currency = builder.getCurrency();
    }


    /**
     * Only newInstance can create a Builder, so every product has a currency that passed
     * validation.
     */
    public static final class Builder {
        @NonNull
        private final String id;
        @NonNull
        private final String name;
        private final int quantity;
        @NonNull
        private final BigDecimal price;
        @NonNull
        private final String currency;

        @Nullable
        private String productDescription;
        @Nullable
        private String brand;
        @Nullable
        private String variant;
        @Nullable
        private String category;

        /**
         * Required fields are final and fixed here; quantity and price are not range checked, so
         * zero or negative values pass.
         */
        private Builder(@NonNull String id, @NonNull String name, int quantity,
                        @NonNull BigDecimal price, @NonNull String currency) {
            this.id = id;
            this.name = name;
            this.quantity = quantity;
            this.price = price;
            this.currency = currency;
        }

        @NonNull
        @Contract(pure = true)
        final String getId() {
            return id;
        }

        @NonNull
        @Contract(pure = true)
        final String getName() {
            return name;
        }

        @Nullable
        @Contract(pure = true)
        final String getProductDescription() {
            return productDescription;
        }

        @Nullable
        @Contract(pure = true)
        final String getBrand() {
            return brand;
        }

        @Contract(pure = true)
        final int getQuantity() {
            return quantity;
        }

        @NonNull
        @Contract(pure = true)
        final BigDecimal getPrice() {
            return price;
        }

        @Nullable
        @Contract(pure = true)
        final String getVariant() {
            return variant;
        }

        @Nullable
        @Contract(pure = true)
        final String getCategory() {
            return category;
        }

        @NonNull
        @Contract(pure = true)
        final String getCurrency() {
            return currency;
        }

        /**
         * Sets brand of the product.
         *
         * @param brand brand name
         * @return the builder
         */
        @Contract("_ -> this")
        public Builder setBrand(@Nullable String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * Sets product category name.
         *
         * @param category category name
         * @return the builder
         */
        @Contract("_ -> this")
        public Builder setCategory(@Nullable String category) {
            this.category = category;
            return this;
        }

        /**
         * Sets product summary. It can included properties which are helpful
         * for product stories.
         *
         * @param productDescription the product description
         * @return the builder
         */
        @Contract("_ -> this")
        public Builder setProductDescription(@Nullable String productDescription) {
            this.productDescription = productDescription;
            return this;
        }

        /**
         * Sets product variants (size, color etc.)
         *
         * @param variant variant description
         * @return the builder
         */
        @Contract("_ -> this")
        public Builder setVariant(@Nullable String variant) {
            this.variant = variant;
            return this;
        }

        /**
         * Creates a product builder with required fields that will be used to
         * build product object.
         *
         * @param id       Id of the product.
         * @param name     Name of the product.
         * @param quantity Product quantity.
         * @param price    Price of the product.
         * @param currency Currency of the product price.
         * @return the builder, or null if the currency is not valid
         */
        @Nullable
        public static Builder newInstance(@NonNull String id, @NonNull String name, int quantity,
                                          @NonNull BigDecimal price, @NonNull String currency) {
            // An invalid currency yields null rather than an exception, so callers must check the
            // result before building.
            if (!new CurrencyValidator().validateCurrency(currency)) {
                return null;
            }
            return new Builder(id, name, quantity, price, currency);
        }

        /**
         * Builds product with parameters that are defined in builder class.
         */
        @NotNull
        @Contract(" -> new")
        public Product build() {
            return new Product(this);
        }
    }
}
