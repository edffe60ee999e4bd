package com.miralix.android.divvydrive.PaylasilanKlasorler.model;

/**
 * Share ids that file list and move requests carry as JSON (Gson): the share the files are read
 * from and the share they go to. The all-zero GUID stands for no share.
 */
public class clsKlasorPaylasimParametreleri {
    /**
     * Both fields start as the no-share GUID, so a request that sets neither still carries a
     * value. The field names are the JSON keys.
     */
    private String PaylasimID = "00000000-0000-0000-0000-000000000000";
    private String HedefPaylasimID = "00000000-0000-0000-0000-000000000000";

    public String getPaylasimID() {
        return PaylasimID;
    }

    /**
     * Pass the all-zero GUID rather than null or "" to mean no share.
     */
    public void setPaylasimID(String paylasimID) {
        PaylasimID = paylasimID;
    }

    public String getHedefPaylasimID() {
        return HedefPaylasimID;
    }

    public void setHedefPaylasimID(String hedefPaylasimID) {
        HedefPaylasimID = hedefPaylasimID;
    }
}
