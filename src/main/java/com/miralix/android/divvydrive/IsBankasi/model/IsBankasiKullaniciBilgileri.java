/*
 * Holds a user's details (full name, tckn, phone and email) plus the kayitliMi and mensupMu flags,
 * with public fields and matching accessors.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class IsBankasiKullaniciBilgileri {

    /**
     * The fields are public, so direct writes bypass the setters; both paths store the same values
     * unchanged.
     */
    public String adiSoyadi;
    public String tckn;
    public String telefon;
    public String email;
    /**
     * Both flags default to false. Their getters use the is prefix, while the String getters use
     * get.
     */
    public boolean kayitliMi;
    public boolean mensupMu;

    public String getAdiSoyadi() {
        return this.adiSoyadi;
    }

    public String getEmail() {
        return this.email;
    }

    public String getTckn() {
        return this.tckn;
    }

    public String getTelefon() {
        return this.telefon;
    }

    public boolean isKayitliMi() {
        return kayitliMi;
    }

    public boolean isMensupMu() {
        return mensupMu;
    }

    public void setAdiSoyadi(String adiSoyadi) {
        this.adiSoyadi = adiSoyadi;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setKayitliMi(boolean kayitliMi) {
        this.kayitliMi = kayitliMi;
    }

    public void setMensupMu(boolean mensupMu) {
        this.mensupMu = mensupMu;
    }

    public void setTckn(String tckn) {
        this.tckn = tckn;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }
}
