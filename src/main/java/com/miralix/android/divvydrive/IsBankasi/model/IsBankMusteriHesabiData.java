/*
 * Holds one customer bank account as a bean: an account ID, a branch code and name, and an account
 * number. Each field is private and is read and written only through its getter and setter.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class IsBankMusteriHesabiData {
    private String account_id;
    /**
     * Because this is an int, an unset branch code reads 0, while the three String fields read
     * null.
     */
    private int branch_code;
    private String branch_name;
    private String number;

    public String getAccount_id() {
        return account_id;
    }

    public int getBranch_code() {
        return branch_code;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getNumber() {
        return number;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setBranch_code(int branch_code) {
        this.branch_code = branch_code;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
