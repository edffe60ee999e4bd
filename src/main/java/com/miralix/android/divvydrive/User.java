/*
 * Holds one user's display data: name fields, email, id, kurumRef, a Bitmap image and basHarf. It
 * has only getters and setters. Its fields are package-private, so code in the same package can
 * also read and write them directly.
 */
package com.miralix.android.divvydrive;

import android.graphics.Bitmap;

public class User {
    String kullaniciAdi;
    String email;
    /**
     * The setter stores the given Bitmap reference as is; nothing here copies or recycles it.
     */
    Bitmap resim;
    String basHarf;
    String adiSoyadi;
    String id;
    String kurumRef;

    public String getAdiSoyadi() {
        return adiSoyadi;
    }

    public String getBasHarf() {
        return basHarf;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getKullaniciAdi() {
        return kullaniciAdi;
    }

    public String getKurumRef() {
        return kurumRef;
    }

    public Bitmap getResim(){
        return resim;
    }

    public void setAdiSoyadi(String adiSoyadi) {
        this.adiSoyadi = adiSoyadi;
    }

    public void setBasHarf(String basHarf) {
        this.basHarf = basHarf;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKullaniciAdi(String kullaniciAdi) {
        this.kullaniciAdi = kullaniciAdi;
    }

    public void setKurumRef(String kurumRef) {
        this.kurumRef = kurumRef;
    }

    public void setResim(Bitmap resim){
        this.resim = resim;
    }
}
