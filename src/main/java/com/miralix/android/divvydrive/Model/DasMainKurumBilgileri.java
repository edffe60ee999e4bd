/*
 * Holds one record of String, boolean and float settings in private fields. Each field is read
 * through its getter and written through a setter that stores the argument unchanged. No
 * constructor is declared, so a new instance starts with every String null, every boolean false
 * and every float 0.0f until the matching setter runs. No setter validates, copies or touches any
 * field but its own, so the order of setter calls does not change the result. No field is final or
 * volatile and no method synchronizes, so an instance filled on one thread needs outside
 * synchronization before another thread reads it.
 */
package com.miralix.android.divvydrive.Model;

/**
 * Mutable bean with only the implicit public no-argument constructor; code that reads an instance
 * before its setters run sees the language defaults described for each field type below.
 */
public class DasMainKurumBilgileri {

    /**
     * String fields default to null, so a getter read before its setter has run, or after the
     * setter was given null, returns null, and the caller must check for that before calling
     * methods on the value.
     */
    private String AbonelikDondurulduMesaji;
    private String AbonelikHatirlatmaMesaji;
    /**
     * Kept as a String rather than a number, so whatever text is set comes back unparsed; any
     * numeric reading of it belongs to the caller, and text that does not parse is not rejected
     * here.
     */
    private String AbonelikHatirlatmaSureleriGun;
    /**
     * Primitive boolean fields can never be null; an unset flag reads as false, which cannot be
     * told apart from an explicit call with false.
     */
    private boolean AbonelikServisiHatirlatmaOlacakMi;
    private String Alias;
    private String AppStoreLink;
    /**
     * Float fields default to 0.0f. A float holds whole numbers exactly only up to 16,777,216
     * (2^24), so setting 16,777,217 stores 16,777,216, and counts or ids above that limit come
     * back changed.
     */
    private float AyniAndaKaliciSilinmisYokEdilecekDosyaSayisi;

