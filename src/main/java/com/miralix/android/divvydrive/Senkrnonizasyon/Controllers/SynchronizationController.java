package com.miralix.android.divvydrive.Senkrnonizasyon.Controllers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.miralix.android.divvydrive.Application.DivvyDriveApp;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.NewUploadManager.Controller.UploadController;
import com.miralix.android.divvydrive.NewUploadManager.Util.UploadHelper;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Senkrnonizasyon.Models.LocalFile;
import com.miralix.android.divvydrive.Senkrnonizasyon.Realm.RealmController;
import com.miralix.android.divvydrive.Senkrnonizasyon.Ui.SynchronizationSettingsFragment;
import com.miralix.android.divvydrive.Senkrnonizasyon.Ui.UnsynchronizedImagesFragment;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.WebRequest;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Backs up the device to the user's "Cihaz Yedekleri" folder. UploadMediaReceiver runs
 * initUploadProcess for the photo, video and audio switches of SYNC_SETTINGS: each file not yet
 * known to be on the server is asked about with DosyaMevcutMu and queued for upload if missing,
 * into a subfolder named after the device. UploadContactReceiver and the settings screen run
 * manageContactsSync, which uploads the contacts as a vCard file into "Rehber Yedekleri".
 * The records live in the same per-user Realm that the Unsynchronized* screens read.
 */
public class SynchronizationController {

    /**
     * These guard flags are static and shared by every caller. A second call while a pass runs
     * returns at once.
     */
    public static boolean is_sync_active = false;
    public static boolean is_contact_sync_active = false;
    /**
     * Set on log-out; a running media pass stops at the next file.
     */
    public static boolean is_interupted = false;
    /**
     * Runs DeleteLocalFileController while a delete switch is on; that controller cancels it
     * when no synced file is left.
     */
    public static TimerTask timer_task;
    public static NotificationManager notification_manager;

    private static final String CHANNEL_ID = "senkronizasyon";
    /**
     * One fixed id, so each update replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 0;
    /**
     * One minute between delete runs.
     */
    private static final long DELETE_PERIOD = 60000;
    /**
     * How long a pass waits for its queued uploads while none of them finishes.
     */
    private static final long UPLOAD_WAIT = 10 * 60000;
    private static final String CIHAZ_YEDEKLERI = "Cihaz Yedekleri";
    private static final String REHBER_YEDEKLERI = "Rehber Yedekleri";

    private static SynchronizationController sync_controller;
    private static Context context;
    private static NotificationCompat.Builder builder;
    private static Timer timer;

    private final RealmConfiguration config;
    private final RealmController realm_controller;

    private SynchronizationController(int user_id) {
        // The same file as UnsynchronizedImagesFragment.setRealmConfig, so those screens see the
        // records written here.
        config = new RealmConfiguration.Builder().name("realm.user-" + user_id).build();
        realm_controller = RealmController.getInstance();
    }

    /**
     * Null while no user is signed in, since there is then no Realm and no ticket to work with.
     */
    public static SynchronizationController getSync_controller(Context con) {
        // Keeps the application context in the static field when there is one, since the field
        // outlives any activity.
        context = con.getApplicationContext() != null ? con.getApplicationContext() : con;
        // Once made, the controller is reused until setSyncControllerToNull drops it.
        if (sync_controller == null) {
            int user_id = UnsynchronizedImagesFragment.getUserId(context);
            // A user id of -1 means no one is signed in.
            if (user_id == -1)
                return null;
            sync_controller = new SynchronizationController(user_id);
        }
        return sync_controller;
    }

    /**
     * Drops the controller of the signed-out user and stops its delete timer.
     */
    public static void setSyncControllerToNull() {
        if (timer_task != null) {
            timer_task.cancel();
            timer_task = null;
        }
        sync_controller = null;
    }

    public boolean isSyncActive() {
        return is_sync_active;
    }

    public boolean isContactSyncActive() {
        return is_contact_sync_active;
    }

