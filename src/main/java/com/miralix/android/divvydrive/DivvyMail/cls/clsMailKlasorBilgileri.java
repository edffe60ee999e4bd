/*
 * Describes one mail folder: its full and short name, its parent's full and short name, flags for
 * whether a parent or child folder exists, a shared-file flag and type string, total and unseen
 * mail counts, and a tree depth. MailKlasorleriAdapter reads UstKlasorTamAdi, treeLevel, KlasorAdi
 * and MailOrtakDosyaTipi to indent rows and pick icons. MailKlasoruneTasiAdapter reads KlasorAdi
 * and KlasorTamAdi for naming, choosing icons and recording the chosen folder.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

public class clsMailKlasorBilgileri {

    public String KlasorTamAdi;
    public String KlasorAdi;
    /**
     * The folder adapter treats the literal string "null" here as marking a top-level folder and
     * indents every other value.
     */
    public String UstKlasorTamAdi;
    public String UstKlasorAdi;
    public Boolean UstKlasorVar;
    public Boolean AltKasorVar;
    public Boolean MailOrtakDosyasi;
    /**
     * Compared as a string by the folder adapter: "4" and "2" each select their own icon, and
     * anything else gets the folder icon.
     */
    public String MailOrtakDosyaTipi;
    public int ToplamMailSayisi;
    public int GoruntulenmemisMailSayisi;
    /**
     * Sets the indent in the folder adapter as a left padding of 15 + treeLevel*40, so level 0
     * gives 15 and level 1 gives 55. It defaults to 0 when never set.
     */
    public int treeLevel;

    public Boolean getAltKasorVar() {
        return AltKasorVar;
    }

    public int getGoruntulenmemisMailSayisi() {
        return GoruntulenmemisMailSayisi;
    }

    public String getKlasorAdi() {
        return KlasorAdi;
    }

    public String getKlasorTamAdi() {
        return KlasorTamAdi;
    }

    public String getMailOrtakDosyaTipi() {
        return MailOrtakDosyaTipi;
    }

    public Boolean getMailOrtakDosyasi() {
        return MailOrtakDosyasi;
    }

    public int getToplamMailSayisi() {
        return ToplamMailSayisi;
    }

    public String getUstKlasorAdi() {
        return UstKlasorAdi;
    }

    public String getUstKlasorTamAdi() {
        return UstKlasorTamAdi;
    }

    public Boolean getUstKlasorVar() {
        return UstKlasorVar;
    }

    public int getTreeLevel() {
        return treeLevel;
    }

    public void setAltKasorVar(Boolean altKasorVar) {
        AltKasorVar = altKasorVar;
    }

    public void setGoruntulenmemisMailSayisi(int goruntulenmemisMailSayisi) {
        GoruntulenmemisMailSayisi = goruntulenmemisMailSayisi;
    }

    public void setKlasorAdi(String klasorAdi) {
        KlasorAdi = klasorAdi;
    }

    public void setKlasorTamAdi(String klasorTamAdi) {
        KlasorTamAdi = klasorTamAdi;
    }

    public void setMailOrtakDosyaTipi(String mailOrtakDosyaTipi) {
        MailOrtakDosyaTipi = mailOrtakDosyaTipi;
    }

    public void setMailOrtakDosyasi(Boolean mailOrtakDosyasi) {
        MailOrtakDosyasi = mailOrtakDosyasi;
    }

    public void setToplamMailSayisi(int toplamMailSayisi) {
        ToplamMailSayisi = toplamMailSayisi;
    }

    public void setUstKlasorAdi(String ustKlasorAdi) {
        UstKlasorAdi = ustKlasorAdi;
    }

    public void setUstKlasorTamAdi(String ustKlasorTamAdi) {
        UstKlasorTamAdi = ustKlasorTamAdi;
    }

    public void setUstKlasorVar(Boolean ustKlasorVar) {
        UstKlasorVar = ustKlasorVar;
    }

    public void setTreeLevel(int treeLevel) {
        this.treeLevel = treeLevel;
    }
}
