/*
 * Holds one note's fields as strings, filled through setters after the no-argument constructor.
 * Each getter returns its field as stored, except getTarih.
 */
package com.miralix.android.divvydrive.Divvy_Note_Sayfasi.model;

import com.miralix.android.divvydrive.CommonFeaturesController;

public class Notlar {
        private String ID, Baslik, KullaniciRef, NotIcerik, Tarih;

        public Notlar(){

        }

    public String getBaslik() {
        return Baslik;
    }

    public String getID() {
        return ID;
    }

    public String getKullaniciRef() {
        return KullaniciRef;
    }

    public String getNotIcerik() {
        return NotIcerik;
    }

    /**
     * Reformats the raw date through the shared CommonFeaturesController on every call, so callers
     * get display text rather than the value given to setTarih.
     */
    public String getTarih() {
        return CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(Tarih);
    }

    public void setBaslik(String baslik) {
        Baslik = baslik;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setKullaniciRef(String kullaniciRef) {
        KullaniciRef = kullaniciRef;
    }

    public void setNotIcerik(String notIcerik) {
        NotIcerik = notIcerik;
    }

    public void setTarih(String tarih) {
        Tarih = tarih;
    }
}
