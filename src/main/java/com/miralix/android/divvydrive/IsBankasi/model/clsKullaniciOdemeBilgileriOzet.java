package com.miralix.android.divvydrive.IsBankasi.model;

/**
 * Holds a payment summary as plain fields with getters and setters; it does no checks and no
 * derivation, so every value is exactly what was last set. Day counts and the debt are floats, so
 * fractional values pass through unchanged.
 */
public class clsKullaniciOdemeBilgileriOzet {
    /// <summary>
    /// Son ödeme tarihine kalan gün sayısı.
    /// </summary>
    private float OdemeTarihineKalanGunSayisi;

    /// <summary>
    /// Son ödeme tarihi.
    /// </summary>
    private String OdemeTarihi;

    /// <summary>
    /// Freemium uyelik bitmiş ve paket seçmemiş mi?
    /// </summary>
    private boolean FreemiumBitmisPaketSecmemis;

    /// <summary>
    /// İndirimli üyelik mi ?
    /// </summary>
    private boolean IndirimliMi;


    /// <summary>
    /// Son gün uyarısı gösterilsin mi?
    /// </summary>
    private boolean SonGunUyarisiGoster;

    /// <summary>
    /// Ödeme alındı uyarısı gösterilsin mi?
    /// </summary>
    private boolean OdemeAlindiUyarisiGoster;

    /// <summary>
     /// Ödenmemiş gün sayısı.
    /// </summary>
    private float OdenmeyenGunSayisi;


    /// <summary>
    /// Toplam borç.
    /// </summary>
    private float ToplamBorc;

    /// <summary>
    /// Borç devam ediyor mu?
    /// </summary>
    private boolean BorcluMu;

    /// <summary>
    /// Pasiveye çekmeye kalan gün sayısı.
    /// </summary>
    private float PasiveCekmeyeKalanGun;

/// <summary>
/// KUllanıcı tanımlama tarihi.
/// </summary>
private String KullaniciTanimlamaTarihi;






    /// <summary>
    /// On gün uyarısı gösterilsin mi?
    /// </summary>
    private boolean OnGunUyarisiGoster;

    /// <summary>
    /// On gün uyarısının gösterildiği tarih.
    /// </summary>
    private String OnGunUyarisiGosterTarihi;


    /// <summary>
    /// Beş gün uyarısı gösterilsin mi?
    /// </summary>
    private boolean BesGunUyarisiGoster;

    /// <summary>
    /// Beş gün uyarısının gösterildiği tarih.
    /// </summary>
    private String BesGunUyarisiGosterTarihi;

    /////////////////// GETTER SETTER////////////////////////////////
    public float getOdemeTarihineKalanGunSayisi() {
        // The day counts and the debt default to 0 and the booleans to false until set, so an
        // unset summary reads as "no debt, no warning".
        return OdemeTarihineKalanGunSayisi;
    }

    public void setOdemeTarihineKalanGunSayisi(float odemeTarihineKalanGunSayisi) {
        OdemeTarihineKalanGunSayisi = odemeTarihineKalanGunSayisi;
    }

    /**
     * Dates are kept as strings with no parsing here; any format check or comparison is up to the
     * caller, and the value may be null if never set.
     */
    public String getOdemeTarihi() {
        return OdemeTarihi;
    }

    public void setOdemeTarihi(String odemeTarihi) {
        OdemeTarihi = odemeTarihi;
    }

    public boolean isFreemiumBitmisPaketSecmemis() {
        return FreemiumBitmisPaketSecmemis;
    }

    public void setFreemiumBitmisPaketSecmemis(boolean freemiumBitmisPaketSecmemis) {
        FreemiumBitmisPaketSecmemis = freemiumBitmisPaketSecmemis;
    }

    public boolean isIndirimliMi() {
        return IndirimliMi;
    }

    public void setIndirimliMi(boolean indirimliMi) {
        IndirimliMi = indirimliMi;
    }


    public float getOdenmeyenGunSayisi() {
        return OdenmeyenGunSayisi;
    }

    public void setOdenmeyenGunSayisi(float odenmeyenGunSayisi) {
        OdenmeyenGunSayisi = odenmeyenGunSayisi;
    }

    public float getToplamBorc() {
        return ToplamBorc;
    }

    public void setToplamBorc(float toplamBorc) {
        ToplamBorc = toplamBorc;
    }

    public boolean isBorcluMu() {
        return BorcluMu;
    }

    public void setBorcluMu(boolean borcluMu) {
        BorcluMu = borcluMu;
    }

    public float getPasiveCekmeyeKalanGun() {
        return PasiveCekmeyeKalanGun;
    }

    public void setPasiveCekmeyeKalanGun(float pasiveCekmeyeKalanGun) {
        PasiveCekmeyeKalanGun = pasiveCekmeyeKalanGun;
    }

    public String getKullaniciTanimlamaTarihi() {
        return KullaniciTanimlamaTarihi;
    }

    public void setKullaniciTanimlamaTarihi(String kullaniciTanimlamaTarihi) {
        KullaniciTanimlamaTarihi = kullaniciTanimlamaTarihi;
    }
    /**
     * The warning flags are independent of each other; this class does not stop several of them
     * being true at once.
     */
    public boolean isSonGunUyarisiGoster() {
        return SonGunUyarisiGoster;
    }

    public void setSonGunUyarisiGoster(boolean sonGunUyarisiGoster) {
        SonGunUyarisiGoster = sonGunUyarisiGoster;
    }

    public boolean isOdemeAlindiUyarisiGoster() {
        return OdemeAlindiUyarisiGoster;
    }

    public void setOdemeAlindiUyarisiGoster(boolean odemeAlindiUyarisiGoster) {
        OdemeAlindiUyarisiGoster = odemeAlindiUyarisiGoster;
    }

    public boolean isOnGunUyarisiGoster() {
        return OnGunUyarisiGoster;
    }

    public void setOnGunUyarisiGoster(boolean onGunUyarisiGoster) {
        OnGunUyarisiGoster = onGunUyarisiGoster;
    }

    /**
     * Paired with the ten-day flag, but the two are set separately, so the date can be null while
     * the flag is true.
     */
    public String getOnGunUyarisiGosterTarihi() {
        return OnGunUyarisiGosterTarihi;
    }

    public void setOnGunUyarisiGosterTarihi(String onGunUyarisiGosterTarihi) {
        OnGunUyarisiGosterTarihi = onGunUyarisiGosterTarihi;
    }

    public boolean isBesGunUyarisiGoster() {
        return BesGunUyarisiGoster;
    }

    public void setBesGunUyarisiGoster(boolean besGunUyarisiGoster) {
        BesGunUyarisiGoster = besGunUyarisiGoster;
    }

    public String getBesGunUyarisiGosterTarihi() {
        return BesGunUyarisiGosterTarihi;
    }

    public void setBesGunUyarisiGosterTarihi(String besGunUyarisiGosterTarihi) {
        BesGunUyarisiGosterTarihi = besGunUyarisiGosterTarihi;
    }


}
