/*
 * Holds the server's reply when a file's metadata record is created. Gson fills each field from
 * the JSON key named in its @SerializedName, so a Java field can be renamed without harm, but
 * changing an annotation breaks the mapping. Keys missing from the reply leave the Strings null
 * and KotaHataKodu at 0.
 */
package com.miralix.android.divvydrive.NewUploadManager.Model;

import com.google.gson.annotations.SerializedName;

public class DosyaMetaDataKaydiOlusturHashsizResponse {
    @SerializedName("DosyaMetaDataID")
    private String DosyaMetaDataID;
    @SerializedName("Guid")
    private String Guid;
    @SerializedName("Hata")
    private String Hata;
    /**
     * A primitive int, so a reply without this key reads the same as code 0.
     */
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
