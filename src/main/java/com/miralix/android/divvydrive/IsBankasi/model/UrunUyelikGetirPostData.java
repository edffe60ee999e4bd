/*
 * Groups three text values, an account ID, a criteria code and a product code, in a bean with
 * private fields and plain accessors.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class UrunUyelikGetirPostData {
    /**
     * All three fields are null until set, so a caller that skips a setter leaves that value null.
     */
    private String account_id;
    private String criteria_code;
    private String product_code;

    public String getAccount_id() {
        return account_id;
    }

    public String getCriteria_code() {
        return criteria_code;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setCriteria_code(String criteria_code) {
        this.criteria_code = criteria_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }
}
