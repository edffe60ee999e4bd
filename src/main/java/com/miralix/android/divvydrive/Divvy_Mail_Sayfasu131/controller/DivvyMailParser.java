/*
 * Turns a mail-list reply into DivvyMailObject records. getDivvyMailObject opens the reply and
 * walks its record array, and getMail copies each record's fields and its three nested lists
 * (attached files, download links, upload links). getText reads the text fields so that absent
 * values stay null. getInstance hands out one shared parser, which keeps no state between calls.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.controller;

import android.util.Log;

import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailDownload;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailFile;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailObject;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailUpload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the replies of DivvyGelenMailleriGetir and DivvyGidenMailleriGetir. A reply is an object
 * with the page's records in "DivvyMailListesi" and the total in "ToplamKayitSayisi"; each record
 * uses the keys that NewMailFragment sends to DivvyMailGonder, dates as "/Date(ms)/" text.
 */
public class DivvyMailParser {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DivvyMailParser divvyMailParser;

    public static DivvyMailParser getInstance() {
        if (divvyMailParser == null) {
            divvyMailParser = new DivvyMailParser();
        }
        return divvyMailParser;
    }

    /**
     * Never returns null: an empty, non-JSON or error reply gives an empty list, so callers can
     * append the result to the mail they already hold.
     */
    public List<DivvyMailObject> getDivvyMailObject(String response) {

        // Built before any parsing, so each early return and the catch below hand back this same
        // list, possibly partly filled.
        List<DivvyMailObject> mail_list = new ArrayList<>();

        if (response == null || response.equals("")) {
            return mail_list;
        }

        try {
            // optJSONArray gives null when the key is absent or holds something other than an
            // array. In that case the list stays empty instead of an exception being thrown.
            JSONArray mails = new JSONObject(response).optJSONArray("DivvyMailListesi");

            if (mails != null) {
                for (int i = 0; i < mails.length(); i++) {
                    // getJSONObject throws when an element is not an object, and the loop then
                    // ends in the catch. The records read before that point stay in the result;
                    // for example, with records [ok, 5, ok] only the first is returned.
                    mail_list.add(getMail(mails.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object at all also ends up here, so the caller gets the
            // empty list.
            Log.i("DivvyMailParser", e.toString());
        }

        return mail_list;
    }

    private DivvyMailObject getMail(JSONObject json) throws JSONException {

        DivvyMailObject mail = new DivvyMailObject();

        mail.setId(getText(json, "Id"));
        // optLong, optInt and optBoolean give 0, 0 and false for a missing key. The numeric and
        // flag fields are therefore never null, unlike the text fields read through getText.
        mail.setKullaniciRef(json.optLong("KullaniciRef"));
        mail.setGondericiEMailAdresi(getText(json, "GondericiEMailAdresi"));
        mail.setAliciMailAdresleri(getText(json, "AliciMailAdresleri"));
        mail.setKonu(getText(json, "Konu"));
        mail.setMesaj(getText(json, "Mesaj"));
        // Tarih stays as the raw "/Date(ms)/" text; MailDetailDialog formats it when the mail is
        // shown.
        mail.setTarih(getText(json, "Tarih"));
        mail.setMailDili(json.optInt("MailDili"));
        mail.setDivvyMailUploadRef(getText(json, "DivvyMailUploadRef"));
        mail.setUstDivvyMailRef(getText(json, "UstDivvyMailRef"));
        mail.setYanitBaglantisiOlacakMi(json.optBoolean("YanitBaglantisiOlacakMi"));
        mail.setBeniBilgilendirOlacakMi(json.optBoolean("BeniBilgilendirOlacakMi"));
        mail.setBaglantiGecerlilikSonuOlacakMi(json.optBoolean("BaglantiGecerlilikSonuOlacakMi"));
        mail.setBaglantiSonuSaat(json.optLong("BaglantiSonuSaat"));
        mail.setParolaGerekliMi(json.optBoolean("ParolaGerekliMi"));
        // The value under the "Parola" key is stored through setSfrpw.
        mail.setSfrpw(getText(json, "Parola"));
        mail.setIndirilmeSayisiKisitiOlcakMi(json.optBoolean("IndirilmeSayisiKisitiOlcakMi"));
        mail.setIndirilmeSayisi(json.optLong("IndirilmeSayisi"));

        // Each nested list is set even when the reply lacks its key, so getters see an empty list
        // rather than null. The null test sits in the loop condition so that a missing array
        // simply gives zero passes.
        List<DivvyMailFile> files = new ArrayList<>();
        JSONArray file_array = json.optJSONArray("DivvyMailDosyalar");
        for (int i = 0; file_array != null && i < file_array.length(); i++) {
            JSONObject item = file_array.getJSONObject(i);
            DivvyMailFile file = new DivvyMailFile();
            // Nested records use the key "ID" in capitals, while the mail itself uses "Id".
            file.setId(getText(item, "ID"));
            file.setDivvy_mail_ref(getText(item, "DivvyMailRef"));
            file.setFile_metadata_ref(getText(item, "DosyaMetaDataRef"));
            file.setFile_name(getText(item, "DosyaAdi"));
            // Boyut is kept as text as the server sends it, while GercekBoyut is read as a number
            // and becomes 0 when absent.
            file.setFile_size(getText(item, "Boyut"));
            file.setAbsolute_file_size(item.optLong("GercekBoyut"));
            files.add(file);
        }
        mail.setDivvyMailDosyalar_list(files);

        List<DivvyMailDownload> downloads = new ArrayList<>();
        JSONArray download_array = json.optJSONArray("DivvyMailDownload");
        for (int i = 0; download_array != null && i < download_array.length(); i++) {
            JSONObject item = download_array.getJSONObject(i);
            DivvyMailDownload download = new DivvyMailDownload();
            download.setId(getText(item, "ID"));
            download.setDivvy_mail_ref(getText(item, "DivvyMailRef"));
            download.setLink_guid_ref(getText(item, "LinkRef"));
            download.setTarget_email(getText(item, "AliciEMailAdresi"));
            download.setEnable_information(item.optBoolean("BilgilendirmeOlacakMi"));
            downloads.add(download);
        }
        mail.setDivvyMailDownload_list(downloads);

        List<DivvyMailUpload> uploads = new ArrayList<>();
        JSONArray upload_array = json.optJSONArray("DivvyMailUpload");
        for (int i = 0; upload_array != null && i < upload_array.length(); i++) {
            JSONObject item = upload_array.getJSONObject(i);
            DivvyMailUpload upload = new DivvyMailUpload();
            upload.setId(getText(item, "ID"));
            upload.setDivvy_mail_ref(getText(item, "DivvyMailRef"));
            upload.setUploaded_link(getText(item, "YuklemelerRef"));
            upload.setTarget_email(getText(item, "AliciEMailAdresi"));
            uploads.add(upload);
        }
        mail.setDivvyMailUpload_list(uploads);

        return mail;
    }

    /**
     * A missing key or a JSON null gives null, not the text "null" that optString would give.
     */
    private String getText(JSONObject json, String key) {
        // For example, {"Konu": null} and {} both give null, while {"Konu": 12} gives "12",
        // because optString turns numbers into text.
        if (!json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }
}
