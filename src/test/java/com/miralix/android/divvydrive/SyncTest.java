/*
 * Tests backup of the device's images and contacts: each test logs in, switches backup on in the
 * sync settings screen, fires the alarm that `MainActivity` armed and runs the upload service,
 * then checks the files that reach the server's backup folders. `DeviceStore` plays the media
 * store and contacts provider: `image` and `contact` fill it, and the app reads from it. The
 * `@Before` method resets static upload and sync state and re-registers the provider, so each test
 * starts with no queues, no backup folder id and no device rows. Server folders and files are read
 * under a lock on `state` through `folder`, `file` and `vcards`.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.fragment.app.ListFragment;

import com.google.android.material.navigation.NavigationView;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.SettingsFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.NewUploadManager.Service.UploadService;
import com.miralix.android.divvydrive.Senkrnonizasyon.Controllers.SynchronizationController;
import com.miralix.android.divvydrive.Senkrnonizasyon.Receivers.UploadContactReceiver;
import com.miralix.android.divvydrive.Senkrnonizasyon.Receivers.UploadMediaReceiver;
import com.miralix.android.divvydrive.Senkrnonizasyon.Ui.SynchronizationSettingsFragment;
import com.miralix.android.divvydrive.Senkrnonizasyon.Ui.UnsynchronizedImagesFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import divvyserver.ServerState;

/**
 * Sync and backup: the switches of Settings → sync, the media alarm that MainActivity arms and the
 * unsynchronized images list, with the device's images in a media store that the test fills.
 */
public class SyncTest extends AppTest {

