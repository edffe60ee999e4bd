package com.miralix.android.divvydrive;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Menu;

import com.miralix.android.divvydrive.Utils.UriUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Uygulamanın her ekranından kullanılan ortak işlemleri toplar: web servis gövdelerindeki şema
 * parametresi, cihaz bilgileri (ad, MAC ve IP adresi), sunucu tarihlerinin biçimlendirilmesi,
 * indirme klasörü ve dosya izinleri.
 */
public class CommonFeaturesController {

    /**
     * The public-key pin (SHA-256, base64) of the servers the app talks to.
     */
    public static final String DEFAULT_PIN = "TJxSjX+TdlIPugL5Dodii9xJqeCiMRaH5CeNUzdDfWI=";
    /**
     * Pattern of every date that createDateFormat returns when no pattern is given.
     */
    public static final String DEFAULT_DATE_PATTERN = "dd.MM.yyyy HH:mm";
    /**
     * The same name is used both as the preferences file and as the key inside it.
     */
    private static final String SCHEMA_PREFS = "myDivvyDriveParam";
    /**
     * Captures the number after the first "(", minus sign allowed. An offset after it such as
     * "+0300" is ignored, so "/Date(1500000000000+0300)/" gives 1500000000000.
     */
    private static final Pattern SERVER_DATE = Pattern.compile("\\((-?\\d+)");

    private static CommonFeaturesController instance;
    private static JSONObject schema_param;
    private static boolean isExternalIntent = false;
    private static String downloadPath;

    private Activity activity;

    private CommonFeaturesController() {
    }

    public static CommonFeaturesController getCommonFeaturesInstance() {
        if (instance == null)
            instance = new CommonFeaturesController();
        return instance;
    }

    /**
     * Keeps the activity whose resources and preferences the controller uses from now on.
     */
    public static CommonFeaturesController getCommonFeaturesInstanceWithActivity(Activity activity) {
        CommonFeaturesController controller = getCommonFeaturesInstance();
        // Null keeps the activity that was kept before.
        if (activity != null)
            controller.activity = activity;
        return controller;
    }

    /**
     * The kept activity, else the last activity that the app handed to its other shared holders.
     */
    private Context getContext() {
        // Order: the kept activity, then NetworkStateReceiver's, then Giris_Sayfasi's. It can
        // still be null, and callers fall back when it is.
        if (activity != null)
            return activity;
        if (NetworkStateReceiver.activity != null)
            return NetworkStateReceiver.activity;
        return Giris_Sayfasi.instance;
    }

    public String getString(int resId) {
        Context context = getContext();
        return context == null ? "" : context.getString(resId);
    }

    /**
     * Same rule as Ticket.isAuthorized: the session may read and write its own data.
     */
    public static boolean isAuthorized() {
        return Ticket.isAuthorized();
    }

    /**
     * Returns the pin for the given address. All of the app's servers share one certificate key.
     */
    public String getPin(String url) {
        // url is not used; every address gets the same pin.
        return DEFAULT_PIN;
    }

    //region Şema parametresi

    /**
     * The schema parameter that request bodies carry after the ticket; loaded from the saved
     * preferences when nothing has been set in this process yet.
     */
    public static JSONObject getSchema_param() {
        if (schema_param == null) {
            Context context = getCommonFeaturesInstance().getContext();
            if (context != null) {
                try {
                    // With nothing saved, new JSONObject("") throws. schema_param then stays null,
                    // and the next call reads the preferences again.
                    schema_param = new JSONObject(context.getSharedPreferences(SCHEMA_PREFS, Context.MODE_PRIVATE).getString(SCHEMA_PREFS, ""));
                } catch (JSONException e) {
                    schema_param = null;
                }
            }
        }
        // When nothing is loaded, a new empty object is returned each time. Puts on it are not
        // kept.
        return schema_param == null ? new JSONObject() : schema_param;
    }

    public static void setSchema_param(String schemaJson) {
        try {
            // This value is not saved to preferences. Unparseable text gives an empty object,
            // which stops the reload from preferences.
            schema_param = new JSONObject(schemaJson);
        } catch (Exception e) {
            schema_param = new JSONObject();
        }
    }

