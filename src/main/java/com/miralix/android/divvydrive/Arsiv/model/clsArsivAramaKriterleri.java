/*
 * Mutable bean holding an ArsivTipleriEnum, four Strings and an int behind getters and setters
 * that store values unchanged with no checks.
 */
package com.miralix.android.divvydrive.Arsiv.model;

public class clsArsivAramaKriterleri
{
    /**
     * Holds the enum constant itself, whose integer code comes from getValue; the field is null
     * until set.
     */
    private ArsivTipleriEnum arsivTipi;
    /**
     * A String, unlike the enum field above; nothing here keeps the two consistent.
     */
    private String arsivTipiRef;
    private String deger;
    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    private int kullaniciRef;
    private String ParametreAdi;
    private String ParametreArsivTipi;

    public ArsivTipleriEnum getArsivTipi() {
        return arsivTipi;
    }

    public String getArsivTipiRef() {
        return arsivTipiRef;
    }

    public String getDeger() {
        return deger;
    }

    public int getKullaniciRef() {
        return kullaniciRef;
    }

    public String getParametreAdi() {
        return ParametreAdi;
    }

    public String getParametreArsivTipi() {
        return ParametreArsivTipi;
    }

    public void setArsivTipi(ArsivTipleriEnum arsivTipi) {
        this.arsivTipi = arsivTipi;
    }

    public void setArsivTipiRef(String arsivTipiRef) {
        this.arsivTipiRef = arsivTipiRef;
    }

    public void setDeger(String deger) {
        this.deger = deger;
    }

    public void setKullaniciRef(int kullaniciRef) {
        this.kullaniciRef = kullaniciRef;
    }

    public void setParametreAdi(String parametreAdi) {
        ParametreAdi = parametreAdi;
    }

    public void setParametreArsivTipi(String parametreArsivTipi) {
        ParametreArsivTipi = parametreArsivTipi;
    }
}
