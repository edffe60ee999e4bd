/*
 * Records the upload state of one numbered piece of a queued file. The piece is linked to its
 * UploadLocalFile by the localFileID string, not by a Realm relation, and yuklemeDurumu holds an
 * UploadState value.
 */
package com.miralix.android.divvydrive.NewUploadManager.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UploadLocalFilePiece extends RealmObject {
    @PrimaryKey
    private String id;
    private int parcaNo;
    private int yuklemeDurumu;
    private String localFileID;

    public UploadLocalFilePiece() {
    }

    public String getId() {
        return id;
    }

    public String getLocalFileID() {
        return localFileID;
    }

    public int getParcaNo() {
        return parcaNo;
    }

    public int getYuklemeDurumu() {
        return yuklemeDurumu;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalFileID(String localFileID) {
        this.localFileID = localFileID;
    }

    public void setParcaNo(int parcaNo) {
        this.parcaNo = parcaNo;
    }

    public void setYuklemeDurumu(int yuklemeDurumu) {
        this.yuklemeDurumu = yuklemeDurumu;
    }

    public UploadLocalFilePiece(int parcaNo, int yuklemeDurumu, String localFileID) {
        // The id is localFileID, an underscore and the piece number, so file id abc with piece 3
        // gives abc_3. Each piece of a file therefore has one row, and writing it again with
        // copyToRealmOrUpdate replaces that row.
        this.id = localFileID + "_" + parcaNo;
        this.parcaNo = parcaNo;
        this.yuklemeDurumu = yuklemeDurumu;
        this.localFileID = localFileID;
    }
}
