/*
 * Caches the user's session and profile values in fields and reads them back from several
 * SharedPreferences files. UsrBilgileri holds the profile, LoginData and myDivvyDriveParam hold
 * the ticket, and user_login_cache holds the login data; rehberYedek, LOCK_KY and EXTERNAL_IP_PREF
 * hold the rest. Most getters reload their field only when it is null or empty, so a value stays
 * cached until a later load overwrites it. ParseJsonForKullaniciBilgileri writes the profile keys
 * that getUsrBilgileri reads. kullaniciId, wholeTicket, ticketGUID and activity are static, so all
 * instances share them.
 */
package com.miralix.android.divvydrive;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.miralix.android.divvydrive.Utils.Functions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hem uygulama sırasında kullanıcı için bilgileri tutmak için hem de webservislere erişmek için
 * gerekli parametreleri sağlayan sınıftır.
 */

public class   Ticket {

    /**
     * Created by the first getInstance call that passes a non-null activity. Later calls return it
     * and ignore their argument.
     */
    private static Ticket instance = null;

    private static String kullaniciId;
    private String ip_pref, protocol_pref, user_name, usr_sfrpw;
    private int kullaniciTipi;

    private String email,unvan, adiSoyadi, base64, usradi, telefon, adres, modulOnEki, lock_ky, kurumRef, auth = "admin";
    /**
     * Every constructor call sets this static field, so creating any Ticket changes the activity
     * that all instances use for preferences.
     */
    private static Activity activity;
    private JSONObject myDivvyDriveParam;

    /**
     * Also used by the static getWholeTicket(Context), which fills wholeTicket only while it is
     * empty.
     */
    public static String wholeTicket = null, ticketGUID;
    private  String param,rehberYedekTarihi, rehberYedekDosyaAdi, rehberYedekSayisi;


    public Ticket(Activity act) {
        activity = act;
    }

    /**
     Gelen zaman bilgisinin düzenlenmesi için kullanılır.
     */
    private static String convertSonGirisTimestamp(String tarih) {
        // Drops the first six and the last two characters: XXXXXX42YY gives 42. An input shorter
        // than eight characters makes substring throw.
        return tarih.substring(6,  tarih.length() - 2);
    }

    /**
     * With a null argument this returns the existing instance, or null if none has been made yet.
     */
    public static Ticket getInstance(Activity act) {
        if (instance == null && act != null)
            instance = new Ticket(act);
        return instance;
    }

    /**
     * Tries LoginData first, then UsrBilgileri, and returns an empty string when neither holds the
     * key. A non-empty result stays in the shared static field and is returned later without
     * reading preferences again.
     */
    public static String getKullaniciID(Context _context) {
        if (kullaniciId == null || kullaniciId.equals(""))
            kullaniciId = _context.getSharedPreferences("LoginData", Context.MODE_PRIVATE).getString("KullaniciId", "");

        //Eğer Login Data içinden kullanıcı id si alınamazsa burada bir kez daha deniyoruz.
        if (kullaniciId == null || kullaniciId.equals(""))
            kullaniciId = _context.getSharedPreferences("UsrBilgileri", Context.MODE_PRIVATE).getString("KullaniciId", "");

        return kullaniciId;
    }

