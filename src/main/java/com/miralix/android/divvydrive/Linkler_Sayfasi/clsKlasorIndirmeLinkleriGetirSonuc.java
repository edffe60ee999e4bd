package com.miralix.android.divvydrive.Linkler_Sayfasi;

import java.util.List;

//linkler getir metodundan gelen sonuç sınıfı.
public class clsKlasorIndirmeLinkleriGetirSonuc  {

    private int toplamMesajSayisi;

    private List<clsLinklePaylasimBilgileri> KlasorIndirmeLinkleri;
}
