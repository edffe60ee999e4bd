/*
 * Drives the in-house mail screens as a user would, against the server records held in state: a
 * user logs in, opens the mail item from the drawer, taps their account row, then a tab or the
 * new-mail form. Each test starts with users(), which makes the two accounts me and other.
 * openMail then logs one of them in and keeps the activity in main, which shown and tab read, so
 * it must run before them. Mails are either sent through the form or put straight into
 * state.divvyMails by arrive, and the second user is reached by onAnotherPhone followed by a new
 * openMail. Lists, dialogs and notices come from background requests, so every step waits for its
 * view or fragment before the next tap.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.DivvyMailTabFragment;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.InboxFragment;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.MailListFragment;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.NewMailFragment;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.SentFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import divvyserver.MailOps;
import divvyserver.ServerState;

/**
 * Mail between the users of the organisation, from the drawer's divvy_mail item: the account
 * list, its inbox and sent tabs, the mail's detail and the new-mail form.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class InternalMailTest extends AppTest {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; because DAY is a long, products
     * such as 30 * DAY (2,592,000,000) are computed in long and do not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Set by users(); their ids and addresses are what the server has to record for each mail.
     */
    private ServerState.User me, other;
    /**
     * Activity of the latest log-in, replaced on each openMail; shown and tab look fragments up in
     * it, so it is null until openMail has run.
     */
    private MainActivity main;

    @Test
    public void aMailToAnotherUserIsInMySentBoxAndInTheirInbox() throws Exception {
        users();
        MailListFragment accounts = openMail("ben", "ben123");
        NewMailFragment form = newMail(accounts);
        // The receiver is named only by address; the asserts below check that the server turned it
        // into the other user's id.
        type(form.getView(), R.id.to_et, "diger@example.com");
        type(form.getView(), R.id.subject_et, "Rapor");
        type(form.getView(), R.id.content_et, "Ekteki rapora bakar misin?");
        tap(form.getView().findViewById(R.id.send_id));

        waitUntil("the mail on the server", () -> state.divvyMails.size() == 1);
        MailOps.Mail sent = state.divvyMails.get(0);
        assertEquals(me.id, sent.senderId);
        assertEquals(List.of(other.id), sent.receiverIds);
        assertEquals("ben@example.com", sent.record.get("GondericiEMailAdresi").getAsString());
        assertEquals("Ekteki rapora bakar misin?", sent.message());
        // The notice shows once the send request succeeds, so it is polled and not read at once.
        waitUntil("the sent notice", () -> "E-posta başarıyla gönderildi.".equals(ShadowToast.getTextOfLatestToast()));

        // Pops the form off the back stack to return to the account list, then opens the account
        // again and picks the sent tab (index 1).
        main.getSupportFragmentManager().popBackStackImmediate();
        SentFragment sentBox = (SentFragment) tab(openAccount(waitFor("the account list", () -> shown(MailListFragment.class))), 1);
        waitUntil("the mail in my sent box", () -> shows(sentBox.getView(), "Rapor") && shows(sentBox.getView(), "diger@example.com"));

        // The receiver starts with no saved session, so what the inbox shows can only come from
        // the server.
        onAnotherPhone();
        MailListFragment theirs = openMail("diger", "diger123");
        InboxFragment inbox = (InboxFragment) tab(openAccount(theirs), 0);
        waitUntil("the mail in their inbox", () -> shows(inbox.getView(), "Rapor") && shows(inbox.getView(), "ben@example.com"));
    }

    @Test
    public void aReceivedMailOpensWithItsBody() {
        users();
        arrive(other, me, "Toplanti", "Yarin saat onda toplanti var.", System.currentTimeMillis());
        InboxFragment inbox = (InboxFragment) tab(openAccount(openMail("ben", "ben123")), 0);
        ListView list = inbox.getListView();
        // Both counts are awaited: the adapter holding the mail is not enough, since a row view
        // must exist before it can be clicked.
        waitUntil("the mail's row", () -> list.getCount() == 1 && list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);

        // Clicking the row opens a dialog with the mail's body and the sender's address.
        Dialog detail = waitFor("the mail", ShadowDialog::getLatestDialog);
        assertTrue(shows(detail.getWindow().getDecorView(), "Yarin saat onda toplanti var."));
        assertTrue(shows(detail.getWindow().getDecorView(), "diger@example.com"));
    }

    @Test
    public void theInboxFilterListsOnlyTheMailOfTheChosenDays() {
        users();
        long now = System.currentTimeMillis();
        // Thirty days old and one day old, so a start date seven days back falls between them and
        // keeps only the newer mail.
        arrive(other, me, "Eski haber", "gecen ay", now - 30 * DAY);
        arrive(other, me, "Yeni haber", "bu hafta", now - DAY);
        InboxFragment inbox = (InboxFragment) tab(openAccount(openMail("ben", "ben123")), 0);
        waitUntil("both mails", () -> shows(inbox.getView(), "Eski haber") && shows(inbox.getView(), "Yeni haber"));

        // The filter dialog's start date opens a date picker; confirming the picker writes the
        // date into the filter before OK applies it.
        tap(inbox.getView().findViewById(R.id.filter_iv));
        Dialog filter = waitFor("the filter", ShadowDialog::getLatestDialog);
        tap(filter.findViewById(R.id.start_date_tv));
        DatePickerDialog picker = waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                ? (DatePickerDialog) ShadowDialog.getLatestDialog() : null);
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(now - 7 * DAY);
        // Calendar months and DatePickerDialog.updateDate months are both zero-based, so the month
        // passes through unchanged.
        picker.updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(filter.findViewById(R.id.ok_tv));

        waitUntil("only the new mail", () -> shows(inbox.getView(), "Yeni haber") && !shows(inbox.getView(), "Eski haber"));
        // Splitting with limit -1 keeps trailing empty fields, so counting from the end always
        // lands on the same field; the start date is the third from last, in yyyy.MM.dd form.
        String[] body = state.lastBody("DivvyGelenMailleriGetir").split("~", -1);
        assertEquals(new java.text.SimpleDateFormat("yyyy.MM.dd").format(from.getTime()), body[body.length - 3]);
    }

    @Test
    public void anAttachmentReachesTheReceiverWithTheSameBytes() throws Exception {
        users();
        byte[] bytes = "Ocak: 120\nSubat: 95\n".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // Written into the app's cache directory so the chooser's answer can point at it with a
        // file Uri.
        java.io.File picked = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "satislar.txt");
        java.nio.file.Files.write(picked.toPath(), bytes);
        NewMailFragment form = newMail(openMail("ben", "ben123"));
        type(form.getView(), R.id.to_et, "diger@example.com");
        type(form.getView(), R.id.subject_et, "Satislar");
        type(form.getView(), R.id.content_et, "Ekte.");
        tap(form.getView().findViewById(R.id.attach_file_id));
        // Attaching starts an activity for a result; the test answers it with the prepared file as
        // if the user had picked it.
        Intent chooser = waitFor("the file chooser", () -> shadowOf(main).getNextStartedActivityForResult()).intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The upload happens when the file is attached, before sending, so the server already
        // holds it once its row shows.
        waitUntil("the attachment's row", () -> shows(form.getView(), "satislar.txt"));
        ServerState.StoredFile uploaded = state.files.values().stream().filter(f -> f.name.equals("satislar.txt")).findFirst().get();
        assertArrayEquals(bytes, uploaded.bytes);
        ServerState.Folder day = state.folders.get(uploaded.folderId);
        // Kept in a folder named after today as dd-MM-yyyy, inside a DivvyMail folder that sits
        // directly under the sender's own root.
        assertEquals(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date()), day.name);
        assertEquals("DivvyMail", state.folders.get(day.parentId).name);
        assertEquals(me.specialFolderId, state.folders.get(day.parentId).parentId);
        tap(form.getView().findViewById(R.id.send_id));
        waitUntil("the mail on the server", () -> state.divvyMails.size() == 1);
        // Sending creates exactly one download link, through which the receiver then fetches the
        // attachment.
        assertEquals(1, state.downloadLinks.size());

        onAnotherPhone();
        InboxFragment inbox = (InboxFragment) tab(openAccount(openMail("diger", "diger123")), 0);
        ListView list = inbox.getListView();
        waitUntil("the mail's row", () -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog detail = waitFor("the mail", ShadowDialog::getLatestDialog);
        ListView files = detail.findViewById(R.id.files_lv);
        View row = waitFor("the attachment's row", () -> files.getChildCount() == 1 ? files.getChildAt(0) : null);
        assertTrue(shows(row, "satislar.txt"));
        tap(row.findViewById(R.id.download_iv));

        // The receiver's copy lands in the app's download folder; the wait matches on the name's
        // ending and the full length, so a half-written file is not taken as done.
        java.io.File folder = new java.io.File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath());
        java.io.File downloaded = waitFor("the downloaded file", () -> {
            java.io.File[] found = folder.listFiles((d, n) -> n.endsWith("satislar.txt"));
            return found != null && found.length == 1 && found[0].length() == bytes.length ? found[0] : null;
        });
        assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(downloaded.toPath()));

        // a copy cut short, as a download that the app's closing stopped leaves it, is fetched again
        java.nio.file.Files.write(downloaded.toPath(), java.util.Arrays.copyOf(bytes, 5));
        tap(row.findViewById(R.id.download_iv));
        // Polled by length, since a file of that name already exists and only its size shows that
        // the download ran again.
        waitUntil("the whole file again", () -> downloaded.length() == bytes.length);
        assertArrayEquals(bytes, java.nio.file.Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void aMailWithoutAReceiverIsRefused() {
        users();
        NewMailFragment form = newMail(openMail("ben", "ben123"));
        type(form.getView(), R.id.subject_et, "Kime?");
        type(form.getView(), R.id.content_et, "Alici yok");
        tap(form.getView().findViewById(R.id.send_id));

        // Without an address the form warns and sends nothing, and the typed subject stays in
        // place for the user to complete.
        waitUntil("the warning", () -> "E-posta adresi boş olamaz.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, state.requestCount("DivvyMailGonder"));
        assertTrue(state.divvyMails.isEmpty());
        assertEquals("Kime?", ((android.widget.EditText) form.getView().findViewById(R.id.subject_et)).getText().toString());
    }

    @Test
    public void theInboxAsksForTheNextPageOnceWhileItsEndIsShown() {
        users();
        long now = System.currentTimeMillis();
        // Sixty mails one minute apart: 50 come with the first page and the remaining 10 with the
        // second.
        for (int i = 0; i < 60; i++)
            arrive(other, me, "Konu " + i, "Mesaj " + i, now - i * 60000L);
        InboxFragment inbox = (InboxFragment) tab(openAccount(openMail("ben", "ben123")), 0);
        ListView list = inbox.getListView();
        waitUntil("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 50);
        // Requests made so far, so the final check counts only what showing the list's end adds.
        int asked = state.requestCount("DivvyGelenMailleriGetir");

        // Code that synchronizes on state waits until this block ends, so the list shows its last
        // row through two layout passes before anything guarded by that lock can run; the check
        // below still allows only one more request.
        synchronized (state) {
            // the last row is shown, and the list is laid out again before the next page comes
            list.setSelection(49);
            // idle runs what is queued on the main looper, here the layout after the scroll; the
            // second idle runs the layout that requestLayout queues.
            shadowOf(Looper.getMainLooper()).idle();
            list.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitUntil("the second page", () -> list.getAdapter().getCount() == 60);
        // Lets pending background work finish before the count is read, so a late duplicate
        // request would be caught.
        afterBackgroundWork();
        assertEquals(asked + 1, state.requestCount("DivvyGelenMailleriGetir"));
    }

    @Test
    public void theAccountListLeftWhileItsRefreshWaitsStaysClosed() throws Exception {
        users();
        MailListFragment accounts = openMail("ben", "ben123");
        SwipeRefreshLayout refresh = accounts.getView().findViewById(R.id.swiperefresh);
        // Reads SwipeRefreshLayout's private listener by reflection and calls onRefresh directly,
        // as a pull-down gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The account is opened while that refresh is still pending, so the account list is left
        // before its reply.
        DivvyMailTabFragment tabs = openAccount(accounts);
        // Runs the main-thread work that falls due within three seconds; the tabs must still be on
        // screen afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(tabs.getView().isShown());
    }

    private void users() {
        // Both users get an empty phone number; only their names, passwords and addresses matter
        // to these tests.
        me = state.addUser("ben", "ben123", "Ben", "Kullanici", "ben@example.com", "");
        other = state.addUser("diger", "diger123", "Diger", "Kullanici", "diger@example.com", "");
    }

    /** A mail that the sender sent to the receiver at the time, as the server keeps it. */
    private void arrive(ServerState.User from, ServerState.User to, String subject, String message, long time) {
        // Builds the record with the field names that the server keeps; Tarih wraps the
        // milliseconds, so a time of 1000 gives /Date(1000)/.
        MailOps.Mail m = new MailOps.Mail();
        m.id = java.util.UUID.randomUUID().toString();
        m.senderId = from.id;
        m.time = time;
        m.receiverIds.add(to.id);
        m.record = new JsonObject();
        m.record.addProperty("Id", m.id);
        m.record.addProperty("KullaniciRef", from.id);
        m.record.addProperty("GondericiEMailAdresi", from.email);
        m.record.addProperty("AliciMailAdresleri", to.email);
        m.record.addProperty("Konu", subject);
        m.record.addProperty("Mesaj", message);
        m.record.addProperty("Tarih", "/Date(" + time + ")/");
        // Added straight to the server's list, so no send request is made and no app takes part in
        // sending it.
        state.divvyMails.add(m);
    }

    /**
     * The receiver's own phone: the app's saved session and settings are gone, so it starts at the
     * log-in form (logging out ends the app's process, which a test cannot follow).
     */
    private void onAnotherPhone() throws Exception {
        forgetTheLastRun();
        clearSavedSettings();
    }

    /** Logs in and opens the drawer's divvy_mail item as a user's tap on it does. */
    private MailListFragment openMail(String user, String password) {
        // Reassigns main, so after onAnotherPhone the fragment lookups go to the receiver's
        // activity.
        main = logInAs(user, password);
        // The drawer's view sits in a static field that is awaited until it is no longer null
        // before its item is run.
        waitUntil("the drawer", () -> MainActivity.navigationView != null);
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.divvy_mail, 0);
        return waitFor("the mail accounts", () -> shown(MailListFragment.class));
    }

    private NewMailFragment newMail(MailListFragment accounts) {
        // The new-mail button sits in the account list's own layout.
        tap(accounts.getView().findViewById(R.id.divvy_mail_new_mail));
        return waitFor("the new mail form", () -> shown(NewMailFragment.class));
    }

    /** Taps the account's row (the user's own address), below the refresh header while shown, and returns the tabs that open. */
    private DivvyMailTabFragment openAccount(MailListFragment accounts) {
        ListView list = accounts.getListView();
        // Header views come first in both child index and item position, so the account row sits
        // at an index equal to the header count; one header puts it at 1.
        int first = list.getHeaderViewsCount();
        waitUntil("the account's row", () -> list.getChildCount() > first);
        list.performItemClick(list.getChildAt(first), first, 0);
        return waitFor("the mail tabs", () -> shown(DivvyMailTabFragment.class));
    }

    /** Taps the tab (0 inbox, 1 sent) and returns its list once shown. */
    private Fragment tab(DivvyMailTabFragment tabs, int index) {
        TabLayout layout = tabs.getView().findViewById(R.id.mail_tab_layout);
        tap(waitFor("the tab", () -> layout.getTabAt(index)).view);
        // Any index other than 0 is treated as the sent tab.
        Class<? extends Fragment> cls = index == 0 ? InboxFragment.class : SentFragment.class;
        // Looked up among the tab fragment's own child fragments, not the activity's.
        return waitFor("the tab's list", () -> shownIn(tabs.getChildFragmentManager(), cls));
    }

    private <T extends Fragment> T shown(Class<T> cls) {
        // Needs main, which openMail sets.
        return shownIn(main.getSupportFragmentManager(), cls);
    }
}
