/*
 * Persists one file queued for upload as a Realm row keyed by id. The full constructor gives each
 * new row a random UUID and derives toplamParcaSayisi from the size, splitting the file into
 * pieces of at most 1 MB. The no-arg constructor, which Realm needs to build objects, sets
 * nothing. UploadRealmController queries these rows by field names given as strings, such as
 * yuklendiMi, dosyaBoyutu and dosyaMetaDataID, so renaming a field breaks those queries.
 */
package com.miralix.android.divvydrive.NewUploadManager.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Arrays;
import java.util.UUID;

public class UploadLocalFile extends RealmObject {
    @PrimaryKey
    private String id;
    private String dosyaYolu;
    private String dosyaAdi;
    private long dosyaBoyutu;
    private boolean yuklendiMi;
    private String klasorRef;
    private String dosyaMetaDataID;
    private int toplamParcaSayisi;


    public UploadLocalFile() {
    }

    /**
     * A piece is 1048576 bytes, or the whole file if it is smaller. For example, 2,500,000 bytes
     * gives ceil(2.38) = 3 pieces, and 500 bytes gives 500/500 = 1. A size of 0 gives 0/0 = NaN,
     * which the int cast turns into 0 pieces.
     */
    private int getParcaSayisi(long dosyaBoyutu) {
        // Parca boyutu en fazla 1 MB
        double parcaBoyutu = (dosyaBoyutu < 1048576) ? dosyaBoyutu
                : 1048576;
        return ((int) Math.ceil(dosyaBoyutu / parcaBoyutu));
    }

    /**
     * Overwrites only id, yuklendiMi and dosyaMetaDataID on this object from md, then returns this
     * for chaining. Path, name, size, folder and piece count keep their current values.
     */
    public UploadLocalFile copy(UploadLocalFile md) {
        this.setDosyaMetaDataID(md.getDosyaMetaDataID());
        this.setYuklendiMi(md.isYuklendiMi());
        this.setId(md.getId());
        return this;
    }

    public String getDosyaAdi() {
        return dosyaAdi;
    }

    public long getDosyaBoyutu() {
        return dosyaBoyutu;
    }

    public String getDosyaMetaDataID() {
        return dosyaMetaDataID;
    }

    public String getDosyaYolu() {
        return dosyaYolu;
    }

    public String getId() {
        return id;
    }

    public String getKlasorRef() {
        return klasorRef;
    }

    public int getToplamParcaSayisi() {
        return toplamParcaSayisi;
    }

    public boolean isYuklendiMi() {
        return yuklendiMi;
    }

    public void setDosyaAdi(String dosyaAdi) {
        this.dosyaAdi = dosyaAdi;
    }

    public void setDosyaBoyutu(long dosyaBoyutu) {
        this.dosyaBoyutu = dosyaBoyutu;
    }

    public void setDosyaMetaDataID(String dosyaMetaDataID) {
        this.dosyaMetaDataID = dosyaMetaDataID;
    }

    public void setDosyaYolu(String dosyaYolu) {
        this.dosyaYolu = dosyaYolu;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKlasorRef(String klasorRef) {
        this.klasorRef = klasorRef;
    }

    public void setToplamParcaSayisi(int toplamParcaSayisi) {
        this.toplamParcaSayisi = toplamParcaSayisi;
    }

    public void setYuklendiMi(boolean yuklendiMi) {
        this.yuklendiMi = yuklendiMi;
    }

    public UploadLocalFile(String dosyaYolu, String dosyaAdi, long dosyaBoyutu, boolean yuklendiMi, String klasorRef, String dosyaMetaDataID) {
        this.id = UUID.randomUUID().toString();
        this.dosyaYolu = dosyaYolu;
        this.dosyaAdi = dosyaAdi;
        this.dosyaBoyutu = dosyaBoyutu;
        this.yuklendiMi = yuklendiMi;
        this.klasorRef = klasorRef;
        this.dosyaMetaDataID = dosyaMetaDataID;
        this.toplamParcaSayisi = getParcaSayisi(dosyaBoyutu);
        boolean[] parcalar = new boolean[this.toplamParcaSayisi];
        Arrays.fill(parcalar, false);
    }
}
