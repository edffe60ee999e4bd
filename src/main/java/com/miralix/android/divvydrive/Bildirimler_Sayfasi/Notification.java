/*
 * Holds one notification as plain mutable fields, five strings and a User. Each field is read and
 * written only through pass-through getters and setters, with no checks or conversion, so values
 * such as siraNo and okunduMu stay strings and every field is null until set.
 */
package com.miralix.android.divvydrive.Bildirimler_Sayfasi;

import com.miralix.android.divvydrive.User;

public class Notification {
    /**
     * Fields are package-private, so code in the same package can also read or write them directly
     * without the accessors.
     */
    String id;
    String gondermeTarihi;
    String siraNo;
    String mesaj;
    String okunduMu;
    User user;

    public String getGondermeTarihi() {
        return gondermeTarihi;
    }

    public String getId() {
        return id;
    }

    public String getMesaj() {
        return mesaj;
    }

    public String getOkunduMu() {
        return okunduMu;
    }

    public String getSiraNo() {
        return siraNo;
    }

    public User getUser() {
        return user;
    }

    public void setGondermeTarihi(String gondermeTarihi) {
        this.gondermeTarihi = gondermeTarihi;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMesaj(String mesaj) {
        this.mesaj = mesaj;
    }

    public void setOkunduMu(String okunduMu) {
        this.okunduMu = okunduMu;
    }

    public void setSiraNo(String siraNo) {
        this.siraNo = siraNo;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