    /**
     * Returned as a float even where a whole count is expected; a cast to int truncates toward
     * zero, so 12.9f becomes 12.
     */
    private float AyniandaKaliciSilmeyeTasinacakDosyaSayisi;
    private boolean DemoHesabiAcilabilsinMi;
    private String DestekEmailAdresi;
    private String DestekFax;
    private String DestekSirketAdresi;
    private String DestekTelefonNo;
    /**
     * Each boolean and its companion String are separate fields; the class does not link them, so
     * a flag can be true while the matching link is null, or the reverse.
     */
    private boolean DivvyFlashGorunsunMu;
    private String DivvyFlashLinki;
    private boolean DivvyMailGorunsunMu;
    private String DivvySearchAdresi;
    private boolean DivvySearchGorunsunMu;
    /**
     * An id kept as a float, so 0.0f is both the default and a value a caller could set; the field
     * alone cannot show whether the setter was ever called.
     */
    private float DivvySearchKlasorId;
    private boolean DivvySearchLoginGerekliMi;
    private boolean DivvyTransferGorunsunMu;
    private float DivvyTransferKlasorID;
    private String DivvyTransferKullaniciAdi;
    private String DivvyTransferKullaniciSifresi;
    /**
     * No unit is attached in the code and no range is checked, so the default 0.0f and any
     * negative value are stored as given.
     */
    private float DivvyTransferMaxDosyaBoyutu;
    private boolean DownloadManagerGorunsunMu;
    /**
     * Link Strings are stored exactly as set and are not checked as URLs; null and empty text both
     * pass through.
     */
    private String DownloadManagerLinki;
    private boolean DriveHakkindaDahaFazlaBilgiGorunsunMu;
    private String DriveHakkindaDahaFazlaBilgiLinkUrl;
    private String FaceBookLink;
    private boolean FolderListenerGorunsunMu;
    private String FolderListenerLinki;
    /**
     * A single String rather than a collection; if it carries several entries, splitting and
     * trimming them is left to whoever reads it.
     */
    private String GirisYapilabilecekIPListesi;
    private String GirisYardimLinki;
    private boolean GirisYardimLinkiGorunsunMu;
    private boolean GiristeIPKisitlamasiOlsunMu;
    private boolean GiristeSMSKontroluOlsunMu;
    private String GooglePlayStoreLink;
    /**
     * ID and UstID are Strings, unlike the float ids elsewhere in this class, so they keep any
     * text exactly, including leading zeros and non-digit characters.
     */
    private String ID;
    private boolean IcerikPortaliGorunsunMu;
    private String IcerikPortaliLinki;
    private String InstagramLink;
    /**
     * No range is enforced on the float settings, so NaN or an infinity passed to the setter is
     * stored and returned unchanged, and any comparison with NaN is false.
     */
    private float KaliciSilinenDosyalarKacSaatSonraYokEdilsin;
    private boolean KullaniciSozlesmesiGorunsunMu;
    private String KurumAdi;
    private String LinkedInLink;
    private String MainMedyaShowAdresi;
    private boolean MedyaPortaliGorunsunMu;
    private String MedyaPortaliLinki;
    private float MedyaShowFotografKlasorId;
    private boolean MedyaShowGorunsunMu;
    private boolean MedyaShowLoginGerekliMi;
    private float MedyaShowSesKlasorId;
    private String MedyaShowTelifHakkiMetni;
    /**
     * The AR, DE and EN variants and the unsuffixed field are four independent fields; setting one
     * never fills another, so a reader choosing by suffix gets null for any variant that was not
     * set.
     */
    private String MedyaShowTelifHakkiMetniAR;
    private String MedyaShowTelifHakkiMetniDE;
    private String MedyaShowTelifHakkiMetniEN;
    private float MedyaShowVideoKlasorId;
    private String MedyaShowYasalUyariMetni;
    private String MedyaShowYasalUyariMetniAR;
    private String MedyaShowYasalUyariMetniDE;
    private String MedyaShowYasalUyariMetniEN;
    /**
     * Like every boolean here, this flag only carries a value and triggers no behaviour in this
     * class.
     */
    private boolean MiraLixIconlarGorunsunMu;
    private boolean OutlookEklentisiGorunsunMu;
    private String OutlookEklentisiLinki;
    private boolean OzelliklerGorunsunMu;
    private boolean PaylasimdaIPKisitlamasiOlsunMu;
    private boolean PaylasimdaSMSKontroluOlsunMu;
    private boolean ProfilGuncellenebilsinMi;
    private boolean SifremiUmuttumGorunsunMu;
    private float SilinenDosyalarKacSaatSonraKaliciSilmeAlaninaTasinsin;
    private boolean SloganGorunsunMu;
    private String TwitterLink;
    private String UrunAdi;
    private String UstID;
    private boolean YeniKullaniciTanimlandigindaAktivasyonMailiGonderilsinMi;
    private boolean YeniKullaniciTanimlandigindaSifreBelirlemeMailiGonderilsinMi;
    private boolean YeniTanimlananKullaniciAktiflestirilsinMi;
    /**
     * Last field; the getters that follow keep the field order, and the setters after them repeat
     * it.
     */
    private float YuklemeIstegiMaxDosyaBoyutu;

    /**
     * Getters return the stored reference directly; String is immutable, so a caller cannot change
     * the stored text through the returned value.
     */
    public String getAbonelikDondurulduMesaji() {
        return AbonelikDondurulduMesaji;
    }

    public String getAbonelikHatirlatmaMesaji() {
        return AbonelikHatirlatmaMesaji;
    }

    public String getAbonelikHatirlatmaSureleriGun() {
        return AbonelikHatirlatmaSureleriGun;
    }

    /**
     * Boolean getters use the is prefix and all others use get, following the JavaBeans naming
     * convention. Bean introspection therefore reports this property as
     * abonelikServisiHatirlatmaOlacakMi, with a lower-case first letter, while the field itself
     * starts upper-case.
     */
    public boolean isAbonelikServisiHatirlatmaOlacakMi() {
        return AbonelikServisiHatirlatmaOlacakMi;
    }

    public String getAlias() {
        return Alias;
    }

    public String getAppStoreLink() {
        return AppStoreLink;
    }

    /**
     * Returns the float exactly as stored; a caller that needs an int must convert explicitly, and
     * the rule changes the result: Math.round(2.5f) gives 3, while (int) 2.5f gives 2.
     */
    public float getAyniAndaKaliciSilinmisYokEdilecekDosyaSayisi() {
        return AyniAndaKaliciSilinmisYokEdilecekDosyaSayisi;
    }

