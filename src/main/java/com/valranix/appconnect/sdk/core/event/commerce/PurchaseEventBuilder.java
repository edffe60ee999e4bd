package com.valranix.appconnect.sdk.core.event.commerce;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.core.LayeredEventBuilder;
import com.valranix.appconnect.sdk.core.event.Event;

import java.math.BigDecimal;
import java.util.List;

import org.jetbrains.annotations.Contract;

/**
 * Event builder class for purchase events. It also includes
 * multiple product datas with commerce parameters.
 *
 */
public final class PurchaseEventBuilder extends LayeredEventBuilder {
    /**
     * Optional fields stay null unless set and are still written into the attributes as null.
     */
    @Nullable
    private String trxId;
    @Nullable
    private String paymentMethod;
    @Nullable
    private List<Product> productList;
    @NonNull
    private final String currency;
    @Nullable
    private String coupon;
    @Nullable
    private BigDecimal discount;
    @Nullable
    private String errorCode;
    @Nullable
    private String errorMessage;
    @Nullable
    private Integer quantity;
    @NonNull
    private final BigDecimal value;
    private final boolean success;
    @Nullable
    private BigDecimal ship;
    @Nullable
    private BigDecimal tax;

    /**
     * Private so that newInstance performs the currency check first.
     */
    private PurchaseEventBuilder(@NonNull String currency,
                                 @NonNull BigDecimal value,
                                 boolean success) {

        super("purchase");
        this.currency = currency;
        this.value = value;
        this.success = success;
    }

    /**
     * Sets value of the applied coupon codes.
     * @param coupon
     * @return purchase event builder
     */
    @Contract("_ -> this")
    public PurchaseEventBuilder setCoupon(String coupon) {
        this.coupon = coupon;
        return this;
    }

    /**
     * Sets total value of discount amount that is applied to value of transaction.
     * @param discount
     * @return purchase event builder
     */
    @Contract("_ -> this")
    public PurchaseEventBuilder setDiscount(BigDecimal discount) {
        this.discount = discount;
        return this;
    }

    /**
     * Sets error code in case of failed payment.
     * @param errorCode
     * @return purchase event builder
     */
    @Contract("_ -> this")
    public PurchaseEventBuilder setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    /**
     * Sets error message in case of failed payment.
     * @param errorMessage
     * @return purchase event builder
     */
    @Contract("_ -> this")
    public PurchaseEventBuilder setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * Sets name of the payment method otherwise credit card or paypal in
     * case of determining the method of the payment.
     * @param paymentMethod
     * @return purchase event builder
     */
    @Contract("_ -> this")
    public PurchaseEventBuilder setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
        return this;
    }

    /**
     * Sets product list that is purchased in current transaction. The list is
     * only stored if it is non-null, non-empty and contains no null products.
     * @param productList
     * @return purchase event builder
     */
    @Contract("_ -> this")
    public PurchaseEventBuilder setProductList(@Nullable List<Product> productList) {
        // An invalid list is ignored and logged, and any list set earlier is kept, so the call
        // never clears it.
        if (new CommerceValidator().isProductListValid(productList)) {
            this.productList = productList;
        }
        return this;
    }

    /**
     * Sets quantity of product in case of summary.
     * @param quantity
     * @return purchase event builder
     */
    @Contract("_ -> this")
    public PurchaseEventBuilder setQuantity(@Nullable Integer quantity) {
        this.quantity = quantity;
        return this;
    }

    /**
     * Sets shipment price paid by the customer.
     * @param ship
     * @return purchase event builder
     */
    @Contract("_ -> this")
    public PurchaseEventBuilder setShip(@Nullable BigDecimal ship) {
        this.ship = ship;
        return this;
    }

    /**
     * Sets total tax amount that includes both shipment and sum of product price.
     * @param tax
     * @return purchase event builder
     */
    @Contract("_ -> this")
    public PurchaseEventBuilder setTax(@Nullable BigDecimal tax) {
        this.tax = tax;
        return this;
    }

    /**
     * Sets trx id that is viewed by the customer in purchase operation.
     * @param trxId
     * @return purchase event builder
     */
    @Contract("_ -> this")
    public PurchaseEventBuilder setTrxId(String trxId) {
        this.trxId = trxId;
        return this;
    }

    @Override
    public Event build() {
        // The attributes are written here rather than in the setters, so calling build again after
        // more setter calls reflects the latest values.
        parentAttributeList.put("currency", currency);
        parentAttributeList.put("value", value);
        parentAttributeList.put("products", productList);
        parentAttributeList.put("success", success);
        parentAttributeList.put("tax", tax);
        parentAttributeList.put("ship", ship);
        parentAttributeList.put("discount", discount);
        parentAttributeList.put("coupon", coupon);
        parentAttributeList.put("trxId", trxId);
        parentAttributeList.put("paymentMethod", paymentMethod);
        parentAttributeList.put("quantity", quantity);
        parentAttributeList.put("errorCode", errorCode);
        parentAttributeList.put("errorMessage", errorMessage);
        return super.build();
    }

    /**
     * Creates a purchase builder with required fields that will be used to
     * build purchase event object.
     *
     * @param currency Currency of the product price.
     * @param value    Transaction or cart value. Exclude tax & fees.
     * @param success  Defines if the purchase is successful or not.
     * @return the builder, or null if the currency is not valid
     */
    @Nullable
    public static PurchaseEventBuilder newInstance(@NonNull String currency,
                                                   @NonNull BigDecimal value,
                                                   boolean success) {
        // Uses the same currency validation as the product builder; an invalid currency returns
        // null.
        if (!new CommerceValidator().isCurrencyValid(currency)) {
            return null;
        }
        return new PurchaseEventBuilder(currency, value, success);
    }
}
