/*
 * Holds the data of one share: the file, the user, send and read dates as strings, a message and a
 * share ID. It offers plain getters and setters with no validation. PaylasilanlarListesiAdapter
 * reads the file, user, message and send date to fill a list row.
 */
package com.miralix.android.divvydrive.Paylasim_Sayfasi;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.User;

/**
 * girilen paylasimin bilgileri
 */
public class Paylasim {
    File_Folder file;
    User user;
    /**
     * Kept as text; the adapter shows it unchanged.
     */
    String gondermeTarihi;
    String okunmaTarihi;
    /**
     * The adapter calls isEmpty on this value, so it must be non-null when the row is drawn.
     */
    String mesaj;
    String paylasimID;


    public File_Folder getFile() {
        return file;
    }

    public void setFile(File_Folder file) {
        this.file = file;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getGondermeTarihi() {
        return gondermeTarihi;
    }

    public void setGondermeTarihi(String gondermeTarihi) {
        this.gondermeTarihi = gondermeTarihi;
    }

    public String getOkunmaTarihi() {
        return okunmaTarihi;
    }

    public void setOkunmaTarihi(String okunmaTarihi) {
        this.okunmaTarihi = okunmaTarihi;
    }

    public String getMesaj() {
        return mesaj;
    }

    public void setMesaj(String mesaj) {
        this.mesaj = mesaj;
    }

    public String getPaylasimID() {
        return paylasimID;
    }

    public void setPaylasimID(String paylasimID) {
        this.paylasimID = paylasimID;
    }
}
