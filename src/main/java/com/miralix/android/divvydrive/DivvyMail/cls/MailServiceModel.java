/*
 * Models a mail service entry with an id, a display name, an address and a default flag, and keeps
 * a static list of five hard-coded entries. The constructor fills servisList through servisBuilder
 * only while that list is null. getInstance lazily creates one shared instance, and the first
 * construction triggers the list build.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

import java.util.ArrayList;

public class MailServiceModel {

    private int id;
    private String kullanıcıAdi;
    public Boolean varsayilanMi;
    private String ePostaAdresi;

    /**
     * Shared by every instance; each call to servisBuilder replaces it with a new list.
     */
    public static ArrayList<MailServiceModel> servisList;

    private static MailServiceModel instance;

    public MailServiceModel(){
        if (servisList == null){
            servisBuilder();
        }
    }

    public static MailServiceModel getInstance() {

        if (instance == null) {
            instance = new MailServiceModel();
        }
        return instance;
    }

    public static ArrayList<MailServiceModel> servisBuilder() {
        // The list is assigned before the loop on purpose. Each new MailServiceModel in the loop
        // runs the constructor, which now sees a non-null servisList and does not call
        // servisBuilder again. Of the five entries, only the one at index 3 has varsayilanMi set
        // to true.
        servisList = new ArrayList<>();

        int[] id = {0, 1, 2, 3, 4};
        String[] kullaniciAdi = {"Hotmail", "Gmail", "Example Mail", "Acme Cloud", "Ornek Mail"};
        String[] ePostaAdresi = {"example@hotmail.com", "example@gmail.com", "example@gmail.com", "example@gmail.com", "example@gmail.com"};
        Boolean[] varsayilanMi = {false, false, false, true, false};

        for (int i = 0; i < 5; i++) {
            MailServiceModel data = new MailServiceModel();
            data.setKullanıcıAdi(kullaniciAdi[i]);
            data.setePostaAdresi(ePostaAdresi[i]);
            data.setVarsayilanMi(varsayilanMi[i]);
            data.setId(id[i]);
            servisList.add(data);
        }

        return servisList;
    }


    public int getId(int klasorId) {
        id = klasorId;
        return klasorId;
    }

    public String getKullanıcıAdi() {
        return kullanıcıAdi;
    }

    public Boolean getVarsayilanMi() {
        return varsayilanMi;
    }

    public String getePostaAdresi() {
        return ePostaAdresi;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setKullanıcıAdi(String kullanıcıAdi) {
        this.kullanıcıAdi = kullanıcıAdi;
    }

    public void setVarsayilanMi(Boolean varsayilanMi) {
        this.varsayilanMi = varsayilanMi;
    }

    public void setePostaAdresi(String ePostaAdresi) {
        this.ePostaAdresi = ePostaAdresi;
    }


}
