/*
 * Outgoing mail payload: subject, sender name, sending date as a String, body text, attachment
 * streams, and To, CC and BCC address lists. Fields are public and have plain getters and setters.
 * The lists are stored by reference, so later changes the caller makes to them are visible here.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

import java.util.List;

public class clsMailGonder {

    public String Konu;
    public String GonderenAdi;
    public String SendingDate;
    public String IcerikMetni;
    /**
     * Attachments are clsDosyaEkiStream entries, each pairing a file name with in-memory content.
     * clsMailIcerik, by contrast, lists clsDosyaEki metadata.
     */
    public List<clsDosyaEkiStream> DosyaEkiStreamList;
    /**
     * Each recipient group is its own list of address strings and stays null until its setter is
     * called.
     */
    public List<String> GonderilenMail;
    public List<String> GonderilenCC;
    public List<String> GonderilenBCC;

    public List<clsDosyaEkiStream> getDosyaEkiStreamList() {
        return DosyaEkiStreamList;
    }

    public List<String> getGonderilenBCC() {
        return GonderilenBCC;
    }

    public List<String> getGonderilenCC() {
        return GonderilenCC;
    }

    public List<String> getGonderilenMail() {
        return GonderilenMail;
    }

    public String getGonderenAdi() {
        return GonderenAdi;
    }

    public String getIcerikMetni() {
        return IcerikMetni;
    }

    public String getKonu() {
        return Konu;
    }

    public String getSendingDate() {
        return SendingDate;
    }

    public void setDosyaEkiStreamList(List<clsDosyaEkiStream> dosyaEkiStreamList) {
        DosyaEkiStreamList = dosyaEkiStreamList;
    }

    public void setGonderenAdi(String gonderenAdi) {
        GonderenAdi = gonderenAdi;
    }

    public void setGonderilenBCC(List<String> gonderilenBCC) {
        GonderilenBCC = gonderilenBCC;
    }

    public void setGonderilenCC(List<String> gonderilenCC) {
        GonderilenCC = gonderilenCC;
    }

    public void setGonderilenMail(List<String> gonderilenMail) {
        GonderilenMail = gonderilenMail;
    }

    public void setIcerikMetni(String icerikMetni) {
        IcerikMetni = icerikMetni;
    }

    public void setKonu(String konu) {
        Konu = konu;
    }

    public void setSendingDate(String sendingDate) {
        SendingDate = sendingDate;
    }
}
