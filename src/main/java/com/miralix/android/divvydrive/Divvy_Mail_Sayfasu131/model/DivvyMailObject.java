/*
 * Mutable aggregate for one mail record, made of String, int, long and boolean fields plus three
 * lists of DivvyMailFile, DivvyMailDownload and DivvyMailUpload entries, each of which carries its
 * own divvy_mail_ref string. Every getter returns its field and every setter replaces it, with no
 * checks and no link between fields, so keeping a flag consistent with any value set alongside it
 * is left to the caller. Fields start as null, 0 or false until set.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model;

import java.util.List;

public class DivvyMailObject {

    /**
     * Fields start with a capital letter and the setter parameters do not, so an assignment such
     * as Id = id reaches the field without this. Giving a parameter the field's exact name would
     * turn the assignment into a self-assignment and leave the field unchanged.
     */
    private String Id;
    /**
     * A plain int that defaults to 0 when unset; setMailDili checks no range.
     */
    private int MailDili;
    private String Konu;
    private String Mesaj;

    /**
     * This String is separate from DivvyMailUpload_list, and setting one does not update the
     * other.
     */
    private String DivvyMailUploadRef;

    private String UstDivvyMailRef;

    /**
     * Long fields here default to 0, which a reader cannot tell apart from an explicit 0.
     */
    private long KullaniciRef;
    private boolean ParolaGerekliMi;
    private String Sfrpw;
    private boolean BaglantiGecerlilikSonuOlacakMi;
    private long BaglantiSonuSaat;
    private boolean IndirilmeSayisiKisitiOlcakMi;
    private long IndirilmeSayisi;
    /**
     * Kept as text; no date format is parsed or enforced here.
     */
    private String Tarih;
    private boolean YanitBaglantisiOlacakMi;

    /**
     * Setters store the caller's list reference and getters return that same reference, so a
     * change made through either one is visible through the other. Each list is null until set,
     * and iterating it before then throws NullPointerException.
     */
    private List<DivvyMailFile> DivvyMailDosyalar_list;
    private List<DivvyMailDownload> DivvyMailDownload_list;
    private List<DivvyMailUpload> DivvyMailUpload_list;

    /**
     * A single String rather than a list; the class parses no address format and checks none.
     */
    private String AliciMailAdresleri;
    private String GondericiEMailAdresi;

    private boolean BeniBilgilendirOlacakMi;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getMailDili() {
        return MailDili;
    }

    public void setMailDili(int mailDili) {
        MailDili = mailDili;
    }

    public String getKonu() {
        return Konu;
    }

    public void setKonu(String konu) {
        Konu = konu;
    }

    public String getMesaj() {
        return Mesaj;
    }

    public void setMesaj(String mesaj) {
        Mesaj = mesaj;
    }

    public String getDivvyMailUploadRef() {
        return DivvyMailUploadRef;
    }

    public void setDivvyMailUploadRef(String divvyMailUploadRef) {
        DivvyMailUploadRef = divvyMailUploadRef;
    }

    public String getUstDivvyMailRef() {
        return UstDivvyMailRef;
    }

    public void setUstDivvyMailRef(String ustDivvyMailRef) {
        UstDivvyMailRef = ustDivvyMailRef;
    }

    public String getTarih() {
        return Tarih;
    }

    public void setTarih(String tarih) {
        Tarih = tarih;
    }

    public long getKullaniciRef() {
        return KullaniciRef;
    }

    public void setKullaniciRef(long kullaniciRef) {
        KullaniciRef = kullaniciRef;
    }

    public boolean isBeniBilgilendirOlacakMi() {
        return BeniBilgilendirOlacakMi;
    }

    public void setBeniBilgilendirOlacakMi(boolean beniBilgilendirOlacakMi) {
        BeniBilgilendirOlacakMi = beniBilgilendirOlacakMi;
    }

    public boolean isParolaGerekliMi() {
        return ParolaGerekliMi;
    }

    public void setParolaGerekliMi(boolean parolaGerekliMi) {
        ParolaGerekliMi = parolaGerekliMi;
    }

    public String getSfrpw() {
        return Sfrpw;
    }

    public void setSfrpw(String sfrpw) {
        Sfrpw = sfrpw;
    }

    public boolean isBaglantiGecerlilikSonuOlacakMi() {
        return BaglantiGecerlilikSonuOlacakMi;
    }

    public void setBaglantiGecerlilikSonuOlacakMi(boolean baglantiGecerlilikSonuOlacakMi) {
        BaglantiGecerlilikSonuOlacakMi = baglantiGecerlilikSonuOlacakMi;
    }

    public long getBaglantiSonuSaat() {
        return BaglantiSonuSaat;
    }

    public void setBaglantiSonuSaat(long baglantiSonuSaat) {
        BaglantiSonuSaat = baglantiSonuSaat;
    }

    public boolean isIndirilmeSayisiKisitiOlcakMi() {
        return IndirilmeSayisiKisitiOlcakMi;
    }

    public void setIndirilmeSayisiKisitiOlcakMi(boolean indirilmeSayisiKisitiOlcakMi) {
        IndirilmeSayisiKisitiOlcakMi = indirilmeSayisiKisitiOlcakMi;
    }

    public long getIndirilmeSayisi() {
        return IndirilmeSayisi;
    }

    public void setIndirilmeSayisi(long indirilmeSayisi) {
        IndirilmeSayisi = indirilmeSayisi;
    }

    public boolean isYanitBaglantisiOlacakMi() {
        return YanitBaglantisiOlacakMi;
    }

    public void setYanitBaglantisiOlacakMi(boolean yanitBaglantisiOlacakMi) {
        YanitBaglantisiOlacakMi = yanitBaglantisiOlacakMi;
    }


    public String getAliciMailAdresleri() {
        return AliciMailAdresleri;
    }

    public void setAliciMailAdresleri(String aliciMailAdresleri) {
        AliciMailAdresleri = aliciMailAdresleri;
    }

    public String getGondericiEMailAdresi() {
        return GondericiEMailAdresi;
    }

    public void setGondericiEMailAdresi(String gondericiEMailAdresi) {
        GondericiEMailAdresi = gondericiEMailAdresi;
    }

    public List<DivvyMailFile> getDivvyMailDosyalar_list() {
        return DivvyMailDosyalar_list;
    }

    public void setDivvyMailDosyalar_list(List<DivvyMailFile> divvyMailDosyalar_list) {
        DivvyMailDosyalar_list = divvyMailDosyalar_list;
    }

    public List<DivvyMailDownload> getDivvyMailDownload_list() {
        return DivvyMailDownload_list;
    }

    public void setDivvyMailDownload_list(List<DivvyMailDownload> divvyMailDownload_list) {
        DivvyMailDownload_list = divvyMailDownload_list;
    }

    public List<DivvyMailUpload> getDivvyMailUpload_list() {
        return DivvyMailUpload_list;
    }

    public void setDivvyMailUpload_list(List<DivvyMailUpload> divvyMailUpload_list) {
        DivvyMailUpload_list = divvyMailUpload_list;
    }
}
