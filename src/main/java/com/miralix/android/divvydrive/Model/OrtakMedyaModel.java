/*
 * Plain holder of ten fields with one getter and setter each and no logic; the String fields stay
 * null and the numbers 0 and the flag false until set.
 */
package com.miralix.android.divvydrive.Model;

/**
 * One entry of the shared media lists (intro slides, contracts, help documents): the title, the
 * text, the file as base64 and its list data.
 */
public class OrtakMedyaModel {
    private int Id;
    private String Baslik;
    private String Aciklama;
    /**
     * The whole file content sits in this one String, so every object keeps the full file in
     * memory.
     */
    private String Dosya;
    private String DosyaAdi;
    private String KullaniciAdi;
    private int SiraNo;
    private int Tur;
    private int Versiyon;
    private boolean YayinlansinMi;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getBaslik() {
        return Baslik;
    }

    public void setBaslik(String baslik) {
        Baslik = baslik;
    }

    public String getAciklama() {
        return Aciklama;
    }

    public void setAciklama(String aciklama) {
        Aciklama = aciklama;
    }

    /**
     * Returns the stored String as it is; decoding the base64 is left to the caller.
     */
    public String getDosya() {
        return Dosya;
    }

    public void setDosya(String dosya) {
        Dosya = dosya;
    }

    public String getDosyaAdi() {
        return DosyaAdi;
    }

    public void setDosyaAdi(String dosyaAdi) {
        DosyaAdi = dosyaAdi;
    }

    public String getKullaniciAdi() {
        return KullaniciAdi;
    }

    public void setKullaniciAdi(String kullaniciAdi) {
        KullaniciAdi = kullaniciAdi;
    }

    public int getSiraNo() {
        return SiraNo;
    }

    public void setSiraNo(int siraNo) {
        SiraNo = siraNo;
    }

    public int getTur() {
        return Tur;
    }

    public void setTur(int tur) {
        Tur = tur;
    }

    public int getVersiyon() {
        return Versiyon;
    }

    public void setVersiyon(int versiyon) {
        Versiyon = versiyon;
    }

    /**
     * This boolean getter uses the is prefix, unlike the get prefix of KullaniciYetkileri.
     */
    public boolean isYayinlansinMi() {
        return YayinlansinMi;
    }

    public void setYayinlansinMi(boolean yayinlansinMi) {
        YayinlansinMi = yayinlansinMi;
    }
}
