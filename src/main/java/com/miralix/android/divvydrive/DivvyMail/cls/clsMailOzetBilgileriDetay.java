/*
 * Holds one mail summary record as eight public String fields and three public Boolean fields.
 * Each field has a getter and setter that read or assign it directly, with no checks or copies.
 * Because the fields are public, callers can also read and write them without going through the
 * accessors.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

public class clsMailOzetBilgileriDetay {
    /**
     * No uniqueness or non-empty rule is enforced on this identifier.
     */
    public String MailID;
    public String GonderenAdi;
    public String GonderenMail;
    public String GonderilenAdi;
    public String GonderilenMail;
    public String Konu;
    public String OnizlemeMetni;
    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    public String GonderimTarihi;
    /**
     * The three flags are boxed Boolean, so they start as null, and unboxing a null one into a
     * boolean throws NullPointerException.
     */
    public Boolean DosyaEkiVar;
    public Boolean Bayrakli;
    public Boolean Goruldu;

    public Boolean getBayrakli() {
        return Bayrakli;
    }

    public Boolean getDosyaEkiVar() {
        return DosyaEkiVar;
    }

    public String getGonderenAdi() {
        return GonderenAdi;
    }

    public String getGonderenMail() {
        return GonderenMail;
    }

    public String getGonderilenAdi() {
        return GonderilenAdi;
    }

    public String getGonderilenMail() {
        return GonderilenMail;
    }

    public String getGonderimTarihi() {
        return GonderimTarihi;
    }

    public Boolean getGoruldu() {
        return Goruldu;
    }

    public String getKonu() {
        return Konu;
    }

    public String getMailID() {
        return MailID;
    }

    public String getOnizlemeMetni() {
        return OnizlemeMetni;
    }

    public void setBayrakli(Boolean bayrakli) {
        Bayrakli = bayrakli;
    }

    public void setDosyaEkiVar(Boolean dosyaEkiVar) {
        DosyaEkiVar = dosyaEkiVar;
    }

    public void setGonderenAdi(String gonderenAdi) {
        GonderenAdi = gonderenAdi;
    }

    public void setGonderenMail(String gonderenMail) {
        GonderenMail = gonderenMail;
    }

    public void setGonderilenAdi(String gonderilenAdi) {
        GonderilenAdi = gonderilenAdi;
    }

    public void setGonderilenMail(String gonderilenMail) {
        GonderilenMail = gonderilenMail;
    }

    public void setGonderimTarihi(String gonderimTarihi) {
        GonderimTarihi = gonderimTarihi;
    }

    public void setGoruldu(Boolean goruldu) {
        Goruldu = goruldu;
    }

    public void setKonu(String konu) {
        Konu = konu;
    }

    public void setMailID(String mailID) {
        MailID = mailID;
    }

    public void setOnizlemeMetni(String onizlemeMetni) {
        OnizlemeMetni = onizlemeMetni;
    }
}