    public float getAyniandaKaliciSilmeyeTasinacakDosyaSayisi() {
        return AyniandaKaliciSilmeyeTasinacakDosyaSayisi;
    }

    public boolean isDemoHesabiAcilabilsinMi() {
        return DemoHesabiAcilabilsinMi;
    }

    public String getDestekEmailAdresi() {
        return DestekEmailAdresi;
    }

    public String getDestekFax() {
        return DestekFax;
    }

    public String getDestekSirketAdresi() {
        return DestekSirketAdresi;
    }

    public String getDestekTelefonNo() {
        return DestekTelefonNo;
    }

    public boolean isDivvyFlashGorunsunMu() {
        return DivvyFlashGorunsunMu;
    }

    public String getDivvyFlashLinki() {
        return DivvyFlashLinki;
    }

    public boolean isDivvyMailGorunsunMu() {
        return DivvyMailGorunsunMu;
    }

    public String getDivvySearchAdresi() {
        return DivvySearchAdresi;
    }

    public boolean isDivvySearchGorunsunMu() {
        return DivvySearchGorunsunMu;
    }

    /**
     * Comparing these float ids with == matches exact bit values, so an id must be set and
     * compared as the same float value for an equality check to succeed.
     */
    public float getDivvySearchKlasorId() {
        return DivvySearchKlasorId;
    }

    public boolean isDivvySearchLoginGerekliMi() {
        return DivvySearchLoginGerekliMi;
    }

    public boolean isDivvyTransferGorunsunMu() {
        return DivvyTransferGorunsunMu;
    }

    public float getDivvyTransferKlasorID() {
        return DivvyTransferKlasorID;
    }

    public String getDivvyTransferKullaniciAdi() {
        return DivvyTransferKullaniciAdi;
    }

    public String getDivvyTransferKullaniciSifresi() {
        return DivvyTransferKullaniciSifresi;
    }

    public float getDivvyTransferMaxDosyaBoyutu() {
        return DivvyTransferMaxDosyaBoyutu;
    }

    public boolean isDownloadManagerGorunsunMu() {
        return DownloadManagerGorunsunMu;
    }

    public String getDownloadManagerLinki() {
        return DownloadManagerLinki;
    }

    public boolean isDriveHakkindaDahaFazlaBilgiGorunsunMu() {
        return DriveHakkindaDahaFazlaBilgiGorunsunMu;
    }

    public String getDriveHakkindaDahaFazlaBilgiLinkUrl() {
        return DriveHakkindaDahaFazlaBilgiLinkUrl;
    }

    public String getFaceBookLink() {
        return FaceBookLink;
    }

    public boolean isFolderListenerGorunsunMu() {
        return FolderListenerGorunsunMu;
    }

    public String getFolderListenerLinki() {
        return FolderListenerLinki;
    }

    public String getGirisYapilabilecekIPListesi() {
        return GirisYapilabilecekIPListesi;
    }

    public String getGirisYardimLinki() {
        return GirisYardimLinki;
    }

    public boolean isGirisYardimLinkiGorunsunMu() {
        return GirisYardimLinkiGorunsunMu;
    }

    public boolean isGiristeIPKisitlamasiOlsunMu() {
        return GiristeIPKisitlamasiOlsunMu;
    }

    public boolean isGiristeSMSKontroluOlsunMu() {
        return GiristeSMSKontroluOlsunMu;
    }

    public String getGooglePlayStoreLink() {
        return GooglePlayStoreLink;
    }

    /**
     * Under JavaBeans decapitalization this property stays ID, because a name whose first two
     * letters are both upper-case is left unchanged; getUstID, by contrast, yields ustID.
     */
    public String getID() {
        return ID;
    }

    public boolean isIcerikPortaliGorunsunMu() {
        return IcerikPortaliGorunsunMu;
    }

    public String getIcerikPortaliLinki() {
        return IcerikPortaliLinki;
    }

    public String getInstagramLink() {
        return InstagramLink;
    }

