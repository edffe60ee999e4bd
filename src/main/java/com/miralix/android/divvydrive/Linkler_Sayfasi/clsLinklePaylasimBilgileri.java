package com.miralix.android.divvydrive.Linkler_Sayfasi;

import com.miralix.android.divvydrive.Dosyalar_Sayfasi.model.clsDosyaMetaData;

/**
 * Share record for one link; the boxed Boolean flags can be null when unset.
 */
public class clsLinklePaylasimBilgileri {

    private String LinkId; ///< Olusturulan linkin GUID degeri.

    private String KullaniciID; ///< Linklerin paylasimini yapan kullanici.

    private Boolean IndirildigindeBeniBilgilendir; ///< linklerin indirilip indirilmedigine dair gonderici mail adresine mesaj gonderilsin mi?

    private Boolean sifreliMi; ///< Link indirmek icin sifre istensin mi?

    private Boolean BlokeEdildiMi;

    private Boolean AltKlasorlerdePaylastirilsinMi;

    private Boolean AktifMi;


    private String AliciMailAdresleri; ///< Gonderilmis olan mail adresleri.

    private String Link;

    private String SonIndirmeZamani; ///< Son indirme tarihi.

    private String LinkOlusturmaTarihi; ///< Link olusturulma tarihi

    private clsDosyaMetaData dosyaMetaDataRef; ///< Linki olusturulan dosya veya klasor.

    private Boolean SadeceGorebilsin; ///< linklerle yetkili olanlar sadece gorebilsinler mi inceleyebilsinler mi? sadece gorebilsinler.

    //Linki olusturanların mail adresleri.
    private String GondericiEMailAdresi;


    /**
     * These counters are primitive ints, so they default to 0 when they are not set.
     */
    private int IndirebilmeSayisi;

    private int KalanIndirebilmeSayisi;


    private int SfrDenemeSayisi;

}
