/*
 * Carries one product's details as a bean with private fields and matching accessors: a currency
 * code, a product code and name, a price, a size and a quota in megabytes.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class IsBankUrunDetay {
    private String currency_code;
    /**
     * This is the only numeric field and the only camelCase one here; it reads 0 when never set.
     */
    private int kotaMiktariMB;
    private String product_code;
    private String product_name;
    /**
     * Price and size are kept as text, so callers must parse them before comparing them or doing
     * arithmetic, and null means no value was set.
     */
    private String safe_price;
    private String safe_size;

    public String getCurrency_code() {
        return currency_code;
    }

    public int getKotaMiktariMB() {
        return kotaMiktariMB;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getSafe_price() {
        return safe_price;
    }

    public String getSafe_size() {
        return safe_size;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public void setKotaMiktariMB(int kotaMiktariMB) {
        this.kotaMiktariMB = kotaMiktariMB;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setSafe_price(String safe_price) {
        this.safe_price = safe_price;
    }

    public void setSafe_size(String safe_size) {
        this.safe_size = safe_size;
    }
}
