/*
 * Describes one membership payment record with a currency code, a paid value, a product code and
 * name, and a subscription ID.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class IsBankUrunUyelikOdeme {
    /**
     * The fields are public as well as having accessors, so code can write them directly; both
     * paths change the same field, and the setters add no checks.
     */
    public String currency_code;
    /**
     * The paid value is text rather than a number or a flag, so callers must parse it themselves.
     */
    public String paid;
    public String product_code;
    public String product_name;
    public String subscription_id;

    public String getCurrency_code() {
        return currency_code;
    }

    public String getPaid() {
        return paid;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getSubscription_id() {
        return subscription_id;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setSubscription_id(String subscription_id) {
        this.subscription_id = subscription_id;
    }
}
