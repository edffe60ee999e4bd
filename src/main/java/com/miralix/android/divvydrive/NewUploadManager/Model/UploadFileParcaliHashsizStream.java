/*
 * Pairs a piece's order number with its hash for Gson. The JSON keys differ in case, with
 * dosyaParcaSiraNo starting lower-case and Hash upper-case, and each must match the server's key
 * exactly.
 */
package com.miralix.android.divvydrive.NewUploadManager.Model;

import com.google.gson.annotations.SerializedName;

public class UploadFileParcaliHashsizStream {
    @SerializedName("dosyaParcaSiraNo")
    private int dosyaParcaSiraNo;
    @SerializedName("Hash")
    private String Hash;

    public int getDosyaParcaSiraNo() {
        return dosyaParcaSiraNo;
    }

    public String getHash() {
        return Hash;
    }

    public void setDosyaParcaSiraNo(int dosyaParcaSiraNo) {
        this.dosyaParcaSiraNo = dosyaParcaSiraNo;
    }

    public void setHash(String hash) {
        Hash = hash;
    }
}
