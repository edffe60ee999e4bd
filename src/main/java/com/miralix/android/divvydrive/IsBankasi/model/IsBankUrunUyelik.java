/*
 * Describes one product membership: product code and name, size, start and end dates, and a
 * subscription ID. All are held as text behind plain getters and setters.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class IsBankUrunUyelik {

    /**
     * Both dates are plain Strings with no parsing, format or order check, so an end date earlier
     * than the start date is stored exactly as given.
     */
    private String end_date;
    private String product_code;
    private String product_name;
    private String safe_size;
    private String start_date;
    /**
     * Every field in this class is a String, so each reads null until its setter is called.
     */
    private String subscription_id;

    public String getEnd_date() {
        return end_date;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getSafe_size() {
        return safe_size;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getSubscription_id() {
        return subscription_id;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setSafe_size(String safe_size) {
        this.safe_size = safe_size;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setSubscription_id(String subscription_id) {
        this.subscription_id = subscription_id;
    }
}
