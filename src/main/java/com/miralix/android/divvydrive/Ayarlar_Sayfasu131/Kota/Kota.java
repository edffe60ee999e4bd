/*
 * Holds one quota reply: free, used and total amounts as floats, a text for each amount, and the
 * percentage. Gson fills the private fields by name, so each field name must match its key in the
 * service response; a renamed field keeps its default value.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Kota;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.R;

public class Kota {
    private float BosKota;

    private String BosKotaAciklama;

    private float KullanilanKota;

    private String KullanilanKotaAciklama;

    private float ToplamKota;

    private String ToplamKotaAciklama;

    /**
     * Kept as the text the service sends, not as a number.
     */
    private String Yuzde;

    public Kota() {
    }

    public float getBosKota() {
        return BosKota;
    }

    public String getBosKotaAciklama() {
        return BosKotaAciklama;
    }

    public float getKullanilanKota() {
        return KullanilanKota;
    }

    public String getKullanilanKotaAciklama() {
        return KullanilanKotaAciklama;
    }

    public float getToplamKota() {
        return ToplamKota;
    }

    /**
     * Text containing "Limitsiz" is replaced with the disk_quota string resource and written back
     * into the field, so the swap happens once and later calls return the stored resource text.
     */
    public String getToplamKotaAciklama() {
        if (ToplamKotaAciklama.contains("Limitsiz")) {
            ToplamKotaAciklama = CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.disk_quota);
        }
        return ToplamKotaAciklama;
    }

    public String getYuzde() {
        return Yuzde;
    }

    public void setBosKota(float BosKota) {
        this.BosKota = BosKota;
    }

    public void setBosKotaAciklama(String BosKotaAciklama) {
        this.BosKotaAciklama = BosKotaAciklama;
    }

    public void setKullanilanKota(float KullanilanKota) {
        this.KullanilanKota = KullanilanKota;
    }

    public void setKullanilanKotaAciklama(String KullanilanKotaAciklama) {
        this.KullanilanKotaAciklama = KullanilanKotaAciklama;
    }

    public void setToplamKota(float ToplamKota) {
        this.ToplamKota = ToplamKota;
    }

    public void setToplamKotaAciklama(String ToplamKotaAciklama) {
        this.ToplamKotaAciklama = ToplamKotaAciklama;
    }

    public void setYuzde(String Yuzde) {
        this.Yuzde = Yuzde;
    }
}