    /**
     * Returns 0.0f until the setter is called, so a reader cannot distinguish an unset value from
     * an explicit zero.
     */
    public float getKaliciSilinenDosyalarKacSaatSonraYokEdilsin() {
        return KaliciSilinenDosyalarKacSaatSonraYokEdilsin;
    }

    public boolean isKullaniciSozlesmesiGorunsunMu() {
        return KullaniciSozlesmesiGorunsunMu;
    }

    public String getKurumAdi() {
        return KurumAdi;
    }

    public String getLinkedInLink() {
        return LinkedInLink;
    }

    public String getMainMedyaShowAdresi() {
        return MainMedyaShowAdresi;
    }

    public boolean isMedyaPortaliGorunsunMu() {
        return MedyaPortaliGorunsunMu;
    }

    public String getMedyaPortaliLinki() {
        return MedyaPortaliLinki;
    }

    public float getMedyaShowFotografKlasorId() {
        return MedyaShowFotografKlasorId;
    }

    public boolean isMedyaShowGorunsunMu() {
        return MedyaShowGorunsunMu;
    }

    public boolean isMedyaShowLoginGerekliMi() {
        return MedyaShowLoginGerekliMi;
    }

    public float getMedyaShowSesKlasorId() {
        return MedyaShowSesKlasorId;
    }

    public String getMedyaShowTelifHakkiMetni() {
        return MedyaShowTelifHakkiMetni;
    }

    public String getMedyaShowTelifHakkiMetniAR() {
        return MedyaShowTelifHakkiMetniAR;
    }

    public String getMedyaShowTelifHakkiMetniDE() {
        return MedyaShowTelifHakkiMetniDE;
    }

    public String getMedyaShowTelifHakkiMetniEN() {
        return MedyaShowTelifHakkiMetniEN;
    }

    public float getMedyaShowVideoKlasorId() {
        return MedyaShowVideoKlasorId;
    }

    public String getMedyaShowYasalUyariMetni() {
        return MedyaShowYasalUyariMetni;
    }

    public String getMedyaShowYasalUyariMetniAR() {
        return MedyaShowYasalUyariMetniAR;
    }

    public String getMedyaShowYasalUyariMetniDE() {
        return MedyaShowYasalUyariMetniDE;
    }

    public String getMedyaShowYasalUyariMetniEN() {
        return MedyaShowYasalUyariMetniEN;
    }

    public boolean isMiraLixIconlarGorunsunMu() {
        return MiraLixIconlarGorunsunMu;
    }

    public boolean isOutlookEklentisiGorunsunMu() {
        return OutlookEklentisiGorunsunMu;
    }

    public String getOutlookEklentisiLinki() {
        return OutlookEklentisiLinki;
    }

    public boolean isOzelliklerGorunsunMu() {
        return OzelliklerGorunsunMu;
    }

    public boolean isPaylasimdaIPKisitlamasiOlsunMu() {
        return PaylasimdaIPKisitlamasiOlsunMu;
    }

    public boolean isPaylasimdaSMSKontroluOlsunMu() {
        return PaylasimdaSMSKontroluOlsunMu;
    }

    public boolean isProfilGuncellenebilsinMi() {
        return ProfilGuncellenebilsinMi;
    }

    public boolean isSifremiUmuttumGorunsunMu() {
        return SifremiUmuttumGorunsunMu;
    }

    public float getSilinenDosyalarKacSaatSonraKaliciSilmeAlaninaTasinsin() {
        return SilinenDosyalarKacSaatSonraKaliciSilmeAlaninaTasinsin;
    }

    public boolean isSloganGorunsunMu() {
        return SloganGorunsunMu;
    }

    public String getTwitterLink() {
        return TwitterLink;
    }

    public String getUrunAdi() {
        return UrunAdi;
    }

    public String getUstID() {
        return UstID;
    }

    /**
     * Plain field read with no side effect; calling it any number of times returns the same value
     * until the setter changes it.
     */
    public boolean isYeniKullaniciTanimlandigindaAktivasyonMailiGonderilsinMi() {
        return YeniKullaniciTanimlandigindaAktivasyonMailiGonderilsinMi;
    }

    public boolean isYeniKullaniciTanimlandigindaSifreBelirlemeMailiGonderilsinMi() {
        return YeniKullaniciTanimlandigindaSifreBelirlemeMailiGonderilsinMi;
    }

