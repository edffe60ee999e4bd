/*
 * Plain data holder for one mail attachment's encoding, file name and size; its public fields are
 * also reachable through matching getters and setters.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

public class clsDosyaEki {

    public String Kodlama;
    public String Name;
    public long Size;

    public String getKodlama() {
        return Kodlama;
    }

    public String getName() {
        return Name;
    }

    public long getSize() {
        return Size;
    }

    public void setKodlama(String kodlama) {
        Kodlama = kodlama;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSize(long size) {
        Size = size;
    }
}
