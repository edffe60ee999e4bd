/*
 * Mail record carrying a file reference, subject, sender and recipient names and addresses, CC,
 * BCC, sending date, body text and three Boolean flags. Every field is public and has a matching
 * getter and setter that read or write it directly, with no validation or conversion, so both
 * access paths always see the same value. The date is kept as a String, and the flags are boxed
 * Booleans.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

public class clsMailEML {

    public String File;
    public String Konu;
    public String GonderenAdi;
    public String GonderenMail;
    public String GonderilenAdi;
    public String GonderilenMail;
    /**
     * CC and BCC are single Strings here, whereas clsMailGonder keeps each recipient group as a
     * list of addresses.
     */
    public String CC;
    public String BCC;
    public String GonderimTarihi;
    public String IcerikMetni;
    /**
     * These boxed flags are null until set. Unboxing a getter result in a condition therefore
     * throws NullPointerException if the flag was never assigned.
     */
    public Boolean Bayrakli;
    public Boolean Goruldu;
    public Boolean DosyaEkiVar;

    public Boolean getBayrakli() {
        return Bayrakli;
    }

    public Boolean getDosyaEkiVar() {
        return DosyaEkiVar;
    }

    public Boolean getGoruldu() {
        return Goruldu;
    }

    public String getBCC() {
        return BCC;
    }

    public String getCC() {
        return CC;
    }

    public String getFile() {
        return File;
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

    public String getIcerikMetni() {
        return IcerikMetni;
    }

    public String getKonu() {
        return Konu;
    }

    public void setBCC(String BCC) {
        this.BCC = BCC;
    }

    public void setBayrakli(Boolean bayrakli) {
        Bayrakli = bayrakli;
    }

    public void setCC(String CC) {
        this.CC = CC;
    }

    public void setDosyaEkiVar(Boolean dosyaEkiVar) {
        DosyaEkiVar = dosyaEkiVar;
    }

    public void setFile(String file) {
        File = file;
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

    public void setIcerikMetni(String icerikMetni) {
        IcerikMetni = icerikMetni;
    }

    public void setKonu(String konu) {
        Konu = konu;
    }

}
