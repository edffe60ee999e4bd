/*
 * Gson maps the reply that ends a piecewise upload onto these five fields by the JSON keys in the
 * @SerializedName annotations. The keys and types match DosyaMetaDataKaydiOlusturHashsizResponse
 * field for field, but the two classes share no type, so code that handles both must read each one
 * separately. Absent keys give null Strings and a KotaHataKodu of 0.
 */
package com.miralix.android.divvydrive.NewUploadManager.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Yüklenme Bitiminde Dönen Değer İçin Model
 *
 */
public class ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrolResponse {
    @SerializedName("DosyaMetaDataID")
    private String DosyaMetaDataID;
    @SerializedName("Guid")
    private String Guid;
    @SerializedName("Hata")
    private String Hata;
    @SerializedName("KotaHataKodu")
    private int KotaHataKodu;
    @SerializedName("TempID")
    private String TempID;

    public String getDosyaMetaDataID() {
        return DosyaMetaDataID;
    }

    public String getGuid() {
        return Guid;
    }

    public String getHata() {
        return Hata;
    }

    public int getKotaHataKodu() {
        return KotaHataKodu;
    }

    public String getTempID() {
        return TempID;
    }

    public void setDosyaMetaDataID(String dosyaMetaDataID) {
        DosyaMetaDataID = dosyaMetaDataID;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public void setHata(String hata) {
        Hata = hata;
    }

    public void setKotaHataKodu(int kotaHataKodu) {
        KotaHataKodu = kotaHataKodu;
    }

    public void setTempID(String tempID) {
        TempID = tempID;
    }
}
