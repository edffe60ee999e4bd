/*
 * Holds six values in a mutable data holder: a UUID, four int values and a JSONObject, each read
 * and written through its own getter and setter with no checks and no derived state.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.model;

import java.util.UUID;

import org.json.JSONObject;

public class clsMedyaShowBilgileri {
    /**
     * Null until set, and the setter accepts null as well.
     */
    private UUID DosyaMetaDataRefField;
    /**
     * The four int fields default to 0, and their setters accept any int, including negative
     * values, with no range check.
     */
    private int GenislikField;
    private int HitField;
    private int TiklamaField;
    private int YukseklikField;
    private JSONObject extensionDataField;

    public UUID getDosyaMetaDataRefField() {
        return DosyaMetaDataRefField;
    }

    public void setDosyaMetaDataRefField(UUID dosyaMetaDataRefField) {
        this.DosyaMetaDataRefField = dosyaMetaDataRefField;
    }

    public JSONObject getExtensionDataField() {
        return extensionDataField;
    }

    /**
     * Stores the caller's JSONObject reference itself. Later changes the caller makes to that
     * object show through the getter, and changes made through the getter's result show for the
     * caller too.
     */
    public void setExtensionDataField(JSONObject extensionDataField) {
        this.extensionDataField = extensionDataField;
    }

    public int getGenislikField() {
        return GenislikField;
    }

    public void setGenislikField(int genislikField) {
        this.GenislikField = genislikField;
    }

    public int getHitField() {
        return HitField;
    }

    public void setHitField(int hitField) {
        this.HitField = hitField;
    }

    public int getTiklamaField() {
        return TiklamaField;
    }

    public void setTiklamaField(int tiklamaField) {
        this.TiklamaField = tiklamaField;
    }

    public int getYukseklikField() {
        return YukseklikField;
    }

    public void setYukseklikField(int yukseklikField) {
        this.YukseklikField = yukseklikField;
    }
}