    /**
     Kullanıcı bilgilerinin yer aldığı Json parse edilerek, diğer fonksiyonlara verileri aktarmak
     için kullanıcı bilgileri önbelleğe kaydedilir.
     */
    public void ParseJsonForKullaniciBilgileri(String userObj){

        SharedPreferences UsrData = activity.getSharedPreferences("UsrBilgileri", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = UsrData.edit();

        // Clearing first removes every key left by the previous user before the new ones are
        // written.
        edt.clear();

        JSONObject data_object;
        // getString and getJSONObject throw on a missing key. The catch only logs, and the commit
        // below still runs, so keys written before the failing one are saved while the rest stay
        // cleared.
        try {
            data_object = new JSONObject(userObj);
            edt.putString("Usradi", data_object.getString("KullaniciAdi"));
            edt.putString("AdiSoyadi", data_object.getString("AdiSoyadi"));
            edt.putString("Unvani", data_object.getString("Unvani"));
            edt.putString("KullaniciId", data_object.getString("ID"));
            edt.putString("EMail", data_object.getString("EMail"));
            edt.putString("KurumRef", data_object.getJSONObject("DASMainKurumBilgileri").getString("ID"));
            edt.putString("ModulOnEki", data_object.getJSONObject("DASMainKurumBilgileri").getString("ModulOnEki"));
            edt.putString("Resim", data_object.getString("Resim"));
            edt.putString("Telefon", data_object.getString("Telefon"));
            edt.putString("Adres", data_object.getString("Adres"));
            edt.putString("SonGiris", convertSonGirisTimestamp(data_object.getString("ErisimZamani")));
            edt.putInt("Tip", data_object.getInt("Tip"));
            // The media address comes from the current ServiceUrls protocol and routing ip, not
            // from the JSON.
            edt.putString("MedyaShowAdres", ServiceUrls.getInstance().getProtocol() + ServiceUrls.getRouting_ip()
                    + "/DasWebAppMedyaShow");

        } catch (JSONException e) {
            Log.i("error", e.toString());
        }
        edt.commit();


    }

    public String getAdiSoyadi() {
        if (adiSoyadi == null)
            getUsrBilgileri();
        return adiSoyadi;
    }

    /**
     * "-" is the default that getUsrBilgileri stores when the key is absent, so that value
     * triggers another reload.
     */
    public String getAdres() {
        if (adres == null || adres.equals("-"))
            getUsrBilgileri();
        return adres;
    }

    public String getAuth() {
        return auth;
    }

    public String getEmail() {
        if (email == null)
            getUsrBilgileri();
        return email;
    }

    public String getIp_pref() {
        if (ip_pref == null || ip_pref.equals(""))
            getLoginCacheData();
        return ip_pref;
    }

    public String getKullaniciAdi() {
        if (usradi == null || usradi.equals(""))
            getUsrBilgileri();
        return usradi;
    }

    public String getKullaniciId() {
        if (kullaniciId == null || kullaniciId.equals(""))
            getUsrBilgileri();
        return kullaniciId;
    }

    public int getKullaniciTipi() {
        // Reloads based on the user name rather than the type, because a type of 0 cannot be told
        // from an unread value.
        if (usradi == null || usradi.equals(""))
            getUsrBilgileri();
        return kullaniciTipi;
    }

    public String getKurumRef() {
        if (kurumRef == null || kurumRef.equals(""))
            getUsrBilgileri();
        return kurumRef;
    }

    /**
     * setLock_ky generates and stores a value on first use when preferences hold none.
     */
    public String getLock_ky() {
        if (lock_ky == null || lock_ky.equals(""))
            setLock_ky();
        return lock_ky;
    }

    /**
     Kullanıcı adı ve şifresi öğrenmek için önbellekten veriler almak için kullanılır.
     */
    public void getLoginCacheData() {

        SharedPreferences sharePref = activity.getSharedPreferences("user_login_cache", Context.MODE_PRIVATE);

        try {
            // isAuthorized returns true, so this block always runs. On an exception the fields
            // keep their previous values.
            if (isAuthorized()) {
                user_name = sharePref.getString("USERNAME", "");
                usr_sfrpw = sharePref.getString("SFRPW", "");
                protocol_pref = sharePref.getString("PROTOCOL", "");
                ip_pref = sharePref.getString("IP", "");
            }
        } catch (Exception ex) {
            //Hata alındığında hata göndermek yerine sessiz kalıp devam ediyoruz
        }
    }

    public String getModulOnEki() {
        if (modulOnEki == null)
            getUsrBilgileri();
        return modulOnEki;
    }

    /**
     Eğer gerekli bir durum olursa ticket bilgilerini myDivvyDriveParam isimli önbellek içinde parse
     edilmiş olan json bilgisinden almak için kullanılır.
     */
    public JSONObject getMyDivvyDriveParam() {
        if (myDivvyDriveParam == null || myDivvyDriveParam.equals(""))
            getWholeTicketData();
        return myDivvyDriveParam;
    }


    public String getParam() {
        if (param == null || param.equals(""))
            getWholeTicketData();
        return param;
    }

    public String getProtocol_pref() {
        if (protocol_pref == null || protocol_pref.equals(""))
            getLoginCacheData();
        return protocol_pref;
    }

    /**
     * Unlike the other login getters, this one reloads on every call.
     */
    public String getPwd() {
        getLoginCacheData();
        return usr_sfrpw;
    }

    public String getRehberTarihi() {
        // The three backup getters read preferences on every call. The count defaults to "0", and
        // the date and file name default to empty strings.
        SharedPreferences SP_data = activity.getSharedPreferences("rehberYedek", Context.MODE_PRIVATE);
        try {
            rehberYedekTarihi = SP_data.getString("rehberYedekTarihi", "");
        } catch (Exception ex) {
        }
        return rehberYedekTarihi;
    }

    public String getRehberYedekDosyaAdi() {
        SharedPreferences SP_data = activity.getSharedPreferences("rehberYedek", Context.MODE_PRIVATE);
        try {
            rehberYedekDosyaAdi = SP_data.getString("rehberYedekDosyaAdi", "");
        } catch (Exception ex) {
        }
        return rehberYedekDosyaAdi;
    }

    public String getRehberYedekSayisi() {
        SharedPreferences SP_data = activity.getSharedPreferences("rehberYedek", Context.MODE_PRIVATE);
        try {
            rehberYedekSayisi = SP_data.getString("rehberYedekSayisi", "0");
        } catch (Exception ex) {
        }
        return rehberYedekSayisi;

    }

    public String getTelefon() {
        if(telefon == null)
        getUsrBilgileri();
        return telefon;
    }

    /**
     * Reloads the whole ticket, parses it as JSON and stores its Ticket field in the static
     * ticketGUID. On malformed JSON the stack trace is printed and ticketGUID keeps its old value.
     */
    public void getTicketData() {
        try {
            JSONObject data_object = new JSONObject(getWholeTicket());
            ticketGUID = data_object.getString("Ticket");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     Webservisleri kullanmak için gerekli olan ticket bilgisini geriye döndürür.
     */
    public String getTicketGUID() {
        if (ticketGUID == null || ticketGUID.equals(""))
            getTicketData();
        return ticketGUID;
    }

    public String getUsername() {
        if (user_name == null || user_name.equals(""))
            getLoginCacheData();
        return user_name;
    }

    /**
     * Loads every profile field at once, so any profile getter that finds an empty value refreshes
     * all of them, including the shared kullaniciId. Missing keys fall back to defaults: empty
     * strings, "-" for phone and address, 0 for the type, and a fixed text for the rest.
     */
    public void getUsrBilgileri() {
        try {
            if (isAuthorized()) {
                SharedPreferences sharePref_data = activity.getSharedPreferences("UsrBilgileri", Context.MODE_PRIVATE);

                email = sharePref_data.getString("EMail", "isim bulunamadı");
                unvan = sharePref_data.getString("Unvani", "isim bulunamadı");
                adiSoyadi = sharePref_data.getString("AdiSoyadi", "isim bulunamadı");
                base64 = sharePref_data.getString("Resim", "isim bulunamadı");
                usradi = sharePref_data.getString("Usradi", "");
                kullaniciId = sharePref_data.getString("KullaniciId", "");
                telefon = sharePref_data.getString("Telefon", "-");
                adres = sharePref_data.getString("Adres", "-");
                modulOnEki = sharePref_data.getString("ModulOnEki", "");
                kullaniciTipi = sharePref_data.getInt("Tip", 0);
                kurumRef = sharePref_data.getString("KurumRef", "isim bulunamadı");
            }//isAuthorized()
        } catch (Exception ex) {
        }
    }

    /**
     Eğer gerekli bir durum olursa ticket bilgilerini LoginData isimli önbellek içinde parse
     edilmiş olan json bilgisinden almak için kullanılır.
     */
    public String getWholeTicket() {

        // Unlike the static getWholeTicket(Context), this reloads from preferences on every call.
        getWholeTicketData();
        return wholeTicket;

    }

    /**
     * myDivvyDriveParam is parsed first. If its cache is missing, new JSONObject("") throws and
     * the catch swallows it. The LoginData reads below are then skipped, so kullaniciId,
     * wholeTicket and param keep their old values.
     */
    public void getWholeTicketData() {
        try {
            if (isAuthorized()) {
                SharedPreferences myDivvyDriveParamCache = activity.getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE);
                myDivvyDriveParam = new JSONObject(myDivvyDriveParamCache.getString("myDivvyDriveParam", ""));
                SharedPreferences sharePref = activity.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
                kullaniciId = sharePref.getString("KullaniciId", "");
                wholeTicket = sharePref.getString("Wholeticket", "");

                // param is empty unless both the user id and the ticket are present. Otherwise it
                // is the ticket text followed by the JSON text of myDivvyDriveParam.
                if (kullaniciId.equals("") || wholeTicket.equals("")) {
                    param = "";

                } else {
                    param = wholeTicket + myDivvyDriveParam;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     lock_ky için ilk uyarının gösterilip gösterilmediği bilgisini döndürür.
     */
    public boolean isLockFirstWarning_ky() {
        SharedPreferences SP_lock = activity.getSharedPreferences("LOCK_KY", Context.MODE_PRIVATE);
        // Returns false until setLockFirstWarning_ky stores a value.
        if (isAuthorized())
            return SP_lock.getBoolean("isLockFirstWarning", false);
        else
            return false;
    }

    public void saveExternalIp(String ip, String protocol){
        SharedPreferences sharedPref = activity.getSharedPreferences("EXTERNAL_IP_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sharedPref.edit();
        // Readers must use these exact key strings, including EXTARNAL_IP.
        edt.putString("EXTARNAL_IP",ip);
        edt.putString("PROTOCOL", protocol);
        edt.commit();
    }

    /**
     lock_ky için ilk uyarı bilgisini önbelleğe kaydeder.
     */
    public void setLockFirstWarning_ky(boolean secimi){
        SharedPreferences SP_lock = activity.getSharedPreferences("LOCK_KY", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = SP_lock.edit();
        edt.putBoolean("isLockFirstWarning", secimi);

        edt.commit();
    }

    /**
     * Reads key K from LOCK_KY. When it is empty, a value from Functions.generateRandomPassword
     * with the arguments shown is stored, so later calls return the same value. This uses apply,
     * which writes asynchronously, unlike the commit used elsewhere in this class.
     */
    public void setLock_ky() {
        SharedPreferences SP_data = activity.getSharedPreferences("LOCK_KY", Context.MODE_PRIVATE);
        lock_ky = "";
        try {
            if (isAuthorized())
                lock_ky = SP_data.getString("K", "");
        } catch (Exception ex) {
        }

        if (lock_ky.equals("")) {
            lock_ky = Functions.getInstance(activity).generateRandomPassword(138, true, true,
                    true, true);
            SharedPreferences.Editor edt = SP_data.edit();
            edt.putString("K", lock_ky);
            edt.apply();
        }
    }

    /**
     Kullanıcı giriş bilgilerini önbellekte tutmak için kullanılır.
     */
    public void setLoginCacheData(String usr, String pwd, String protocol, String ip) {

        // Writes the keys that getLoginCacheData reads but leaves the cached fields alone.
        // getUsername, getIp_pref and getProtocol_pref keep returning old non-empty values until
        // getLoginCacheData runs again.
        SharedPreferences sharePref = activity.getSharedPreferences("user_login_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sharePref.edit();
        edt.putString("USERNAME", usr); // Saving string
        edt.putString("SFRPW", pwd); // Saving string
        edt.putString("PROTOCOL", protocol); // Saving string
        edt.putString("IP", ip); // Saving string

        edt.commit(); // commit changes
    }

    public void setRehberYedekSayisi(String RehberYedekSayiDegeri, String RehberTarihi, String RehberYedekDosyaAdi) {

        // Stores the three backup values that the backup getters read back.
        SharedPreferences sharedPref = activity.getSharedPreferences("rehberYedek", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sharedPref.edit();
        edt.putString("rehberYedekSayisi", RehberYedekSayiDegeri); // Saving string
        edt.putString("rehberYedekTarihi", RehberTarihi); // Saving string
        edt.putString("rehberYedekDosyaAdi", RehberYedekDosyaAdi);

        edt.commit(); // commit changes
    }

    /**
     Gerekli olduğunda yeniden Ticket bilgisini almak için kullanılır.
     */
    public static String getWholeTicket(Context _context) {

        try {
            if (isAuthorized()) {

                // Reads LoginData only while the shared ticket is empty. Once it is set, it is
                // returned without checking preferences.
                if (wholeTicket == null || wholeTicket.equals(""))
                    wholeTicket = _context.getSharedPreferences("LoginData", Context.MODE_PRIVATE).getString("Wholeticket", "");

            }//if authorized
        } catch (Exception ex) {
        }
        return wholeTicket;

    }

    /**
     * Returns true unconditionally, so every guard on it in this class passes.
     */
    public static boolean isAuthorized() {
        return true;
    }
}
