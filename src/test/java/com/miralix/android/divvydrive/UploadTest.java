/*
 * Drives uploads end to end through the app's screens and checks the result in the server's
 * ServerState, which the tests both seed and read. Each test logs in and offers content through
 * Robolectric's content resolver with document. It then starts the upload by taps, runs the upload
 * service and polls the state until the stored bytes, owner and folder match. pickAndUpload
 * carries the shared pick path from the add button to the service. file, listRow and tapRow are
 * the lookups and touch input that the waits depend on.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;

import divvyserver.ServerState;

/**
 * Uploads: a file picked from the device through the main screen's add button, files shared from
 * another app to ExtensionContentActivity, and an upload that would pass the user's quota. The
 * upload service is started as Android starts it, from the intent that the app hands over.
 */
public class UploadTest extends AppTest {

    /**
     * The size is 1,048,576 + 54,321 = 1,102,897 bytes, more than one mebibyte by an uneven
     * remainder. The byte-for-byte comparison at the end catches any part lost or repeated on the
     * way.
     */
    @Test
    public void aPickedFileOverOneMebibyteArrivesWholeAndIsListed() {
        MainActivity main = logIn();
        ServerState.User user = state.user("demo");
        byte[] bytes = randomBytes(1024 * 1024 + 54321);
        Uri picked = document("rapor.bin", bytes);

        pickAndUpload(main, picked);

        // A pick from the main screen is expected in the user's special folder; file returns null
        // until the server has stored it there.
        ServerState.StoredFile f = waitFor("the file on the server", () -> file(user.specialFolderId, "rapor.bin"));
        assertArrayEquals(bytes, f.bytes);
        assertEquals(user.id, f.ownerId);
        waitUntil("the file in the list", () -> shows(main, "rapor.bin"));
    }

    @Test
    public void twoFilesSharedFromAnotherAppArriveInTheChosenFolder() {
        MainActivity main = logIn();
        ServerState.User user = state.user("demo");
        ServerState.Folder projects = state.addFolder(user.specialFolderId, user.id, "Projeler");
        byte[] first = randomBytes(3000), second = randomBytes(70000);
        ArrayList<Uri> shared = new ArrayList<>();
        shared.add(document("plan.txt", first));
        shared.add(document("cizim.pdf", second));
        // The read-storage permission is granted on the application before the launch, so the
        // share screen starts with it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);

        ExtensionContentActivity share = launch(ExtensionContentActivity.class, send);
        // The row is searched among the list's created children, so it turns up only after the
        // share screen has loaded its folders.
        View folder = waitFor("the folder in the share screen's list", () -> listRow(share, "Projeler"));
        tapRow(share.findViewById(R.id.e_move_lv_id), folder);
        // Waiting for the heading to read Projeler keeps the add tap from uploading into the
        // folder that was open before.
        waitUntil("the folder to open", () -> "Projeler".equals(((TextView) share.findViewById(R.id.e_folder_name_id)).getText().toString()));
        click(share.getWindow().getDecorView(), R.id.e_add_id);
        runUploadService();

        ServerState.StoredFile plan = waitFor("plan.txt on the server", () -> file(projects.id, "plan.txt"));
        ServerState.StoredFile drawing = waitFor("cizim.pdf on the server", () -> file(projects.id, "cizim.pdf"));
        assertArrayEquals(first, plan.bytes);
        assertArrayEquals(second, drawing.bytes);
        // The server holds two files in total, so neither file was stored twice or somewhere else.
        assertEquals(2, state.files.size());
    }

    /**
     * The stored 614,400 bytes plus the new 512,000 make 1,126,400, more than the 1,048,576 bytes
     * of one mebibyte, so a quotaMb of 1 cannot hold both although each alone fits.
     */
    @Test
    public void anUploadPastTheQuotaShowsTheQuotaMessageAndLeavesNoFile() {
        ServerState.User user = state.addUser("demo", "demo123");
        user.quotaMb = 1;
        state.addFile(user.specialFolderId, user.id, "eski.bin", randomBytes(600 * 1024));
        MainActivity main = logInAs("demo", "demo123");

        pickAndUpload(main, document("buyuk.bin", randomBytes(500 * 1024)));

        waitUntil("the quota message", () -> shows(main, "Kotanız yetersiz"));
        // Only the older file remains, and zero counts of both upload requests show the refusal
        // came before either request reached the server.
        assertEquals(1, state.files.size());
        assertEquals(0, state.requestCount("UploadFileParcaliHashsizStream"));
        assertEquals(0, state.requestCount("ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol"));
    }

    // ---- helpers

    /** The add button, its upload item, and the picker's answer delivered as Android delivers it; then the service. */
    private void pickAndUpload(MainActivity main, Uri picked) {
        // fab is a static field, so it is checked for null before isShown while the main screen
        // may still be building.
        waitUntil("the add button", () -> MainActivity.fab != null && MainActivity.fab.isShown());
        tap(MainActivity.fab);
        // The latest dialog counts only if it is showing and holds upload_file, so an older dialog
        // still recorded by ShadowDialog is not taken for the add dialog.
        Dialog add = waitFor("the add dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.upload_file) != null ? d : null;
        });
        click(add.getWindow().getDecorView(), R.id.upload_file);
        // getNextStartedActivityForResult consumes the recorded start, and the ACTION_GET_CONTENT
        // check proves it was a document picker that was asked.
        ShadowActivity.IntentForResult pick = waitFor("the file picker", () -> shadowOf(main).getNextStartedActivityForResult());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // receiveResult calls the activity's result callback with RESULT_OK and the picked Uri as
        // data, the way a picker returns its choice.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        runUploadService();
    }

    /** A document of another app, served by the content resolver as a provider would serve it. */
    private static Uri document(String name, byte[] bytes) {
        // The name ends the Uri, so documents with different names get different Uris and do not
        // replace each other's supplier.
        Uri uri = Uri.parse("content://com.example.documents/document/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    private ServerState.StoredFile file(long folderId, String name) {
        // Holds the state's monitor while walking files; returns the first match in the map's
        // order, or null when none, which the callers' waits treat as not yet.
        synchronized (state) {
            for (ServerState.StoredFile f : state.files.values())
                if (f.folderId == folderId && f.name.equals(name))
                    return f;
        }
        return null;
    }

    private static View listRow(Activity a, String text) {
        ListView list = a.findViewById(R.id.e_move_lv_id);
        // Only rows the ListView has created are its children; a missing list or one not yet
        // filled gives null.
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), text))
                return list.getChildAt(i);
        return null;
    }

    /** A finger's tap on a row of the list; the list clicks the item once the press has shown. */
    private static void tapRow(ListView list, View row) {
        // Aims at the row's centre in the list's coordinates: a row with top 96 and height 48
        // gives y = 96 + 24 = 120.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, well within a tap, so the list sees
        // neither a long press nor a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Moving the main looper one second forward fires the list's delayed press and click
        // callbacks, which would otherwise stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
