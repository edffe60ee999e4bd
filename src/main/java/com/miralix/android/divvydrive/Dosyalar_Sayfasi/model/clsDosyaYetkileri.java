/*
 * Stores a fixed set of yes-or-no values plus one text value in a mutable data holder that has no
 * behaviour of its own. It has twenty-nine boolean fields and one String field, and each is
 * exposed through its own getter and setter that read or write only that field. Values go in only
 * through the setters and come out only through the getters. Nothing is computed from the fields
 * and no call order is required. An instance made with the implicit no-argument constructor starts
 * with every boolean false and the String null, and any setter may be called at any time.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.model;

public class clsDosyaYetkileri {

    /**
     * The fields are independent: no getter or setter touches any field but its own, so setting
     * one flag never changes another. There is no synchronization and no field is volatile, so an
     * instance shared between threads needs outside synchronization for one thread's writes to be
     * seen by another.
     */
    private boolean DosyaAcma;
    private boolean DosyaAdiniListeleyebilme;
    private boolean DosyaArsivGuncelleme;
    private boolean DosyaEkleme;
    private boolean DosyaGecmisiniGorebilme;
    private boolean DosyaGuncelleme;
    private boolean DosyaKopyalama;
    /**
     * This is the only non-boolean field. It starts as null, and the class never parses it or
     * checks its format, so any text, including empty or non-numeric text, is kept exactly as
     * given.
     */
    private String DosyaMaksimumVersiyonSayisi;
    private boolean DosyaMetaDataBilgileriniGorebilme;
    private boolean DosyaMetaDataBilgileriniGuncelleme;
    private boolean DosyaSablonlari;
    private boolean DosyaSilme;
    private boolean DosyaTasima;
    private boolean DosyaVersiyonlariniGorebilme;
    private boolean KlasorAdiniDegistirme;
    private boolean KlasorEkleme;
    private boolean KlasorGecmisiniGorebilme;
    private boolean KlasorKopyalama;
    private boolean KlasorMetaBilgileriniGorebilme;
    private boolean KlasorSilme;
    private boolean KlasorTasima;
    private boolean KlasoruGorebilenKullanicilariListeleyebilme;
    private boolean KurumIciDosyaPaylasimi;
    private boolean KurumIciKlasorPaylasimi;
    private boolean LinkleDosyaPaylasimi;
    private boolean LinkleKlasorPaylasimi;
    private boolean SilinenDosyalariKurtarabilme;
    private boolean SilinenKlasorleriKurtarabilme;
    private boolean SilinmisDosyaArayabilme;
    private boolean SilinmisKlasorArayabilme;

    /**
     * Each is-getter returns the stored flag unchanged. It gives false for any flag that was never
     * set, so a caller cannot tell an explicit false from an unset value.
     */
    public boolean isDosyaAcma() {
        return DosyaAcma;
    }

    /**
     * Each setter overwrites its flag with no validation and no side effects. Calling it again
     * with the same value leaves the object as it was, and the last call wins.
     */
    public void setDosyaAcma(boolean dosyaAcma) {
        DosyaAcma = dosyaAcma;
    }

    public boolean isDosyaAdiniListeleyebilme() {
        return DosyaAdiniListeleyebilme;
    }

    public void setDosyaAdiniListeleyebilme(boolean dosyaAdiniListeleyebilme) {
        DosyaAdiniListeleyebilme = dosyaAdiniListeleyebilme;
    }

    public boolean isDosyaArsivGuncelleme() {
        return DosyaArsivGuncelleme;
    }

    public void setDosyaArsivGuncelleme(boolean dosyaArsivGuncelleme) {
        DosyaArsivGuncelleme = dosyaArsivGuncelleme;
    }

    public boolean isDosyaEkleme() {
        return DosyaEkleme;
    }

    public void setDosyaEkleme(boolean dosyaEkleme) {
        DosyaEkleme = dosyaEkleme;
    }

    public boolean isDosyaGecmisiniGorebilme() {
        return DosyaGecmisiniGorebilme;
    }

    public void setDosyaGecmisiniGorebilme(boolean dosyaGecmisiniGorebilme) {
        DosyaGecmisiniGorebilme = dosyaGecmisiniGorebilme;
    }

    public boolean isDosyaGuncelleme() {
        return DosyaGuncelleme;
    }

    public void setDosyaGuncelleme(boolean dosyaGuncelleme) {
        DosyaGuncelleme = dosyaGuncelleme;
    }

    public boolean isDosyaKopyalama() {
        return DosyaKopyalama;
    }

    public void setDosyaKopyalama(boolean dosyaKopyalama) {
        DosyaKopyalama = dosyaKopyalama;
    }

    /**
     * Returns the stored String reference itself, which is null until the matching setter runs.
     * Any caller that needs a number must convert the text itself and handle null or unparsable
     * input.
     */
    public String isDosyaMaksimumVersiyonSayisi() { return DosyaMaksimumVersiyonSayisi; }

    /**
     * Stores the reference passed in, null included, without trimming or parsing.
     */
    public void setDosyaMaksimumVersiyonSayisi(String dosyaMaksimumVersiyonSayisi) {
        DosyaMaksimumVersiyonSayisi = dosyaMaksimumVersiyonSayisi;
    }

    public boolean isDosyaMetaDataBilgileriniGorebilme() {
        return DosyaMetaDataBilgileriniGorebilme;
    }

    public void setDosyaMetaDataBilgileriniGorebilme(boolean dosyaMetaDataBilgileriniGorebilme) {
        DosyaMetaDataBilgileriniGorebilme = dosyaMetaDataBilgileriniGorebilme;
    }

    public boolean isDosyaMetaDataBilgileriniGuncelleme() {
        return DosyaMetaDataBilgileriniGuncelleme;
    }

    public void setDosyaMetaDataBilgileriniGuncelleme(boolean dosyaMetaDataBilgileriniGuncelleme) {
        DosyaMetaDataBilgileriniGuncelleme = dosyaMetaDataBilgileriniGuncelleme;
    }

    public boolean isDosyaSablonlari() {
        return DosyaSablonlari;
    }

    public void setDosyaSablonlari(boolean dosyaSablonlari) {
        DosyaSablonlari = dosyaSablonlari;
    }

    public boolean isDosyaSilme() {
        return DosyaSilme;
    }

    public void setDosyaSilme(boolean dosyaSilme) {
        DosyaSilme = dosyaSilme;
    }

    public boolean isDosyaTasima() {
        return DosyaTasima;
    }

    public void setDosyaTasima(boolean dosyaTasima) {
        DosyaTasima = dosyaTasima;
    }

    public boolean isDosyaVersiyonlariniGorebilme() {
        return DosyaVersiyonlariniGorebilme;
    }

    public void setDosyaVersiyonlariniGorebilme(boolean dosyaVersiyonlariniGorebilme) {
        DosyaVersiyonlariniGorebilme = dosyaVersiyonlariniGorebilme;
    }

    /**
     * The folder-related flags from here on follow the same pattern as the file-related ones
     * above: one plain field per flag, read by one getter and written by one setter.
     */
    public boolean isKlasorAdiniDegistirme() {
        return KlasorAdiniDegistirme;
    }

    public void setKlasorAdiniDegistirme(boolean klasorAdiniDegistirme) {
        KlasorAdiniDegistirme = klasorAdiniDegistirme;
    }

    public boolean isKlasorEkleme() {
        return KlasorEkleme;
    }

    public void setKlasorEkleme(boolean klasorEkleme) {
        KlasorEkleme = klasorEkleme;
    }

    public boolean isKlasorGecmisiniGorebilme() {
        return KlasorGecmisiniGorebilme;
    }

    public void setKlasorGecmisiniGorebilme(boolean klasorGecmisiniGorebilme) {
        KlasorGecmisiniGorebilme = klasorGecmisiniGorebilme;
    }

    public boolean isKlasorKopyalama() {
        return KlasorKopyalama;
    }

    public void setKlasorKopyalama(boolean klasorKopyalama) {
        KlasorKopyalama = klasorKopyalama;
    }

    public boolean isKlasorMetaBilgileriniGorebilme() {
        return KlasorMetaBilgileriniGorebilme;
    }

    public void setKlasorMetaBilgileriniGorebilme(boolean klasorMetaBilgileriniGorebilme) {
        KlasorMetaBilgileriniGorebilme = klasorMetaBilgileriniGorebilme;
    }

    public boolean isKlasorSilme() {
        return KlasorSilme;
    }

    public void setKlasorSilme(boolean klasorSilme) {
        KlasorSilme = klasorSilme;
    }

    public boolean isKlasorTasima() {
        return KlasorTasima;
    }

    public void setKlasorTasima(boolean klasorTasima) {
        KlasorTasima = klasorTasima;
    }

    /**
     * Like every other flag, this one is not tied to any other field. Turning it on does not turn
     * on or require any related flag, so callers must set each flag they need on its own.
     */
    public boolean isKlasoruGorebilenKullanicilariListeleyebilme() {
        return KlasoruGorebilenKullanicilariListeleyebilme;
    }

    public void setKlasoruGorebilenKullanicilariListeleyebilme(boolean klasoruGorebilenKullanicilariListeleyebilme) {
        KlasoruGorebilenKullanicilariListeleyebilme = klasoruGorebilenKullanicilariListeleyebilme;
    }

    public boolean isKurumIciDosyaPaylasimi() {
        return KurumIciDosyaPaylasimi;
    }

    public void setKurumIciDosyaPaylasimi(boolean kurumIciDosyaPaylasimi) {
        KurumIciDosyaPaylasimi = kurumIciDosyaPaylasimi;
    }

    public boolean isKurumIciKlasorPaylasimi() {
        return KurumIciKlasorPaylasimi;
    }

    public void setKurumIciKlasorPaylasimi(boolean kurumIciKlasorPaylasimi) {
        KurumIciKlasorPaylasimi = kurumIciKlasorPaylasimi;
    }

    public boolean isLinkleDosyaPaylasimi() {
        return LinkleDosyaPaylasimi;
    }

    public void setLinkleDosyaPaylasimi(boolean linkleDosyaPaylasimi) {
        LinkleDosyaPaylasimi = linkleDosyaPaylasimi;
    }

    public boolean isLinkleKlasorPaylasimi() {
        return LinkleKlasorPaylasimi;
    }

    public void setLinkleKlasorPaylasimi(boolean linkleKlasorPaylasimi) {
        LinkleKlasorPaylasimi = linkleKlasorPaylasimi;
    }

    /**
     * The four remaining flags also default to false until their setters run, because primitive
     * boolean fields start as false.
     */
    public boolean isSilinenDosyalariKurtarabilme() {
        return SilinenDosyalariKurtarabilme;
    }

    public void setSilinenDosyalariKurtarabilme(boolean silinenDosyalariKurtarabilme) {
        SilinenDosyalariKurtarabilme = silinenDosyalariKurtarabilme;
    }

    public boolean isSilinenKlasorleriKurtarabilme() {
        return SilinenKlasorleriKurtarabilme;
    }

    public void setSilinenKlasorleriKurtarabilme(boolean silinenKlasorleriKurtarabilme) {
        SilinenKlasorleriKurtarabilme = silinenKlasorleriKurtarabilme;
    }

    public boolean isSilinmisDosyaArayabilme() {
        return SilinmisDosyaArayabilme;
    }

    public void setSilinmisDosyaArayabilme(boolean silinmisDosyaArayabilme) {
        SilinmisDosyaArayabilme = silinmisDosyaArayabilme;
    }

    public boolean isSilinmisKlasorArayabilme() {
        return SilinmisKlasorArayabilme;
    }

    /**
     * This is the last accessor. Nothing here checks that the flags form a consistent combination,
     * so whatever mix the setters leave behind is what the getters report.
     */
    public void setSilinmisKlasorArayabilme(boolean silinmisKlasorArayabilme) {
        SilinmisKlasorArayabilme = silinmisKlasorArayabilme;
    }

}
