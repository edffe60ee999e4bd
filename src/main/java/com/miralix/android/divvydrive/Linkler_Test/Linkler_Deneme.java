package com.miralix.android.divvydrive.Linkler_Test;

/**
 * Link record that uses int for IndirebilmeSuresi and KalanIndirebilmeSayisi, while Link stores
 * those values as Strings.
 */
public class Linkler_Deneme {

    private String LinkId; ///< Olusturulan linkin GUID degeri.
    private String Ticket;
    private String LinkOlusturmaTarihi; ///< Link olusturulma tarihi
    private int IndirebilmeSuresi;
    private String IndirmeSifresi;
    private int KalanIndirebilmeSayisi;
    private String Link;
    private String SonIndirmeZamani;
    private boolean SadeceGorebilsin; ///< linklerle yetkili olanlar sadece gorebilsinler mi inceleyebilsinler mi? sadece gorebilsinler.

}