    public boolean isYeniTanimlananKullaniciAktiflestirilsinMi() {
        return YeniTanimlananKullaniciAktiflestirilsinMi;
    }

    /**
     * Last getter; like the rest, it performs no conversion or defaulting beyond the 0.0f the
     * field starts with.
     */
    public float getYuklemeIstegiMaxDosyaBoyutu() {
        return YuklemeIstegiMaxDosyaBoyutu;
    }


    /**
     * Setters assign the argument straight to the field, with no null check, trimming or copying;
     * calling one twice keeps only the second value, and null is accepted by every String setter.
     */
    public void setAbonelikDondurulduMesaji(String abonelikDondurulduMesaji) {
        AbonelikDondurulduMesaji = abonelikDondurulduMesaji;
    }

    public void setAbonelikHatirlatmaMesaji(String abonelikHatirlatmaMesaji) {
        AbonelikHatirlatmaMesaji = abonelikHatirlatmaMesaji;
    }

    public void setAbonelikHatirlatmaSureleriGun(String abonelikHatirlatmaSureleriGun) {
        AbonelikHatirlatmaSureleriGun = abonelikHatirlatmaSureleriGun;
    }

    /**
     * The parameter is a primitive boolean, so passing a null Boolean object throws
     * NullPointerException during unboxing, before the field changes.
     */
    public void setAbonelikServisiHatirlatmaOlacakMi(boolean abonelikServisiHatirlatmaOlacakMi) {
        AbonelikServisiHatirlatmaOlacakMi = abonelikServisiHatirlatmaOlacakMi;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public void setAppStoreLink(String appStoreLink) {
        AppStoreLink = appStoreLink;
    }

    /**
     * Takes a primitive float. An int argument widens automatically, with the same 2^24 rounding,
     * while a double needs an explicit cast that rounds to the nearest float; (float) 0.1 is not
     * exactly the double 0.1.
     */
    public void setAyniAndaKaliciSilinmisYokEdilecekDosyaSayisi(float ayniAndaKaliciSilinmisYokEdilecekDosyaSayisi) {
        AyniAndaKaliciSilinmisYokEdilecekDosyaSayisi = ayniAndaKaliciSilinmisYokEdilecekDosyaSayisi;
    }

    public void setAyniandaKaliciSilmeyeTasinacakDosyaSayisi(float ayniandaKaliciSilmeyeTasinacakDosyaSayisi) {
        AyniandaKaliciSilmeyeTasinacakDosyaSayisi = ayniandaKaliciSilmeyeTasinacakDosyaSayisi;
    }

    public void setDemoHesabiAcilabilsinMi(boolean demoHesabiAcilabilsinMi) {
        DemoHesabiAcilabilsinMi = demoHesabiAcilabilsinMi;
    }

    public void setDestekEmailAdresi(String destekEmailAdresi) {
        DestekEmailAdresi = destekEmailAdresi;
    }

    public void setDestekFax(String destekFax) {
        DestekFax = destekFax;
    }

    public void setDestekSirketAdresi(String destekSirketAdresi) {
        DestekSirketAdresi = destekSirketAdresi;
    }

    /**
     * Stored as text, so separators, spaces and a leading plus sign stay exactly as the caller
     * wrote them.
     */
    public void setDestekTelefonNo(String destekTelefonNo) {
        DestekTelefonNo = destekTelefonNo;
    }

    public void setDivvyFlashGorunsunMu(boolean divvyFlashGorunsunMu) {
        DivvyFlashGorunsunMu = divvyFlashGorunsunMu;
    }

    public void setDivvyFlashLinki(String divvyFlashLinki) {
        DivvyFlashLinki = divvyFlashLinki;
    }

    public void setDivvyMailGorunsunMu(boolean divvyMailGorunsunMu) {
        DivvyMailGorunsunMu = divvyMailGorunsunMu;
    }

    public void setDivvySearchAdresi(String divvySearchAdresi) {
        DivvySearchAdresi = divvySearchAdresi;
    }

    public void setDivvySearchGorunsunMu(boolean divvySearchGorunsunMu) {
        DivvySearchGorunsunMu = divvySearchGorunsunMu;
    }

    public void setDivvySearchKlasorId(float divvySearchKlasorId) {
        DivvySearchKlasorId = divvySearchKlasorId;
    }

    public void setDivvySearchLoginGerekliMi(boolean divvySearchLoginGerekliMi) {
        DivvySearchLoginGerekliMi = divvySearchLoginGerekliMi;
    }

    public void setDivvyTransferGorunsunMu(boolean divvyTransferGorunsunMu) {
        DivvyTransferGorunsunMu = divvyTransferGorunsunMu;
    }

    public void setDivvyTransferKlasorID(float divvyTransferKlasorID) {
        DivvyTransferKlasorID = divvyTransferKlasorID;
    }

    public void setDivvyTransferKullaniciAdi(String divvyTransferKullaniciAdi) {
        DivvyTransferKullaniciAdi = divvyTransferKullaniciAdi;
    }

    public void setDivvyTransferKullaniciSifresi(String divvyTransferKullaniciSifresi) {
        DivvyTransferKullaniciSifresi = divvyTransferKullaniciSifresi;
    }

    /**
     * Accepts zero, negative numbers, NaN and infinity without complaint; any limit check has to
     * happen where the value is used.
     */
    public void setDivvyTransferMaxDosyaBoyutu(float divvyTransferMaxDosyaBoyutu) {
        DivvyTransferMaxDosyaBoyutu = divvyTransferMaxDosyaBoyutu;
    }

    public void setDownloadManagerGorunsunMu(boolean downloadManagerGorunsunMu) {
        DownloadManagerGorunsunMu = downloadManagerGorunsunMu;
    }

    public void setDownloadManagerLinki(String downloadManagerLinki) {
        DownloadManagerLinki = downloadManagerLinki;
    }

    public void setDriveHakkindaDahaFazlaBilgiGorunsunMu(boolean driveHakkindaDahaFazlaBilgiGorunsunMu) {
        DriveHakkindaDahaFazlaBilgiGorunsunMu = driveHakkindaDahaFazlaBilgiGorunsunMu;
    }

    public void setDriveHakkindaDahaFazlaBilgiLinkUrl(String driveHakkindaDahaFazlaBilgiLinkUrl) {
        DriveHakkindaDahaFazlaBilgiLinkUrl = driveHakkindaDahaFazlaBilgiLinkUrl;
    }

    public void setFaceBookLink(String faceBookLink) {
        FaceBookLink = faceBookLink;
    }

    public void setFolderListenerGorunsunMu(boolean folderListenerGorunsunMu) {
        FolderListenerGorunsunMu = folderListenerGorunsunMu;
    }

    public void setFolderListenerLinki(String folderListenerLinki) {
        FolderListenerLinki = folderListenerLinki;
    }

    public void setGirisYapilabilecekIPListesi(String girisYapilabilecekIPListesi) {
        GirisYapilabilecekIPListesi = girisYapilabilecekIPListesi;
    }

    public void setGirisYardimLinki(String girisYardimLinki) {
        GirisYardimLinki = girisYardimLinki;
    }

    public void setGirisYardimLinkiGorunsunMu(boolean girisYardimLinkiGorunsunMu) {
        GirisYardimLinkiGorunsunMu = girisYardimLinkiGorunsunMu;
    }

    public void setGiristeIPKisitlamasiOlsunMu(boolean giristeIPKisitlamasiOlsunMu) {
        GiristeIPKisitlamasiOlsunMu = giristeIPKisitlamasiOlsunMu;
    }

    public void setGiristeSMSKontroluOlsunMu(boolean giristeSMSKontroluOlsunMu) {
        GiristeSMSKontroluOlsunMu = giristeSMSKontroluOlsunMu;
    }

    public void setGooglePlayStoreLink(String googlePlayStoreLink) {
        GooglePlayStoreLink = googlePlayStoreLink;
    }

    /**
     * This is the only setter that assigns through this, because its parameter has the same name
     * as the field; the other setters avoid the clash by lower-casing the parameter's first
     * letter.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIcerikPortaliGorunsunMu(boolean icerikPortaliGorunsunMu) {
        IcerikPortaliGorunsunMu = icerikPortaliGorunsunMu;
    }

    public void setIcerikPortaliLinki(String icerikPortaliLinki) {
        IcerikPortaliLinki = icerikPortaliLinki;
    }

    public void setInstagramLink(String instagramLink) {
        InstagramLink = instagramLink;
    }

    public void setKaliciSilinenDosyalarKacSaatSonraYokEdilsin(float kaliciSilinenDosyalarKacSaatSonraYokEdilsin) {
        KaliciSilinenDosyalarKacSaatSonraYokEdilsin = kaliciSilinenDosyalarKacSaatSonraYokEdilsin;
    }

    public void setKullaniciSozlesmesiGorunsunMu(boolean kullaniciSozlesmesiGorunsunMu) {
        KullaniciSozlesmesiGorunsunMu = kullaniciSozlesmesiGorunsunMu;
    }

    public void setKurumAdi(String kurumAdi) {
        KurumAdi = kurumAdi;
    }

    public void setLinkedInLink(String linkedInLink) {
        LinkedInLink = linkedInLink;
    }

    public void setMainMedyaShowAdresi(String mainMedyaShowAdresi) {
        MainMedyaShowAdresi = mainMedyaShowAdresi;
    }

    public void setMedyaPortaliGorunsunMu(boolean medyaPortaliGorunsunMu) {
        MedyaPortaliGorunsunMu = medyaPortaliGorunsunMu;
    }

    public void setMedyaPortaliLinki(String medyaPortaliLinki) {
        MedyaPortaliLinki = medyaPortaliLinki;
    }

    /**
     * A long argument also widens to float implicitly, so a long id of 123,456,789 is stored as
     * 123,456,792, the nearest value a float can hold at that size.
     */
    public void setMedyaShowFotografKlasorId(float medyaShowFotografKlasorId) {
        MedyaShowFotografKlasorId = medyaShowFotografKlasorId;
    }

    public void setMedyaShowGorunsunMu(boolean medyaShowGorunsunMu) {
        MedyaShowGorunsunMu = medyaShowGorunsunMu;
    }

    public void setMedyaShowLoginGerekliMi(boolean medyaShowLoginGerekliMi) {
        MedyaShowLoginGerekliMi = medyaShowLoginGerekliMi;
    }

    public void setMedyaShowSesKlasorId(float medyaShowSesKlasorId) {
        MedyaShowSesKlasorId = medyaShowSesKlasorId;
    }

    public void setMedyaShowTelifHakkiMetni(String medyaShowTelifHakkiMetni) {
        MedyaShowTelifHakkiMetni = medyaShowTelifHakkiMetni;
    }

    public void setMedyaShowTelifHakkiMetniAR(String medyaShowTelifHakkiMetniAR) {
        MedyaShowTelifHakkiMetniAR = medyaShowTelifHakkiMetniAR;
    }

    public void setMedyaShowTelifHakkiMetniDE(String medyaShowTelifHakkiMetniDE) {
        MedyaShowTelifHakkiMetniDE = medyaShowTelifHakkiMetniDE;
    }

    public void setMedyaShowTelifHakkiMetniEN(String medyaShowTelifHakkiMetniEN) {
        MedyaShowTelifHakkiMetniEN = medyaShowTelifHakkiMetniEN;
    }

    public void setMedyaShowVideoKlasorId(float medyaShowVideoKlasorId) {
        MedyaShowVideoKlasorId = medyaShowVideoKlasorId;
    }

    public void setMedyaShowYasalUyariMetni(String medyaShowYasalUyariMetni) {
        MedyaShowYasalUyariMetni = medyaShowYasalUyariMetni;
    }

    public void setMedyaShowYasalUyariMetniAR(String medyaShowYasalUyariMetniAR) {
        MedyaShowYasalUyariMetniAR = medyaShowYasalUyariMetniAR;
    }

    public void setMedyaShowYasalUyariMetniDE(String medyaShowYasalUyariMetniDE) {
        MedyaShowYasalUyariMetniDE = medyaShowYasalUyariMetniDE;
    }

    public void setMedyaShowYasalUyariMetniEN(String medyaShowYasalUyariMetniEN) {
        MedyaShowYasalUyariMetniEN = medyaShowYasalUyariMetniEN;
    }

    /**
     * Like every boolean setter, this one overwrites the flag outright; there is no toggle, so a
     * caller must pass the full new value.
     */
    public void setMiraLixIconlarGorunsunMu(boolean miraLixIconlarGorunsunMu) {
        MiraLixIconlarGorunsunMu = miraLixIconlarGorunsunMu;
    }

    public void setOutlookEklentisiGorunsunMu(boolean outlookEklentisiGorunsunMu) {
        OutlookEklentisiGorunsunMu = outlookEklentisiGorunsunMu;
    }

    public void setOutlookEklentisiLinki(String outlookEklentisiLinki) {
        OutlookEklentisiLinki = outlookEklentisiLinki;
    }

    public void setOzelliklerGorunsunMu(boolean ozelliklerGorunsunMu) {
        OzelliklerGorunsunMu = ozelliklerGorunsunMu;
    }

    public void setPaylasimdaIPKisitlamasiOlsunMu(boolean paylasimdaIPKisitlamasiOlsunMu) {
        PaylasimdaIPKisitlamasiOlsunMu = paylasimdaIPKisitlamasiOlsunMu;
    }

    public void setPaylasimdaSMSKontroluOlsunMu(boolean paylasimdaSMSKontroluOlsunMu) {
        PaylasimdaSMSKontroluOlsunMu = paylasimdaSMSKontroluOlsunMu;
    }

    public void setProfilGuncellenebilsinMi(boolean profilGuncellenebilsinMi) {
        ProfilGuncellenebilsinMi = profilGuncellenebilsinMi;
    }

    public void setSifremiUmuttumGorunsunMu(boolean sifremiUmuttumGorunsunMu) {
        SifremiUmuttumGorunsunMu = sifremiUmuttumGorunsunMu;
    }

    /**
     * Together with the other float settings, this value stays 0.0f unless set, and the class does
     * not relate it to any other field.
     */
    public void setSilinenDosyalarKacSaatSonraKaliciSilmeAlaninaTasinsin(float silinenDosyalarKacSaatSonraKaliciSilmeAlaninaTasinsin) {
        SilinenDosyalarKacSaatSonraKaliciSilmeAlaninaTasinsin = silinenDosyalarKacSaatSonraKaliciSilmeAlaninaTasinsin;
    }

    public void setSloganGorunsunMu(boolean sloganGorunsunMu) {
        SloganGorunsunMu = sloganGorunsunMu;
    }

    public void setTwitterLink(String twitterLink) {
        TwitterLink = twitterLink;
    }

    public void setUrunAdi(String urunAdi) {
        UrunAdi = urunAdi;
    }

    /**
     * Independent of setID; the class does not check that the two ids differ or that either is
     * non-null.
     */
    public void setUstID(String ustID) {
        UstID = ustID;
    }

    public void setYeniKullaniciTanimlandigindaAktivasyonMailiGonderilsinMi(boolean yeniKullaniciTanimlandigindaAktivasyonMailiGonderilsinMi) {
        YeniKullaniciTanimlandigindaAktivasyonMailiGonderilsinMi = yeniKullaniciTanimlandigindaAktivasyonMailiGonderilsinMi;
    }

    public void setYeniKullaniciTanimlandigindaSifreBelirlemeMailiGonderilsinMi(boolean yeniKullaniciTanimlandigindaSifreBelirlemeMailiGonderilsinMi) {
        YeniKullaniciTanimlandigindaSifreBelirlemeMailiGonderilsinMi = yeniKullaniciTanimlandigindaSifreBelirlemeMailiGonderilsinMi;
    }

    public void setYeniTanimlananKullaniciAktiflestirilsinMi(boolean yeniTanimlananKullaniciAktiflestirilsinMi) {
        YeniTanimlananKullaniciAktiflestirilsinMi = yeniTanimlananKullaniciAktiflestirilsinMi;
    }

    /**
     * Last setter. Like the others it returns void, so setter calls cannot be chained and each
     * must be its own statement.
     */
    public void setYuklemeIstegiMaxDosyaBoyutu(float yuklemeIstegiMaxDosyaBoyutu) {
        YuklemeIstegiMaxDosyaBoyutu = yuklemeIstegiMaxDosyaBoyutu;
    }
}
