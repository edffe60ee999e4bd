/*
 * Gives each upload state the integer stored in UploadLocalFilePiece.yuklemeDurumu and used in
 * queries.
 */
package com.miralix.android.divvydrive.NewUploadManager.Model;

public enum UploadState {
    BEKLEMEDE(0),
    YUKLEMEDE(1),
    YUKLENDI(2);

    private int value;

    UploadState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