    /**
     * The backup folder's id and the upload service's queues, which the app keeps in statics of
     * other types than AppTest clears; a new server starts its ids again, and a new process starts
     * with empty queues.
     */
    @Before
    public void forgetTheLastBackupFolder() {
        // Without this, a folder id from the previous test's server would point at nothing in the
        // new server.
        Fragment_Folders.cihazYedekleriID = null;
        UploadService.uploadLocalFileList = new ArrayList<>();
        UploadService.yuklemedekiler = new ArrayList<>();
        UploadService.iptalEdilecekler = new ArrayList<>();
        UploadService.durdurulacaklar = new ArrayList<>();
        // The upload-running flag is reset with the queues, so `uploadsDone` cannot see a run left
        // over from another test.
        UploadService.yuklemeDevamEdiyorMu = false;
        SynchronizationController.is_sync_active = false;
        SynchronizationController.timer_task = null;
        // One provider class answers both authorities; its rows are static, so media and contacts
        // share one list, told apart by uri path.
        Robolectric.setupContentProvider(DeviceStore.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(DeviceStore.class, ContactsContract.AUTHORITY);
        // Clears the device rows of earlier tests; `nextId` is not reset, so ids keep rising
        // across tests.
        DeviceStore.rows.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void theMediaRunBacksUpTheImagesAndTheListShowsOnlyTheNewOnesUntilTheNextRun() throws IOException {
        MainActivity main = logIn();
        ServerState.User user = state.user("demo");
        // Three distinct sizes, so each file on the server can be matched to its source by
        // content.
        byte[] sea = randomBytes(5000), hill = randomBytes(90000), lake = randomBytes(7000);
        image("deniz.jpg", sea);
        image("dag.jpg", hill);

        SynchronizationSettingsFragment sync = openSync(main);
        // Switching on picture sync must be saved in the SYNC_SETTINGS preferences.
        toggle(sync.getView().findViewById(R.id.picture_sync_switch));
        assertTrue(main.getSharedPreferences("SYNC_SETTINGS", 0).getBoolean("picture_sync", false));

        runMediaAlarm(main);
        // The backup root is a folder with this name under the user's special folder; the device's
        // folder is its only sub-folder.
        ServerState.Folder backups = waitFor("Cihaz Yedekleri", () -> folder(user.specialFolderId, "Cihaz Yedekleri"));
        ServerState.Folder device = waitFor("the device's folder", () -> folder(backups.id, null));
        assertArrayEquals(sea, waitFor("deniz.jpg on the server", () -> file(device.id, "deniz.jpg")).bytes);
        assertArrayEquals(hill, waitFor("dag.jpg on the server", () -> file(device.id, "dag.jpg")).bytes);
        // The run must finish before the list is opened, or the count could include images still
        // being uploaded.
        waitUntil("the run to end", () -> !UploadMediaReceiver.upload_media_thread.isAlive());

        // After a run, every image on the device is backed up, so none are listed as
        // unsynchronized.
        assertEquals(0, unsynchronizedImages(main));

        image("gol.jpg", lake);
        // An image added after the run is the only one listed until the next run.
        assertEquals(1, unsynchronizedImages(main));
        assertTrue(shows(main, "gol.jpg"));

        runMediaAlarm(main);
        assertArrayEquals(lake, waitFor("gol.jpg on the server", () -> file(device.id, "gol.jpg")).bytes);
        waitUntil("the run to end", () -> !UploadMediaReceiver.upload_media_thread.isAlive());
        assertEquals(0, unsynchronizedImages(main));
        // Two files from the first run plus one from the second make three, so the second run did
        // not upload the first two again.
        assertEquals(3, state.files.size());
        uploadsDone();
    }

    @Test
    public void withDeleteAfterBackupABackedUpImageLeavesTheDevice() throws IOException {
        MainActivity main = logIn();
        ServerState.User user = state.user("demo");
        File sea = image("deniz.jpg", randomBytes(4000));

        SynchronizationSettingsFragment sync = openSync(main);
        toggle(sync.getView().findViewById(R.id.picture_sync_switch));
        // Turning on delete-after-backup may ask for confirmation first.
        toggle(sync.getView().findViewById(R.id.picture_del_switch));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog is confirmed only if it is an open alert, so the test works whether or not
        // one appears.
        if (confirm instanceof AlertDialog && confirm.isShowing()) {
            tap(((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(main.getSharedPreferences("SYNC_SETTINGS", 0).getBoolean("picture_del", false));

        runMediaAlarm(main);
        // Polls for both folders in one lambda, since the root may not exist yet on the first
        // tries.
        ServerState.Folder device = waitFor("the device's folder", () -> {
            ServerState.Folder backups = folder(user.specialFolderId, "Cihaz Yedekleri");
            return backups == null ? null : folder(backups.id, null);
        });
        waitFor("deniz.jpg on the server", () -> file(device.id, "deniz.jpg"));
        // The local file is removed once its copy is on the server.
        waitUntil("the image to leave the device", () -> !sea.exists());
        uploadsDone();
    }

    @Test
    public void theContactsRunUploadsTheChangedContactsAsVCards() {
        MainActivity main = logIn();
        ServerState.User user = state.user("demo");
        // The contacts backup needs this permission to read the device's contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        contact("Ayşe Yılmaz", "+90 555 111 22 33", "ayse@example.com");
        SynchronizationSettingsFragment sync = openSync(main);
        // Switching on backs the contacts up at once; the alarm's run backs them up again once changed.
        toggle(sync.getView().findViewById(R.id.contact_sync_switch));
        assertTrue(main.getSharedPreferences("SYNC_SETTINGS", 0).getBoolean("contact_sync", false));
        // The backup that switching on started is queued for the upload service, which this call
        // runs.
        runUploadService();
        ServerState.Folder contacts = waitFor("Rehber Yedekleri", () -> {
            ServerState.Folder backups = folder(user.specialFolderId, "Cihaz Yedekleri");
            return backups == null ? null : folder(backups.id, "Rehber Yedekleri");
        });
        // Waits for one vCard file and for the contact sync flag to clear, so the next run is a
        // fresh one.
        waitUntil("the first backup", () -> vcards(contacts.id).size() == 1 && !SynchronizationController.is_contact_sync_active);
        // The comma in the name tests vCard escaping.
        contact("Ali, Veli", "0212 444 55 66", null);

        // The file's name tells the time to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The file name holds the time to the second, so the test waits until the clock differs
        // from the first file's time; otherwise the second upload could get the same name.
        waitUntil("a new second", () -> !vcards(contacts.id).get(0).name.equals(
                "Rehber_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.ROOT).format(new java.util.Date()) + ".vcf"));
        fireAlarm(UploadContactReceiver.class);
        runUploadService();

        // The second file is taken as index 1 of the folder's live files.
        ServerState.StoredFile vcf = waitFor("the second vCard file", () -> vcards(contacts.id).size() == 2 ? vcards(contacts.id).get(1) : null);
        assertTrue(vcf.name, vcf.name.matches("Rehber_\\d{8}_\\d{6}\\.vcf"));
        // Both contacts are in one file with CRLF line ends; the comma in the name is escaped as
        // "\,", and the contact without an e-mail has no EMAIL line.
        assertEquals("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ayşe Yılmaz\r\nTEL:+90 555 111 22 33\r\nEMAIL:ayse@example.com\r\nEND:VCARD\r\n"
                        + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ali\\, Veli\r\nTEL:0212 444 55 66\r\nEND:VCARD\r\n",
                new String(vcf.bytes, StandardCharsets.UTF_8));
        uploadsDone();
    }

    /**
     * Lists the live files in the folder, read under a lock on `state`.
     */
    private List<ServerState.StoredFile> vcards(long folderId) {
        List<ServerState.StoredFile> out = new ArrayList<>();
        synchronized (state) {
            for (ServerState.StoredFile f : state.files.values())
                if (!f.deleted && f.folderId == folderId)
                    out.add(f);
        }
        return out;
    }

    // ---- helpers

    /** A contact of the device with a phone number and, if given, an e-mail address. */
    private static void contact(String name, String phone, String email) {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // `DeviceStore.insert` appends the new row's id to the uri, so the id is read back from
        // it.
        long id = ContentUris.parseId(cr.insert(ContactsContract.Contacts.CONTENT_URI, v));
        ContentValues p = new ContentValues();
        // The contact id links the phone row to the contact row; the two rows sit in separate
        // tables by uri path.
        p.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, String.valueOf(id));
        p.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        cr.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, p);
        if (email != null) {
            ContentValues e = new ContentValues();
            e.put(ContactsContract.CommonDataKinds.Email.CONTACT_ID, String.valueOf(id));
            e.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email);
            cr.insert(ContactsContract.CommonDataKinds.Email.CONTENT_URI, e);
        }
    }

    /** The drawer's settings, then its sync row. */
    private SynchronizationSettingsFragment openSync(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Opens settings through the navigation listener, as `SettingsTest` does.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.ayarlar));
        shadowOf(Looper.getMainLooper()).idle();
        tap(shown(main, SettingsFragment.class).getView().findViewById(R.id.sync_row));
        return shown(main, SynchronizationSettingsFragment.class);
    }

    /** A tap on a switch, and the time its slide takes before it tells its listener. */
    private void toggle(android.view.View sw) {
        assertNotNull(sw);
        tap(sw);
        // Waits one second of looper time, so the switch's listener has run before the preference
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the unsynchronized images from the sync screen and counts the rows it lists. */
    private int unsynchronizedImages(MainActivity main) {
        // Reaches the list by reopening settings and the sync screen, so each count is taken from
        // a freshly built list.
        tap(openSync(main).getView().findViewById(R.id.unsync_images_tv));
        ListFragment list = shown(main, UnsynchronizedImagesFragment.class);
        return list.getListAdapter().getCount();
    }

    /** Fires the media alarm that MainActivity armed, then runs the upload service that it asks for. */
    private void runMediaAlarm(MainActivity main) {
        // Keeps the current thread, so a new run can be told apart from a finished one.
        Thread before = UploadMediaReceiver.upload_media_thread;
        fireAlarm(UploadMediaReceiver.class);
        // The receiver replaces its thread field when a run starts; a different object means this
        // alarm's run has begun.
        waitUntil("the media run to start", () -> UploadMediaReceiver.upload_media_thread != before);
        runUploadService();
    }

    /** Fires the alarm that MainActivity armed for the receiver, as the alarm service does. */
    private void fireAlarm(Class<?> receiver) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // An alarm matches when its pending intent targets the receiver class; if several match,
        // the last one is used.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms())
            if (a.operation != null && receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                alarm = a;
        // Fails if `MainActivity` armed no alarm for this receiver.
        assertNotNull("the alarm of " + receiver.getSimpleName(), alarm);
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The upload service's work ends with the test, as it would before the app's process ends. */
    private void uploadsDone() {
        // Done only when the running flag is off and the in-progress list is empty.
        waitUntil("the uploads to end", () -> !UploadService.yuklemeDevamEdiyorMu && UploadService.yuklemedekiler.isEmpty());
    }

    /** A picture on the device's storage, added to the media store as the camera adds it. */
    private static File image(String name, byte[] bytes) throws IOException {
        // Images go to the public DCIM directory, as camera pictures do.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        ContentValues v = new ContentValues();
        // DATA holds the absolute path, which the app uses to read the bytes and, with
        // delete-after-backup, to remove the file.
        v.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // The bucket names the album the image belongs to.
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
        return f;
    }

    /** The live sub-folder of the parent with the name, or its only one for a null name. */
    private ServerState.Folder folder(long parentId, String name) {
        // Reads the server's folders under a lock on `state`.
        synchronized (state) {
            // Returns the first live match in the map's order; with a null name, that is any live
            // child of the parent.
            for (ServerState.Folder f : state.folders.values())
                if (!f.deleted && f.parentId == parentId && (name == null || f.name.equals(name)))
                    return f;
        }
        return null;
    }

    /**
     * Finds a live file by folder and name, under the same lock on `state`.
     */
    private ServerState.StoredFile file(long folderId, String name) {
        synchronized (state) {
            for (ServerState.StoredFile f : state.files.values())
                if (!f.deleted && f.folderId == folderId && f.name.equals(name))
                    return f;
        }
        return null;
    }

    /**
     * The device's media store and contacts: rows of one table per content uri path, with the ids
     * that it hands out, answering the columns that are asked for.
     */
    public static class DeviceStore extends ContentProvider {
        /**
         * Static, so it is shared by the two registered instances and can be cleared from the
         * test.
         */
        static final List<Row> rows = new ArrayList<>();
        /**
         * Ids are unique across all tables, which lets `delete` find a row by id alone.
         */
        private static long nextId = 1;

        /**
         * A stored row: the uri path it was inserted under, its id and a copy of its values.
         */
        static class Row {
            final String table;
            final long id;
            final ContentValues values;

            Row(String table, long id, ContentValues values) {
                this.table = table;
                this.id = id;
                this.values = values;
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            synchronized (rows) {
                // The table is the insert uri's path, and the values are copied, so the caller can
                // reuse its `ContentValues` afterwards.
                Row r = new Row(uri.getPath(), nextId++, new ContentValues(values));
                rows.add(r);
                // The returned uri is the table's uri plus the new id.
                return ContentUris.withAppendedId(uri, r.id);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A row's own uri is its table's uri and its id.
            String last = uri.getLastPathSegment();
            // A last path segment of only digits marks a single row's uri.
            boolean one = last != null && last.matches("\\d+");
            // The id and its slash are cut off to get the table. For example,
            // "/external/images/media/12" gives the table "/external/images/media" and the id 12.
            String table = one ? uri.getPath().substring(0, uri.getPath().length() - last.length() - 1) : uri.getPath();
            List<Row> found = new ArrayList<>();
            // Keeps `_ID` first, then every column seen in the matching rows, each once and in
            // first-seen order.
            java.util.Set<String> columns = new java.util.LinkedHashSet<>();
            columns.add(MediaStore.MediaColumns._ID);
            synchronized (rows) {
                for (Row r : rows)
                    if (r.table.equals(table) && (!one || r.id == Long.parseLong(last))) {
                        found.add(r);
                        // Columns come only from the rows found, so with no projection, an empty
                        // table answers with `_ID` alone.
                        columns.addAll(r.values.keySet());
                    }
            }
            // No projection asks for every column.
            String[] names = projection != null ? projection : columns.toArray(new String[0]);
            // A cursor with the projection's columns, or all gathered columns when there is no
            // projection.
            MatrixCursor c = new MatrixCursor(names);
            for (Row r : found) {
                Object[] values = new Object[names.length];
                for (int i = 0; i < names.length; i++)
                    values[i] = names[i].equals(MediaStore.MediaColumns._ID) ? Long.valueOf(r.id) : r.values.get(names[i]);
                c.addRow(values);
            }
            return c;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            synchronized (rows) {
                // Deletes by id alone, across all tables, and returns how many rows went.
                long id = ContentUris.parseId(uri);
                int before = rows.size();
                rows.removeIf(r -> r.id == id);
                return before - rows.size();
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Leaves every row as it is and reports 0 rows changed.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are reported for any uri.
            return null;
        }
    }
}