    /**
     * Builds the schema parameter of the logged-in user from the KullaniciBilgileriGetir reply
     * and saves it as myDivvyDriveParam, where the screens read DasKullaniciId,
     * DasKullaniciAdi and DasKullaniciAdiSoyadi.
     */
    public static void Set_Original_Schema_Param(JSONObject user_info) {
        if (user_info == null)
            return;
        CommonFeaturesController controller = getCommonFeaturesInstance();
        try {
            JSONObject schema = controller.createSchema(user_info.optString("KullaniciAdi", ""));
            String id = user_info.optString("ID", "0");
            try {
                // Numeric IDs are stored as numbers, so "42" gives 42. Any other text is stored as
                // text.
                schema.put("DasKullaniciId", Integer.parseInt(id));
            } catch (NumberFormatException e) {
                schema.put("DasKullaniciId", id);
            }
            schema.put("DasKullaniciAdiSoyadi", user_info.optString("AdiSoyadi", ""));
            // Set in memory before saving, so this process has it even when no context is found.
            schema_param = schema;
            Context context = controller.getContext();
            if (context != null) {
                // commit writes before returning, so the value is on disk once this method ends.
                context.getSharedPreferences(SCHEMA_PREFS, Context.MODE_PRIVATE).edit()
                        .putString(SCHEMA_PREFS, schema.toString()).commit();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The schema parameter sent before log-in: the user name and this device.
     */
    public String getSchemaParams(String kullaniciAdi) {
        try {
            return createSchema(kullaniciAdi).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    private JSONObject createSchema(String kullaniciAdi) throws JSONException {
        JSONObject schema = new JSONObject();
        schema.put("DasKullaniciId", 0);
        // Null becomes "", so the key is always present.
        schema.put("DasKullaniciAdi", kullaniciAdi == null ? "" : kullaniciAdi);
        schema.put("DasKullaniciAdiSoyadi", "");
        schema.put("CihazAdi", getDeviceName());
        schema.put("IpAdresi", getPhoneIP());
        schema.put("MacAdresi", getMacAddress());
        schema.put("Platform", "Android");
        schema.put("UygulamaVersiyonu", BuildConfig.VERSION_NAME);
        return schema;
    }

    /**
     * Body of SifreHatirlatSonucBool up to the e-mail address: user name and schema.
     */
    public String getForgotPwdParams(String kullaniciAdi) {
        // For example "ali" gives "ali~{...}". The caller appends the e-mail address after this.
        return kullaniciAdi + "~" + getSchemaParams(kullaniciAdi);
    }

    /**
     * The schema parameter of the logged-in user as it follows the ticket in delete bodies.
     */
    public String getDivvyDriveDelParams() {
        return getSchema_param().toString();
    }

    /**
     * Body of FileUploadCheckInReturnGuid for a file sent through FileUpload.
     */
    public String getUploadedCheckInParams(Activity activity, String parentFolderId, String wholeTicket, String fileName, String checkInNumber) {
        JSONObject schema = getSchema_param();
        String kullaniciAdi = schema.optString("DasKullaniciAdi", "");
        // Falls back to the ticket's user name when the schema has none.
        if (kullaniciAdi.equals("") && activity != null && Ticket.getInstance(activity) != null)
            kullaniciAdi = Ticket.getInstance(activity).getKullaniciAdi();
        // Ten fields in fixed order: check-in number, device, user name, full name, user id, IP,
        // file name, parent folder, MAC, ticket.
        return checkInNumber + "~" + getDeviceName() + "~" + kullaniciAdi + "~"
                + schema.optString("DasKullaniciAdiSoyadi", "") + "~" + schema.optString("DasKullaniciId", "") + "~"
                + getPhoneIP() + "~" + fileName + "~" + parentFolderId + "~" + getMacAddress() + "~" + wholeTicket;
    }

    //endregion

    //region Cihaz bilgileri

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        // Avoids naming the maker twice: "maker" with "Maker M1" gives "Maker M1". An empty
        // manufacturer matches every model, so the model alone is returned.
        if (model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT)))
            return model;
        return (manufacturer + " " + model).trim();
    }

    /**
     * The first IPv4 address of an active interface other than loopback, or "" when there is none.
     */
    public static String getPhoneIP() {
        try {
            // Any exception while reading the interfaces ends the search and gives "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback())
                    continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The hardware address of wlan0 (else of the first interface that has one), as
     * "aa:bb:cc:dd:ee:ff". Android 6 and later hide it, and then the system's fixed
     * 02:00:00:00:00:00 is returned.
     */
    public static String getMacAddress() {
        String mac = "02:00:00:00:00:00";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] bytes = networkInterface.getHardwareAddress();
                if (bytes == null || bytes.length == 0)
                    continue;
                StringBuilder builder = new StringBuilder();
                for (byte b : bytes) {
                    if (builder.length() > 0)
                        builder.append(':');
                    // %02x writes a negative byte as its unsigned value, so -1 gives "ff" and 10
                    // gives "0a".
                    builder.append(String.format("%02x", b));
                }
                // Each interface with an address overwrites mac. Reaching wlan0 stops the loop, so
                // its value is the one kept.
                mac = builder.toString();
                if (networkInterface.getName().equalsIgnoreCase("wlan0"))
                    break;
            }
        } catch (Exception e) {
        }
        return mac;
    }

    //endregion

    //region Tarihler

    /**
     * Milliseconds of a server date such as "/Date(1500000000000+0300)/", or -1 when the text
     * holds none. A bare number is read as milliseconds.
     */
    private long serverDateMillis(String serverDate) {
        if (serverDate == null)
            return -1;
        Matcher matcher = SERVER_DATE.matcher(serverDate);
        try {
            // The bracket form is tried before the bare-number form.
            if (matcher.find())
                return Long.parseLong(matcher.group(1));
            if (serverDate.trim().matches("-?\\d+"))
                return Long.parseLong(serverDate.trim());
        } catch (NumberFormatException e) {
        }
        // A real date of -1 ms cannot be told from "no date".
        return -1;
    }

    public String createDateFormat(String serverDate) {
        return createDateFormat(serverDate, DEFAULT_DATE_PATTERN);
    }

    /**
     * Formats a server date with the given pattern; "" when the text is not a server date.
     */
    public String createDateFormat(String serverDate, String pattern) {
        long millis = serverDateMillis(serverDate);
        if (millis == -1)
            return "";
        // Formatted in the device's default time zone and locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Turns a "dd.MM.yyyy" date into words, e.g. "05 Mart 2024"; other text is returned as it is.
     */
    public String createStringDate(String date) {
        if (date == null)
            return "";
        try {
            // Parsing is lenient, so "32.01.2024" rolls over to 1 February 2024. Text that does
            // not parse is returned unchanged.
            Date parsed = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).parse(date);
            return new SimpleDateFormat("dd MMMM yyyy", new Locale("tr")).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Date of a server date text; the current time when the text holds no date.
     */
    public Date stringToDate(String serverDate) {
        long millis = serverDateMillis(serverDate);
        return millis == -1 ? new Date() : new Date(millis);
    }

    /**
     * Milliseconds that have passed since the given time.
     */
    public long getMillisecond(long since) {
        return System.currentTimeMillis() - since;
    }

    /**
     * How long ago the last log-in was, in the largest whole unit.
     */
    public String sonGirisHesapla(Date sonGiris, Date now) {
        // Integer division truncates: 119 minutes gives "1 saat önce", 45 days "1 ay önce", 400
        // days "1 yıl önce". A later sonGiris gives "Az önce".
        long minutes = (now.getTime() - sonGiris.getTime()) / 60000;
        if (minutes < 1)
            return "Az önce";
        if (minutes < 60)
            return minutes + " dakika önce";
        long hours = minutes / 60;
        if (hours < 24)
            return hours + " saat önce";
        long days = hours / 24;
        if (days < 30)
            return days + " gün önce";
        if (days < 365)
            return (days / 30) + " ay önce";
        return (days / 365) + " yıl önce";
    }

    //endregion

    //region Dosyalar

    /**
     * Sets the download folder of the user who has logged in:
     * external storage / application name / user id.
     */
    public void SetDownloadPath(String kullaniciId) {
        Context context = getContext();
        String appName = context == null ? "DivvyDrive" : context.getString(R.string.application_name);
        // For example external storage/DivvyDrive/42.
        downloadPath = new File(new File(Environment.getExternalStorageDirectory(), appName), kullaniciId).getPath();
    }

    public String GetDownloadPath() {
        // Worked out once, then kept. A later log-in must call SetDownloadPath to change it.
        if (downloadPath == null) {
            Context context = getContext();
            SetDownloadPath(context == null ? "" : Ticket.getKullaniciID(context));
        }
        return downloadPath;
    }

    /**
     * Gives the owner read and write rights on an existing file (and search rights on a folder).
     * Returns the same file, or null for null.
     */
    public File setFilePermissionFromFile(File file) {
        if (file == null)
            return null;
        try {
            if (file.exists()) {
                // true, true gives the right to the owner only. Return values are ignored, so a
                // failure is silent.
                file.setReadable(true, true);
                file.setWritable(true, true);
                if (file.isDirectory())
                    file.setExecutable(true, true);
            }
        } catch (SecurityException e) {
        }
        return file;
    }

    public void setFilePermission(File file) {
        setFilePermissionFromFile(file);
    }

    public File[] setFilesPermissions(File[] files) {
        if (files != null) {
            for (int i = 0; i < files.length; i++)
                files[i] = setFilePermissionFromFile(files[i]);
        }
        return files;
    }

    public String getPath(Context context, Uri uri) {
        return UriUtils.getPathFromUri(context, uri);
    }

    //endregion

    /**
     * Hides every item that the activity put in the top menu.
     */
    public void HideTopMenuItems(Menu menu) {
        if (menu == null)
            return;
        // Items are hidden, not removed. Items inflated after this call stay visible.
        for (int i = 0; i < menu.size(); i++)
            menu.getItem(i).setVisible(false);
    }

    /**
     * Set while another app (picker, camera, viewer) is open on the app's behalf, so that leaving
     * the app for it does not lock it.
     */
    public void setIsExternalIntent(boolean externalIntent) {
        // Static, so every holder of the controller sees the same flag.
        isExternalIntent = externalIntent;
    }

    public boolean getIsExternalIntent() {
        return isExternalIntent;
    }
}
