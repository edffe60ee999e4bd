/*
 * Full content of one received mail: its index and id, subject, sender and recipient names and
 * addresses, plain-text and HTML bodies, a date string, CC and BCC with their names, flag and seen
 * states, attachment metadata, and a clsMailIcerikDetay holding neighbouring mail ids and a total
 * count. Fields are public, and the getters and setters pass references through with no checks, so
 * the lists and the detail object are shared with whoever set them. Index is an int that defaults
 * to 0, while the Boolean and object fields default to null.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

import java.util.List;

public class clsMailIcerik {

    public int Index;
    public String MailID;
    public String Konu;
    public String GonderenAdi;
    public String GonderenMail;
    public String GonderilenAdi;
    public String GonderilenMail;
    /**
     * TextBody and HtmlBody are independent fields; nothing in this class derives one from the
     * other, so either may be null while the other is set.
     */
    public String TextBody;
    public String HtmlBody;
    public String Date;
    public String CC;
    public String BCC;
    /**
     * CCName and BCCName sit beside CC and BCC as separate Strings; the class does not pair
     * individual names with addresses.
     */
    public String CCName;
    public String BCCName;
    public Boolean Bayrakli;
    public Boolean Goruldu;
    /**
     * Holds attachment metadata only (name, encoding and size), whereas the sending model carries
     * content through clsDosyaEkiStream.
     */
    public List<clsDosyaEki> DosyaEkleri;
    /**
     * Carries the previous and next mail ids and a total mail count for this mail; it is null
     * until set.
     */
    public clsMailIcerikDetay MailIcerikDetay;

    public String getBCC() {
        return BCC;
    }

    public String getBCCName() {
        return BCCName;
    }

    public Boolean getBayrakli() {
        return Bayrakli;
    }

    public String getCC() {
        return CC;
    }

    public String getCCName() {
        return CCName;
    }

    public String getDate() {
        return Date;
    }

    public List<clsDosyaEki> getDosyaEkleri() {
        return DosyaEkleri;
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

    public Boolean getGoruldu() {
        return Goruldu;
    }

    public int getIndex() {
        return Index;
    }

    public String getHtmlBody() {
        return HtmlBody;
    }

    public String getKonu() {
        return Konu;
    }

    public String getMailID() {
        return MailID;
    }

    public clsMailIcerikDetay getMailIcerikDetay() {
        return MailIcerikDetay;
    }

    public String getTextBody() {
        return TextBody;
    }

    public void setBCC(String BCC) {
        this.BCC = BCC;
    }

    public void setBCCName(String BCCName) {
        this.BCCName = BCCName;
    }

    public void setBayrakli(Boolean bayrakli) {
        Bayrakli = bayrakli;
    }

    public void setCC(String CC) {
        this.CC = CC;
    }

    public void setCCName(String CCName) {
        this.CCName = CCName;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setDosyaEkleri(List<clsDosyaEki> dosyaEkleri) {
        DosyaEkleri = dosyaEkleri;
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

    public void setGoruldu(Boolean goruldu) {
        Goruldu = goruldu;
    }

    public void setHtmlBody(String htmlBody) {
        HtmlBody = htmlBody;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void setKonu(String konu) {
        Konu = konu;
    }

    public void setMailID(String mailID) {
        MailID = mailID;
    }

    public void setMailIcerikDetay(clsMailIcerikDetay mailIcerikDetay) {
        MailIcerikDetay = mailIcerikDetay;
    }

    public void setTextBody(String textBody) {
        TextBody = textBody;
    }
}
