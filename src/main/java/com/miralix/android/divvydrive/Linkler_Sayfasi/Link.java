/*
 * Holds one link record as a File plus eight string fields, each read and written through a getter
 * and setter that store the value unchanged, with no checks.
 */
package com.miralix.android.divvydrive.Linkler_Sayfasi;

import com.miralix.android.divvydrive.File;

public class Link {
    /**
     * Null until setFile is called; the list adapters read the file's name without a null check.
     */
    private File file;
    private String linkId;

    private String Ticket;

    private String linkOlusturmaTarihi;

    /**
     * The duration and the counts are kept as text and nothing here parses them, so callers
     * converting them to numbers must handle null or non-numeric values.
     */
    private String indirebilmeSuresi;

    private String indirmeSifresi;

    private String indirebilmeSayisi;

    private String kalanIndirebilmeSayisi;

    private String SonIndirmeZamani;

    public File getFile() {
        return file;
    }

    public String getIndirebilmeSayisi() {
        return indirebilmeSayisi;
    }

    public String getIndirebilmeSuresi() {
        return indirebilmeSuresi;
    }

    public String getIndirmeSifresi() {
        return indirmeSifresi;
    }

    public String getKalanIndirebilmeSayisi() {
        return kalanIndirebilmeSayisi;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getLinkOlusturmaTarihi() {
        return linkOlusturmaTarihi;
    }

    public String getSonIndirmeZamani() {
        return SonIndirmeZamani;
    }

    public String getTicket() {
        return Ticket;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setIndirebilmeSayisi(String indirebilmeSayisi) {
        this.indirebilmeSayisi = indirebilmeSayisi;
    }

    public void setIndirebilmeSuresi(String indirebilmeSuresi) {
        this.indirebilmeSuresi = indirebilmeSuresi;
    }

    public void setIndirmeSifresi(String indirmeSifresi) {
        this.indirmeSifresi = indirmeSifresi;
    }

    public void setKalanIndirebilmeSayisi(String kalanIndirebilmeSayisi) {
        this.kalanIndirebilmeSayisi = kalanIndirebilmeSayisi;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setLinkOlusturmaTarihi(String linkOlusturmaTarihi) {
        this.linkOlusturmaTarihi = linkOlusturmaTarihi;
    }

    public void setSonIndirmeZamani(String sonIndirmeZamani) {
        // The field name differs from the parameter only in case, so this plain assignment reaches
        // the field without using this.
        SonIndirmeZamani = sonIndirmeZamani;
    }

    public void setTicket(String ticket) {
        // Ticket is the field and ticket the parameter, the same case-only difference as above.
        Ticket = ticket;
    }
}
