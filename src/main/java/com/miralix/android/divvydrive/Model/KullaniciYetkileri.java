/*
 * Holds fourteen boolean rights, each behind a plain getter and setter with no checks and no other
 * logic, so each value is whatever the reply or the last set call left. Gson fills the fields by
 * reflection, not through the setters, so code added to a setter does not run when the reply is
 * read. JSON keys with no matching field are ignored, so a right the server adds stays unseen
 * until a field of that exact name exists.
 */
package com.miralix.android.divvydrive.Model;

/**
 * The user's rights, read with Gson from the KullaniciYetkileri field of the
 * KullaniciBilgileriGetir reply. A right missing from the reply reads as not granted.
 */
public class KullaniciYetkileri {
    /**
     * Gson with its default naming matches each JSON key to the field name exactly, capital first
     * letter included, so renaming a field makes its right read as false.
     */
    private boolean DosyaEkleme;
    private boolean DosyaGecmisiniGorebilme;
    private boolean DosyaKopyalama;
    private boolean DosyaMetaDataBilgileriniGorebilme;
    private boolean DosyaSilme;
    private boolean DosyaTasima;
    private boolean DosyaVersiyonlariniGorebilme;
    private boolean KlasorAdiniDegistirme;
    private boolean KlasorMetaBilgileriniGorebilme;
    private boolean KlasorSilme;
    private boolean KlasorTasima;
    private boolean KlasoruGorebilenKullanicilariListeleyebilme;
    private boolean KurumIciDosyaPaylasimi;
    private boolean LinkleDosyaPaylasimi;

    /**
     * The boolean getters here use the get prefix, not is, so callers must use these names.
     */
    public boolean getDosyaEkleme() {
        return DosyaEkleme;
    }

    public void setDosyaEkleme(boolean dosyaEkleme) {
        DosyaEkleme = dosyaEkleme;
    }

    public boolean getDosyaKopyalama() {
        return DosyaKopyalama;
    }

    public void setDosyaKopyalama(boolean dosyaKopyalama) {
        DosyaKopyalama = dosyaKopyalama;
    }

    public boolean getDosyaGecmisiniGorebilme() {
        return DosyaGecmisiniGorebilme;
    }

    public void setDosyaGecmisiniGorebilme(boolean dosyaGecmisiniGorebilme) {
        DosyaGecmisiniGorebilme = dosyaGecmisiniGorebilme;
    }

    public boolean getDosyaMetaDataBilgileriniGorebilme() {
        return DosyaMetaDataBilgileriniGorebilme;
    }

    public void setDosyaMetaDataBilgileriniGorebilme(boolean dosyaMetaDataBilgileriniGorebilme) {
        DosyaMetaDataBilgileriniGorebilme = dosyaMetaDataBilgileriniGorebilme;
    }

    /**
     * Each getter returns the primitive field, so it never gives null, even when the reply had no
     * such key.
     */
    public boolean getDosyaSilme() {
        return DosyaSilme;
    }

    public void setDosyaSilme(boolean dosyaSilme) {
        DosyaSilme = dosyaSilme;
    }

    public boolean getDosyaTasima() {
        return DosyaTasima;
    }

    public void setDosyaTasima(boolean dosyaTasima) {
        DosyaTasima = dosyaTasima;
    }

    public boolean getDosyaVersiyonlariniGorebilme() {
        return DosyaVersiyonlariniGorebilme;
    }

    public void setDosyaVersiyonlariniGorebilme(boolean dosyaVersiyonlariniGorebilme) {
        DosyaVersiyonlariniGorebilme = dosyaVersiyonlariniGorebilme;
    }

    public boolean getKlasorAdiniDegistirme() {
        return KlasorAdiniDegistirme;
    }

    public void setKlasorAdiniDegistirme(boolean klasorAdiniDegistirme) {
        KlasorAdiniDegistirme = klasorAdiniDegistirme;
    }

    public boolean getKlasorMetaBilgileriniGorebilme() {
        return KlasorMetaBilgileriniGorebilme;
    }

    public void setKlasorMetaBilgileriniGorebilme(boolean klasorMetaBilgileriniGorebilme) {
        KlasorMetaBilgileriniGorebilme = klasorMetaBilgileriniGorebilme;
    }

    public boolean getKlasorSilme() {
        return KlasorSilme;
    }

    public void setKlasorSilme(boolean klasorSilme) {
        KlasorSilme = klasorSilme;
    }

    public boolean getKlasorTasima() {
        return KlasorTasima;
    }

    public void setKlasorTasima(boolean klasorTasima) {
        KlasorTasima = klasorTasima;
    }

    public boolean getKlasoruGorebilenKullanicilariListeleyebilme() {
        return KlasoruGorebilenKullanicilariListeleyebilme;
    }

    /**
     * Sets its field just like the other setters, despite the different parameter name.
     */
    public void setKlasoruGorebilenKullanicilariListeleyebilme(boolean value) {
        KlasoruGorebilenKullanicilariListeleyebilme = value;
    }

    public boolean getKurumIciDosyaPaylasimi() {
        return KurumIciDosyaPaylasimi;
    }

    public void setKurumIciDosyaPaylasimi(boolean kurumIciDosyaPaylasimi) {
        KurumIciDosyaPaylasimi = kurumIciDosyaPaylasimi;
    }

    public boolean getLinkleDosyaPaylasimi() {
        return LinkleDosyaPaylasimi;
    }

    /**
     * Setters change only this object; nothing here sends a changed right back to the server.
     */
    public void setLinkleDosyaPaylasimi(boolean linkleDosyaPaylasimi) {
        LinkleDosyaPaylasimi = linkleDosyaPaylasimi;
    }
}
