/*
 * Holds one user who can access a folder: full name, title, picture string and email.
 * KlasoreErisebilenKullanicilarAdapter reads these fields through the getters to fill each row.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasoreErisebilenKullanicilar;

public class KlasoreErisebilenKullanicilar
{
    private String adiSoyadi ;   //Portal kullanıcısına ait...
    private String unvani ;      //Portal kullanıcısına ait...
    /**
     * The adapter treats the text "null" or an empty string as no picture. Any other value is
     * Base64-decoded from the character after its first comma.
     */
    private String resim ;       //Portal kullanıcısına ait...
    private String email ;       //Portal kullanıcısına ait...

    /*----------------------------------------------------------------------------------------------------------------------------------*/
    /*----------------------------------------------------------------------------------------------------------------------------------*/
    //Kurucusu
    public KlasoreErisebilenKullanicilar()
    {}

    /*----------------------------------------------------------------------------------------------------------------------------------*/
    /*----------------------------------------------------------------------------------------------------------------------------------*/
    //Get ve Set
    public String getAdiSoyadi() {
        return adiSoyadi;
    }

    public String getEmail() {
        return email;
    }

    public String getResim() {
        return resim;
    }

    public String getUnvani() {
        return unvani;
    }

    public void setAdiSoyadi(String adiSoyadi) {
        this.adiSoyadi = adiSoyadi;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setResim(String resim) {
        this.resim = resim;
    }

    public void setUnvani(String unvani) {
        this.unvani = unvani;
    }
}
