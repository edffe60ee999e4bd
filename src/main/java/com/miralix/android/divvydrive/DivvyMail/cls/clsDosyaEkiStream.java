/*
 * Pairs an attachment file name with its clsMemoryStream content. Both fields are public and also
 * have plain getters and setters.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

public class clsDosyaEkiStream {

    public String DosyaAdi;
    public clsMemoryStream MemoryStream;

    public String getDosyaAdi() {
        return DosyaAdi;
    }

    public clsMemoryStream getMemoryStream() {
        return MemoryStream;
    }

    public void setDosyaAdi(String dosyaAdi) {
        DosyaAdi = dosyaAdi;
    }

    public void setMemoryStream(clsMemoryStream memoryStream) {
        MemoryStream = memoryStream;
    }
}
