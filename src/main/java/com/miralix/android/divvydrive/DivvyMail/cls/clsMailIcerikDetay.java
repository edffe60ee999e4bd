/*
 * Holds the ids of the previous and next mail plus a total mail count. The ids are Strings that
 * stay null until set, and the count defaults to 0.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

public class clsMailIcerikDetay {

    public String OncekiMailID;
    public String SonrakiMailID;
    public int ToplamMailSayisi;

    public String getOncekiMailID() {
        return OncekiMailID;
    }

    public String getSonrakiMailID() {
        return SonrakiMailID;
    }

    public int getToplamMailSayisi() {
        return ToplamMailSayisi;
    }

    public void setOncekiMailID(String oncekiMailID) {
        OncekiMailID = oncekiMailID;
    }

    public void setSonrakiMailID(String sonrakiMailID) {
        SonrakiMailID = sonrakiMailID;
    }

    public void setToplamMailSayisi(int toplamMailSayisi) {
        ToplamMailSayisi = toplamMailSayisi;
    }
}
