/*
 * Mutable holder for one shortcut row: an ID, a display name, two integer references and a
 * separator string. UserDeckListAdapter shows KisaYolAdi as the row text.
 */
package com.miralix.android.divvydrive.Kisayollar_Sayfasi;

public class UserDeckFolder {
    /**
     * After a delete request returns, UserDeckListAdapter matches this ID against the deleted
     * reference and removes the first row whose ID matches.
     */
    private int ID;
    private String KisaYolAdi;
    private int KlasorSemaRef;
    private int KullaniciRef;
    private String SeperatorIndicator;

    public int getID() {
        return ID;
    }

    public String getKisaYolAdi() {
        return KisaYolAdi;
    }

    public int getKlasorSemaRef() {
        return KlasorSemaRef;
    }

    public int getKullaniciRef() {
        return KullaniciRef;
    }

    public String getSeperatorIndicator() {
        return SeperatorIndicator;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setKisaYolAdi(String kisaYolAdi) {
        this.KisaYolAdi = kisaYolAdi;
    }

    public void setKlasorSemaRef(int klasorSemaRef) {
        this.KlasorSemaRef = klasorSemaRef;
    }

    public void setKullaniciRef(int kullaniciRef) {
        this.KullaniciRef = kullaniciRef;
    }

    public void setSeperatorIndicator(String seperatorIndicator) {
        this.SeperatorIndicator = seperatorIndicator;
    }


}