    /**
     * Shows the backup notification; progress 0 of max 1 shows an indeterminate bar.
     */
    public static void updateNotification(String message, int progress, int max) {
        Context ctx = context;
        if (ctx == null && DivvyDriveApp.getCurrentActivity() != null)
            ctx = DivvyDriveApp.getCurrentActivity().getApplicationContext();
        if (ctx == null)
            return;

        if (notification_manager == null) {
            notification_manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, ctx.getString(R.string.sync_row), NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                notification_manager.createNotificationChannel(channel);
            }
        }
        if (builder == null) {
            int icon = ctx.getResources().getIdentifier(ctx.getString(R.string.app_logo), "drawable", ctx.getPackageName());
            builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                    .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_upload)
                    .setContentTitle(ctx.getString(R.string.sync_row))
                    .setOnlyAlertOnce(true);
        }
        // The bar is finished only when max is above 1 and progress reaches it. For example, 5 of
        // 5 removes the bar and lets the user dismiss the notification, while 3 of 5 stays
        // ongoing. A max of 0 or 1 gives an indeterminate bar.
        boolean bitti = max > 1 && progress >= max;
        builder.setContentText(message)
                .setProgress(bitti ? 0 : max, bitti ? 0 : progress, max <= 1)
                .setOngoing(!bitti)
                .setAutoCancel(bitti);
        notification_manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * One pass over the media whose sync switch is on. Files already marked synchronized are
     * skipped; the others are asked about on the server and queued for upload when missing. A file
     * is marked synchronized once the server has it: the pass waits for its queued uploads and asks
     * again, and an upload that has not finished by then counts on a later pass.
     */
    public void initUploadProcess(Context ctx) {
        // The flag is set before the try, and the finally below clears it on every return and
        // exception.
        if (is_sync_active)
            return;
        is_sync_active = true;
        is_interupted = false;
        try {
            SharedPreferences settings = ctx.getSharedPreferences("SYNC_SETTINGS", Context.MODE_PRIVATE);
            // A LinkedHashMap keeps the pass order as images, then video, then audio.
            Map<Uri, String> turler = new LinkedHashMap<>();
            if (settings.getBoolean("picture_sync", false))
                turler.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image");
            if (settings.getBoolean("video_sync", false))
                turler.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video");
            if (settings.getBoolean("audio_sync", false))
                turler.put(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio");
            // With no switch on, the pass ends here and the delete timer is not started either.
            if (turler.isEmpty())
                return;

            String cihazYedekleriID = getCihazYedekleriID(ctx);
            // Both the backup folder and the device subfolder must resolve, or nothing is queued.
            String klasorID = cihazYedekleriID == null ? null : findOrCreateFolder(ctx, cihazYedekleriID, DeleteLocalFileController.getDel_file_controller(ctx).getDeviceName());
            if (klasorID == null)
                return;

            List<LocalFile> kuyruk = new ArrayList<>();
            Realm realm = Realm.getInstance(config);
            try {
                // Rows of files that DeleteLocalFileController removed from the device are done.
                realm.beginTransaction();
                realm_controller.removeDeletedItems(new LocalFile(), realm);
                realm.commitTransaction();

                for (Map.Entry<Uri, String> tur : turler.entrySet()) {
                    syncMedia(ctx, realm, tur.getKey(), tur.getValue(), klasorID, kuyruk);
                    // An interrupted pass skips the upload wait, the marking and the delete timer.
                    // The finally blocks still close the Realm and clear the flag.
                    if (is_interupted)
                        return;
                }
            } finally {
                realm.close();
            }

            // Waiting and rechecking happen only when this pass queued something.
            if (!kuyruk.isEmpty()) {
                UploadHelper.getInstance().startUploadService(ctx);
                updateNotification(kuyruk.size() + " dosya yedekleniyor", 0, 1);
                waitForUploads(ctx);
                markBackedUp(ctx, kuyruk);
            }
            // The progress notification is removed when the pass ends, whether or not anything was
            // queued.
            if (notification_manager != null) {
                notification_manager.cancel(NOTIFICATION_ID);
            }

            // The timer starts only once; while timer_task is set, later passes leave it running.
            if ((settings.getBoolean("picture_del", false) || settings.getBoolean("video_del", false) || settings.getBoolean("audio_del", false))
                    && timer_task == null)
                startDeleteTimer(ctx);
        } catch (Exception e) {
            // Any failure ends the pass quietly; files left unmarked are tried again on a later
            // pass.
            Log.i("SynchronizationCtrl", e.toString());
        } finally {
            is_sync_active = false;
        }
    }

    /**
     * Adds the files of one media type queued for upload in this pass to kuyruk.
     */
    private void syncMedia(Context ctx, Realm realm, Uri contentUri, String mimeType, String klasorID, List<LocalFile> kuyruk) throws IOException {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor cursor = ctx.getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor == null)
            return;
        try {
            int toplam = cursor.getCount();
            int sira = 0;
            // The interrupt flag is checked before each file, so log-out stops the pass between
            // files.
            while (cursor.moveToNext() && !is_interupted) {
                sira++;
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                if (path == null)
                    continue;
                File file = new File(path);
                if (name == null)
                    name = file.getName();
                // Missing and zero-length files are skipped and get no record.
                if (!file.exists() || file.length() == 0)
                    continue;

                // Records are looked up by display name.
                LocalFile kayit = (LocalFile) realm_controller.findItem(new LocalFile(), name, realm);
                if (kayit != null && kayit.isFile_synchronized())
                    continue;

                LocalFile localFile = new LocalFile();
                localFile.setFile_name(name);
                localFile.setFile_path(path);
                localFile.setAbsolute_file_size(file.length());
                // The whole file is hashed before the server is asked, so large files make the
                // pass slower.
                localFile.setFile_md5(md5(file));
                // A folder id that is not a number is stored as 0.
                localFile.setFolder_id(parseId(klasorID));
                localFile.setFile_mime_type(mimeType);
                // The same form as the Unsynchronized* screens build, so they can leave it out.
                localFile.setFile_uri(Uri.withAppendedPath(contentUri, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))).toString());
                localFile.setDeleted_from_local(false);

                // Its answer is stored as the file's synchronized state, and a false answer queues
                // the file.
                boolean sunucudaVar = DeleteLocalFileController.getDel_file_controller(ctx).is_delete_activated(localFile);
                localFile.setFile_synchronized(sunucudaVar);
                realm_controller.addOrUpdateRealmItem(localFile, realm);
                if (!sunucudaVar) {
                    UploadController.getInstance(ctx);
                    UploadController.addFile(path, klasorID);
                    kuyruk.add(localFile);
                }
                // sira counts every row, skipped ones included, so the bar follows the cursor
                // position. For example, 40 of 120.
                updateNotification(ctx.getString(R.string.sync_row) + ": " + name, sira, toplam);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Waits while the upload chain has unfinished uploads, as long as one of them finishes within
     * UPLOAD_WAIT.
     */
    private void waitForUploads(Context ctx) throws InterruptedException {
        UploadController uploads = UploadController.getInstance(ctx);
        // Without an upload controller there is nothing to wait for.
        if (uploads == null)
            return;
        int kalan = uploads.getYuklenmeyenlerCount();
        long ilerleme = System.currentTimeMillis();
        while (kalan > 0 && !is_interupted && System.currentTimeMillis() - ilerleme < UPLOAD_WAIT) {
            // Polls every half second. Each drop in the count restarts the ten-minute limit. For
            // example, with 3 left and no change for ten minutes, the wait ends and the pass goes
            // on.
            Thread.sleep(500);
            int simdi = uploads.getYuklenmeyenlerCount();
            if (simdi < kalan)
                ilerleme = System.currentTimeMillis();
            kalan = simdi;
        }
    }

    /**
     * Marks the queued files that the server now holds as synchronized.
     */
    private void markBackedUp(Context ctx, List<LocalFile> kuyruk) {
        Realm realm = Realm.getInstance(config);
        try {
            for (LocalFile localFile : kuyruk) {
                if (is_interupted)
                    return;
                // Asks the server again; files still missing stay unsynchronized and are picked up
                // on a later pass.
                if (DeleteLocalFileController.getDel_file_controller(ctx).is_delete_activated(localFile)) {
                    localFile.setFile_synchronized(true);
                    realm_controller.addOrUpdateRealmItem(localFile, realm);
                }
            }
        } finally {
            realm.close();
        }
    }

    /**
     * The first run follows the pass at once, so files backed up in it are deleted without waiting
     * a period.
     */
    private void startDeleteTimer(final Context ctx) {
        if (timer == null)
            timer = new Timer(true);
        timer_task = new TimerTask() {
            @Override
            public void run() {
                // Each run opens and closes its own Realm on the timer thread.
                Realm realm = Realm.getInstance(config);
                try {
                    DeleteLocalFileController.getDel_file_controller(ctx).deleteSynchronizedFiles(config, realm_controller, realm, ctx);
                } catch (Exception e) {
                    Log.i("SynchronizationCtrl", e.toString());
                } finally {
                    realm.close();
                }
            }
        };
        timer.schedule(timer_task, 0, DELETE_PERIOD);
    }

    /**
     * Uploads the contacts as one vCard file. Unless forced by the user, nothing is uploaded when
     * the contacts have not changed since the last backup.
     */
    public void manageContactsSync(boolean force) throws IOException {
        if (is_contact_sync_active)
            return;
        is_contact_sync_active = true;
        try {
            // Uses the static context that getSync_controller stored; the controller must be
            // obtained first.
            Context ctx = context;
            // A one-element array so buildVCards can also return the contact count.
            int[] kisiSayisi = new int[1];
            String vcard;
            try {
                vcard = buildVCards(ctx, kisiSayisi);
            } catch (SecurityException e) {
                // No permission to read the contacts.
                if (force)
                    SynchronizationSettingsFragment.getSyncSettingsFrag().rehberYedegiBulunamadi();
                return;
            }
            // With no contacts nothing is uploaded, and no message is shown even when forced.
            if (kisiSayisi[0] == 0)
                return;

            SharedPreferences settings = ctx.getSharedPreferences("SYNC_SETTINGS", Context.MODE_PRIVATE);
            // The hash covers the whole vCard text, so any change to a name, number or address
            // triggers a new backup.
            String ozet = md5(vcard.getBytes(StandardCharsets.UTF_8));
            if (!force && ozet.equals(settings.getString("contact_backup_md5", "")))
                return;

            String cihazYedekleriID = getCihazYedekleriID(ctx);
            String rehberID = cihazYedekleriID == null ? null : findOrCreateFolder(ctx, cihazYedekleriID, REHBER_YEDEKLERI);
            if (rehberID == null) {
                if (force)
                    SynchronizationSettingsFragment.getSyncSettingsFrag().rehberYedegiBulunamadi();
                return;
            }
            // Shared with the settings screen so it knows the folder of the backups.
            SynchronizationSettingsFragment.rehberYedekleriID = rehberID;

            Date simdi = new Date();
            // The name is "Rehber_" plus year, month, day, "_", hour, minute, second, then ".vcf".
            // Locale.ROOT keeps the digits ASCII.
            String dosyaAdi = "Rehber_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(simdi) + ".vcf";
            File klasor = new File(ctx.getFilesDir(), "rehber");
            if (!klasor.isDirectory() && !klasor.mkdirs())
                throw new IOException("Cannot create " + klasor);
            File vcf = new File(klasor, dosyaAdi);
            // The file stays under filesDir/rehber for the upload chain to read.
            try (FileOutputStream out = new FileOutputStream(vcf)) {
                out.write(vcard.getBytes(StandardCharsets.UTF_8));
            }

            UploadController.getInstance(ctx);
            UploadController.addFile(vcf.getAbsolutePath(), rehberID);
            UploadHelper.getInstance().startUploadService(ctx);

            // The keys that Ticket.getRehberYedekSayisi, getRehberTarihi and getRehberYedekDosyaAdi
            // read.
            ctx.getSharedPreferences("rehberYedek", Context.MODE_PRIVATE).edit()
                    .putString("rehberYedekSayisi", String.valueOf(kisiSayisi[0]))
                    .putString("rehberYedekTarihi", new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).format(simdi))
                    .putString("rehberYedekDosyaAdi", dosyaAdi)
                    .commit();
            // The hash is saved last, so a failure earlier means the next unforced run uploads
            // again.
            settings.edit().putString("contact_backup_md5", ozet).commit();
        } finally {
            is_contact_sync_active = false;
        }
    }

    /**
     * One vCard 3.0 entry per contact with its name, phone numbers and e-mail addresses.
     */
    private String buildVCards(Context ctx, int[] kisiSayisi) {
        // Cards are keyed by contact _ID, so phone and e-mail rows can be joined to their contact.
        // Insertion order keeps the contacts in cursor order.
        Map<String, StringBuilder> kartlar = new LinkedHashMap<>();
        Cursor kisiler = ctx.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (kisiler != null) {
            try {
                while (kisiler.moveToNext()) {
                    String ad = kisiler.getString(1);
                    kartlar.put(kisiler.getString(0), new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + vcardText(ad == null ? "" : ad) + "\r\n"));
                }
            } finally {
                kisiler.close();
            }
        }
        addField(ctx, kartlar, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, "TEL");
        addField(ctx, kartlar, ContactsContract.CommonDataKinds.Email.CONTENT_URI, ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS, "EMAIL");

        StringBuilder vcard = new StringBuilder();
        // END:VCARD is added only here, after every field has been appended.
        for (StringBuilder kart : kartlar.values())
            vcard.append(kart).append("END:VCARD\r\n");
        // This counts contacts, not phone numbers or addresses.
        kisiSayisi[0] = kartlar.size();
        return vcard.toString();
    }

    private void addField(Context ctx, Map<String, StringBuilder> kartlar, Uri uri, String idColumn, String valueColumn, String alan) {
        Cursor cursor = ctx.getContentResolver().query(uri, new String[]{idColumn, valueColumn}, null, null, null);
        if (cursor == null)
            return;
        try {
            while (cursor.moveToNext()) {
                StringBuilder kart = kartlar.get(cursor.getString(0));
                String deger = cursor.getString(1);
                // Rows whose contact was not listed and rows with a null value are dropped.
                if (kart != null && deger != null)
                    kart.append(alan).append(':').append(vcardText(deger)).append("\r\n");
            }
        } finally {
            cursor.close();
        }
    }

    private static String vcardText(String text) {
        // Backslashes are escaped first so the escapes added after are not doubled. For example,
        // "A, B; C" becomes "A\, B\; C".
        return text.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\n", "\\n");
    }

    /**
     * The "Cihaz Yedekleri" folder: as found by the last folder listing, else looked up or made in
     * the user's private folder. Null without a signed-in session.
     */
    private String getCihazYedekleriID(Context ctx) {
        // The id from the last folder listing is reused, so no service call is made.
        if (Fragment_Folders.cihazYedekleriID != null && !Fragment_Folders.cihazYedekleriID.equals(""))
            return Fragment_Folders.cihazYedekleriID;
        if (Giris_Sayfasi.ozelKlasorId == null || Giris_Sayfasi.ozelKlasorId.equals(""))
            return null;
        String id = findOrCreateFolder(ctx, Giris_Sayfasi.ozelKlasorId, CIHAZ_YEDEKLERI);
        // The id found is cached for later passes and screens.
        if (id != null)
            Fragment_Folders.cihazYedekleriID = id;
        return id;
    }

    /**
     * The id of the subfolder with this name, made with AltKlasorEkle when it is missing.
     */
    private String findOrCreateFolder(Context ctx, String ustKlasorID, String ad) {
        String id = findFolder(ctx, ustKlasorID, ad);
        if (id == null) {
            // The service parameters are joined with "~".
            String params = Ticket.getWholeTicket(ctx) + "~"
                    + ctx.getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE).getString("myDivvyDriveParam", "") + "~"
                    + ustKlasorID + "~"
                    + ad;
            // The reply is not read; listing the folder again is what yields the new id. It stays
            // null if the folder still cannot be found.
            WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorEkle_url(), params);
            id = findFolder(ctx, ustKlasorID, ad);
        }
        return id;
    }

    private String findFolder(Context ctx, String ustKlasorID, String ad) {
        // ticket, user id, parent folder id, page 1, up to 1000000 entries
        String params = Ticket.getWholeTicket(ctx) + "~" + Ticket.getKullaniciID(ctx) + "~" + ustKlasorID + "~" + 1 + "~" + 1000000;
        String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetir_url(), params);
        if (result == null || result.equals(""))
            return null;
        try {
            JSONArray klasorler = new JSONObject(result).getJSONArray("KlasorSema");
            for (int i = 0; i < klasorler.length(); i++) {
                JSONObject klasor = klasorler.getJSONObject(i);
                // The first folder whose name matches exactly wins.
                if (ad.equals(klasor.getString("KlasorAdi")))
                    return klasor.getString("ID");
            }
        } catch (Exception e) {
            // An unreadable reply is treated as not found.
            Log.i("SynchronizationCtrl", e.toString());
        }
        return null;
    }

    /**
     * For example, "1234" gives 1234, and "abc" or a number too big for an int gives 0.
     */
    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads in 64 KiB chunks so large videos are never held in memory whole.
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0)
                digest.update(buffer, 0, n);
            return hex(digest.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapped so callers only handle IOException.
            throw new IOException(e);
        }
    }

    private static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(String.format(Locale.ROOT, "%02x", b));
        return sb.toString();
    }
}
