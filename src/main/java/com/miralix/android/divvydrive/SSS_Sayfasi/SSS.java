/*
 * Mutable holder for one question-and-answer entry, filled through its no-argument constructor and
 * setters. The adapter shows getSoru as a row's question and getCevap as its answer, and searches
 * both of them.
 */
package com.miralix.android.divvydrive.SSS_Sayfasi;

public class SSS {
    private String cevap;
    private int id;
    private int siraNo;
    private String soru;

    public SSS() {
    }

    public String getCevap() {
        return cevap;
    }

    public void setCevap(String cevap) {
        this.cevap = cevap;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSiraNo() {
        return siraNo;
    }

    public void setSiraNo(int siraNo) {
        this.siraNo = siraNo;
    }

    public String getSoru() {
        return soru;
    }

    public void setSoru(String soru) {
        this.soru = soru;
    }
}
