/*
 * Plain data holder for one file's metadata, with a private field and a matching getter and setter
 * for each value and no logic between them. No constructor is declared, so until a setter runs,
 * strings read as null, numbers as zero and flags as false. Sizes are held twice, as the String
 * Boyut and the long GercekBoyut, and dates and times are kept as strings, so any parsing or
 * formatting happens in callers.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.model;

public class clsDosyaMetaData {
    private int EngineNo;
    private String clsTicket;
    private String ID;
    private String GrupID;
    /**
     * GrupRef is an int while GrupID is a String; the two are stored separately and nothing here
     * keeps them consistent.
     */
    private int GrupRef;
    private String AnahtarAlan;
    private String DosyaParcalari;
    private String DosyaAdi;
    private String Kategori;
    /**
     * Boyut holds a size as text, and GercekBoyut holds one as a long; neither is derived from the
     * other in this class.
     */
    private String Boyut;
    private String Tarih;
    private String ThumbnailYolu;
    private String ThumbnailBuyukYolu;
    private String DosyaTuru;
    private boolean DosyaKilitliMi;
    /**
     * KlasorRef is a long, wider than the int UstID, so copying a value from it into an int field
     * needs a cast that can drop the high bits.
     */
    private long KlasorRef;
    private long GercekBoyut;
    private String IslemZamani;
    private boolean Silindi;
    private String UstGrupId;
    private int UstID;
    private String UstKlasorAdi;
    private String KlasorAdi;
    /**
     * Stored as a double, so a caller needs a cast or rounding to use it as an int count.
     */
    private double IndexKarakterSayisi;
    private boolean IndexBilgisiGirildiMi;
    private boolean ExifBilgisiOlusturulduMu;
    private String DosyaHash;
    private boolean KriptoluMu;
    private boolean TekParcaMi;
    private String HizmetAlinacakSunucuAdresi;
    private String ServerAdi;
    private String OlusturmaTarihi;
    /**
     * Reads 0 until it is set, which looks the same as an explicit version 0.
     */
    private int Versiyon;
    private boolean PaylasildiMi;

    public String getAnahtarAlan() {
        return AnahtarAlan;
    }

    public String getBoyut() {
        return Boyut;
    }

    public String getClsTicket() {
        return clsTicket;
    }

    public String getDosyaAdi() {
        return DosyaAdi;
    }

    public String getDosyaHash() {
        return DosyaHash;
    }

    public String getDosyaParcalari() {
        return DosyaParcalari;
    }

    public String getDosyaTuru() {
        return DosyaTuru;
    }

    public int getEngineNo() {
        return EngineNo;
    }

    /**
     * Returns the long size as stored; it is not converted to or from Boyut.
     */
    public long getGercekBoyut() {
        return GercekBoyut;
    }

    public String getGrupID() {
        return GrupID;
    }

    public int getGrupRef() {
        return GrupRef;
    }

    public String getHizmetAlinacakSunucuAdresi() {
        return HizmetAlinacakSunucuAdresi;
    }

    public String getID() {
        return ID;
    }

    public double getIndexKarakterSayisi() {
        return IndexKarakterSayisi;
    }

    public String getIslemZamani() {
        return IslemZamani;
    }

    public String getKategori() {
        return Kategori;
    }

    public String getKlasorAdi() {
        return KlasorAdi;
    }

    public long getKlasorRef() {
        return KlasorRef;
    }

    public String getOlusturmaTarihi() {
        return OlusturmaTarihi;
    }

    public String getServerAdi() {
        return ServerAdi;
    }

    public String getTarih() {
        return Tarih;
    }

    public String getThumbnailBuyukYolu() {
        return ThumbnailBuyukYolu;
    }

    public String getThumbnailYolu() {
        return ThumbnailYolu;
    }

    public String getUstGrupId() {
        return UstGrupId;
    }

    public int getUstID() {
        return UstID;
    }

    public String getUstKlasorAdi() {
        return UstKlasorAdi;
    }

    public int getVersiyon() {
        return Versiyon;
    }

    /**
     * The boolean getters use the is prefix, so under JavaBeans naming their property names leave
     * out the is, for example dosyaKilitliMi.
     */
    public boolean isDosyaKilitliMi() {
        return DosyaKilitliMi;
    }

    public boolean isExifBilgisiOlusturulduMu() {
        return ExifBilgisiOlusturulduMu;
    }

    public boolean isIndexBilgisiGirildiMi() {
        return IndexBilgisiGirildiMi;
    }

    public boolean isKriptoluMu() {
        return KriptoluMu;
    }

    public boolean isPaylasildiMi() {
        return PaylasildiMi;
    }

    public boolean isSilindi() {
        return Silindi;
    }

    public boolean isTekParcaMi() {
        return TekParcaMi;
    }

    /**
     * Setters store the given value as it is, without null or range checks, so null strings and
     * negative numbers are accepted.
     */
    public void setAnahtarAlan(String anahtarAlan) {
        AnahtarAlan = anahtarAlan;
    }

    public void setBoyut(String boyut) {
        Boyut = boyut;
    }

    /**
     * clsTicket is the only field whose name matches its parameter besides ID, so the assignment
     * needs this to reach the field.
     */
    public void setClsTicket(String clsTicket) {
        this.clsTicket = clsTicket;
    }

    public void setDosyaAdi(String dosyaAdi) {
        DosyaAdi = dosyaAdi;
    }

    public void setDosyaHash(String dosyaHash) {
        DosyaHash = dosyaHash;
    }

    public void setDosyaKilitliMi(boolean dosyaKilitliMi) {
        DosyaKilitliMi = dosyaKilitliMi;
    }

    public void setDosyaParcalari(String dosyaParcalari) {
        DosyaParcalari = dosyaParcalari;
    }

    public void setDosyaTuru(String dosyaTuru) {
        DosyaTuru = dosyaTuru;
    }

    public void setEngineNo(int engineNo) {
        EngineNo = engineNo;
    }

    public void setExifBilgisiOlusturulduMu(boolean exifBilgisiOlusturulduMu) {
        ExifBilgisiOlusturulduMu = exifBilgisiOlusturulduMu;
    }

    /**
     * Accepts any long, including a negative size, and does not update Boyut.
     */
    public void setGercekBoyut(long gercekBoyut) {
        GercekBoyut = gercekBoyut;
    }

    public void setGrupID(String grupID) {
        GrupID = grupID;
    }

    public void setGrupRef(int grupRef) {
        GrupRef = grupRef;
    }

    public void setHizmetAlinacakSunucuAdresi(String hizmetAlinacakSunucuAdresi) {
        HizmetAlinacakSunucuAdresi = hizmetAlinacakSunucuAdresi;
    }

    /**
     * The parameter has the same name as the field, so this is required; without it the assignment
     * would only change the parameter.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIndexBilgisiGirildiMi(boolean indexBilgisiGirildiMi) {
        IndexBilgisiGirildiMi = indexBilgisiGirildiMi;
    }

    public void setIndexKarakterSayisi(double indexKarakterSayisi) {
        IndexKarakterSayisi = indexKarakterSayisi;
    }

    public void setIslemZamani(String islemZamani) {
        IslemZamani = islemZamani;
    }

    public void setKategori(String kategori) {
        Kategori = kategori;
    }

    public void setKlasorAdi(String klasorAdi) {
        KlasorAdi = klasorAdi;
    }

    /**
     * Accepts any long and does not check it against UstID or the folder names.
     */
    public void setKlasorRef(long klasorRef) {
        KlasorRef = klasorRef;
    }

    public void setKriptoluMu(boolean kriptoluMu) {
        KriptoluMu = kriptoluMu;
    }

    public void setOlusturmaTarihi(String olusturmaTarihi) {
        OlusturmaTarihi = olusturmaTarihi;
    }

    public void setPaylasildiMi(boolean paylasildiMi) {
        PaylasildiMi = paylasildiMi;
    }

    public void setServerAdi(String serverAdi) {
        ServerAdi = serverAdi;
    }

    public void setSilindi(boolean silindi) {
        Silindi = silindi;
    }

    public void setTarih(String tarih) {
        Tarih = tarih;
    }

    public void setTekParcaMi(boolean tekParcaMi) {
        TekParcaMi = tekParcaMi;
    }

    public void setThumbnailBuyukYolu(String thumbnailBuyukYolu) {
        ThumbnailBuyukYolu = thumbnailBuyukYolu;
    }

    public void setThumbnailYolu(String thumbnailYolu) {
        ThumbnailYolu = thumbnailYolu;
    }

    public void setUstGrupId(String ustGrupId) {
        UstGrupId = ustGrupId;
    }

    public void setUstID(int ustID) {
        UstID = ustID;
    }

    public void setUstKlasorAdi(String ustKlasorAdi) {
        UstKlasorAdi = ustKlasorAdi;
    }

    /**
     * Any int is stored, including zero or negative values.
     */
    public void setVersiyon(int versiyon) {
        Versiyon = versiyon;
    }


}
