/*
 * Drives the outside mail account screens while MailAccountOps keeps the mailboxes and accounts in
 * the server state. Most tests first call arrangeAccount and then log in once through logInOnce,
 * which keeps the main screen in a field. The helpers openFolder and openAccountSettings walk the
 * drawer and settings to the wanted fragment. The tests check the mailboxes' contents and the
 * request counts on the server as well as the screens. Some user steps run inside synchronized
 * (state), so that the user acts before the server's reply arrives.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TabHost;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131.CommonFragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131.MailSettingsFragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131.ReceivedMailSettingsFragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131.SentMailSettingsFragment;
import com.miralix.android.divvydrive.DivvyMail.ui.MailDetailDialogFragment;
import com.miralix.android.divvydrive.DivvyMail.ui.MailFragment;
import com.miralix.android.divvydrive.DivvyMail.ui.MailKlasoruneTasiDialogFragment;
import com.miralix.android.divvydrive.DivvyMail.ui.NewMailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import divvyserver.MailAccountOps;
import divvyserver.MailAccountOps.Account;
import divvyserver.MailAccountOps.Mailbox;
import divvyserver.MailAccountOps.Message;
import divvyserver.ServerState;

/**
 * The outside mail accounts: the drawer's E-posta item lists them, opens an account's folders, a
 * folder's mails and a mail, writes, moves, flags and deletes mails; the settings' mail row adds an
 * account and changes its incoming and outgoing servers. The stand-in server holds the outside
 * mailboxes that the accounts log in to. A tall screen, so that every row is laid out.
 */
@Config(qualifiers = "w360dp-h1600dp", shadows = {MailAccountsTest.AndroidTabHost.class, MailAccountsTest.AndroidTabSpec.class})
public class MailAccountsTest extends AppTest {

    /**
     * Lets the account form's TabHost run Android's own code: Robolectric's old stand-in for it
     * finds its tabs only in an activity's view tree, never in a fragment's view being built.
     */
    @Implements(TabHost.class)
    public static class AndroidTabHost extends ShadowViewGroup {
    }

    // An empty shadow for TabSpec, so that the tab specs also run Android's own code alongside
    // AndroidTabHost.
    @Implements(TabHost.TabSpec.class)
    public static class AndroidTabSpec {
    }

    // The user added for the current test; its id ties the accounts in the server state to it.
    private ServerState.User user;
    // The main screen reached by the first log-in of a test; logInOnce reuses it, and the helpers
    // search its fragment manager.
    private MainActivity main;
    private Mailbox box;
    // The account record that arrangeAccount stores on the app's server.
    private Account account;

    @Test
    public void foldersAndMailsAreListedAndAnOpenedMailIsMarkedRead() {
        arrangeAccount();
        // An older mail that is already read: its time is moved back one minute (60000 ms) and it
        // is flagged seen, so the inbox lists it next to the new one.
        Message old = MailAccountOps.addMessage(box.folder(MailAccountOps.INBOX), "Veli Kaya", "veli@example.org", box.address, "Fatura", "Ekim faturasi ektedir.");
        old.time -= 60000;
        old.seen = true;
        Message mail = MailAccountOps.addMessage(box.folder(MailAccountOps.INBOX), "Ayse Demir", "ayse@example.org", box.address, "Toplanti", "Yarin saat onda.");
        // A mail in the Sent folder, which must not appear in the inbox's list.
        MailAccountOps.addMessage(box.folder(MailAccountOps.SENT), "ali", box.address, "can@example.org", "Gonderilen", "...");
        // Each name after the folder must appear as a row of the account's folder list.
        MailFragment inbox = openFolder("INBOX", "Sent", "Drafts", "Junk", "Trash");

        waitUntil("the inbox's mails", () -> row(inbox.getView(), "Fatura") != null && row(inbox.getView(), "Toplanti") != null);
        assertFalse(shows(inbox.getView(), "Gonderilen"));
        tap(row(inbox.getView(), "Toplanti"));
        MailDetailDialogFragment detail = shownDialog(MailDetailDialogFragment.class);
        waitUntil("the mail's text", () -> shows(detail.getView(), "Yarin saat onda."));
        assertTrue(shows(detail.getView(), "Toplanti"));
        assertTrue(shows(detail.getView(), "ayse@example.org"));
        // Opening the mail marks it read on the server through a single GorulduBilgisiDuzenle
        // request.
        waitUntil("the mail marked read", () -> mail.seen);
        assertEquals(1, state.requestCount("GorulduBilgisiDuzenle"));
    }

    @Test
    public void aWrittenMailReachesTheRecipientAndTheSentFolder() {
        arrangeAccount();
        // The recipient's mailbox sits on other hosts, so the mail has to be delivered from one
        // mailbox into another.
        Mailbox friend = MailAccountOps.addMailbox(state, "ayse@example.org", "x", "imap.example.org", "smtp.example.org");
        openFolder("INBOX");
        tap(MainActivity.fab);
        NewMailFragment compose = shownDialog(NewMailFragment.class);
        assertTrue(shows(compose.getView(), "Gönderen: ali@example.com"));
        type(compose.getView(), R.id.et_compose_subject, "Rapor");
        // The subject is typed into a field, but the body goes through the rich editor's callback,
        // because the editor is a WebView.
        write(compose.getView().findViewById(R.id.editor), "<b>Rapor</b> hazir");
        // The first tap on the field gives it the focus; the next one opens the recipients dialog.
        tap(compose.getView().findViewById(R.id.et_compose_cc));
        // If the latest dialog is still the compose dialog, the first tap only focused the field,
        // and a second tap opens the recipients dialog.
        if (ShadowDialog.getLatestDialog() == compose.getDialog())
            tap(compose.getView().findViewById(R.id.et_compose_cc));
        // The lambda returns null until a dialog other than the compose dialog is the latest one
        // shown.
        Dialog recipients = waitFor("the recipients dialog", () -> ShadowDialog.getLatestDialog() != compose.getDialog() ? ShadowDialog.getLatestDialog() : null);
        type(recipients.getWindow().getDecorView(), R.id.mail_adress, "ayse@example.org");
        // Save adds the typed address to the copy list; cancel then closes the dialog and keeps
        // the address.
        tap(recipients.findViewById(R.id.save));
        tap(recipients.findViewById(R.id.cancel));
        tap(compose.getView().findViewById(R.id.send));

        // Delivery is complete when the recipient's inbox holds exactly one mail.
        waitUntil("the mail in the recipient's inbox", () -> friend.folder(MailAccountOps.INBOX).messages.size() == 1);
        Message got = friend.folder(MailAccountOps.INBOX).messages.get(0);
        assertEquals("Rapor", got.subject);
        assertEquals("<b>Rapor</b> hazir", got.html);
        assertEquals("ali@example.com", got.from);
        assertEquals(List.of("ayse@example.org"), got.cc);
        // The mail arrives unread for the recipient, while the sender's copy in Sent is stored as
        // seen.
        assertFalse(got.seen);
        assertEquals(1, box.folder(MailAccountOps.SENT).messages.size());
        assertTrue(box.folder(MailAccountOps.SENT).messages.get(0).seen);
        // The compose dialog is removed once the send completes.
        waitUntil("the compose dialog closed", () -> !compose.isAdded());
    }

    @Test
    public void aMailIsFlaggedMovedAndDeleted() {
        arrangeAccount();
        MailAccountOps.Folder bills = box.addFolder("INBOX", "Faturalar", null);
        Message mail = MailAccountOps.addMessage(box.folder(MailAccountOps.INBOX), "Elektrik", "fatura@example.net", box.address, "Kasim faturasi", "Tutar: 120 TL");
        MailFragment inbox = openFolder("INBOX", "Faturalar");
        View row = waitFor("the mail's row", () -> row(inbox.getView(), "Kasim faturasi"));

        // Tapping the star flags the mail on the server.
        tap(row.findViewById(R.id.icon_Star));
        waitUntil("the mail flagged", () -> mail.flagged);
        View flagged = waitFor("the reloaded row with its star", () -> {
            View r = row(inbox.getView(), "Kasim faturasi");
            // The flag counts as shown only when the active star is visible and the folder's
            // summaries have been fetched a second time: once on opening, then once more after the
            // flag.
            return r != null && r.findViewById(R.id.yildizAktif).isShown() && state.requestCount("GetirMailOzetBilgileri") == 2 ? r : null;
        });

        // A long press starts selection mode, whose action bar selectionAction reads.
        assertTrue(flagged.performLongClick());
        selectionAction(inbox, R.id.action_move);
        MailKlasoruneTasiDialogFragment move = shownDialog(MailKlasoruneTasiDialogFragment.class);
        // Tapping the row's inner area picks Faturalar as the target; the move itself starts only
        // at the dialog's move button.
        tap(waitFor("the folder's row", () -> row(move.getView(), "Faturalar")).findViewById(R.id.relative));
        tap(move.getView().findViewById(R.id.move_action_tv));
        waitUntil("the mail moved", () -> bills.messages.contains(mail));
        // A move takes the mail out of the inbox rather than copying it.
        assertFalse(box.folder(MailAccountOps.INBOX).messages.contains(mail));

        // openFolder reuses the logged-in main screen and goes through the drawer again to the new
        // folder.
        MailFragment folder = openFolder("Faturalar");
        tap(waitFor("the moved mail's row", () -> row(folder.getView(), "Kasim faturasi")));
        MailDetailDialogFragment detail = shownDialog(MailDetailDialogFragment.class);
        // The detail button opens the mail's popup menu, whose listener is invoked directly below.
        tap(detail.getView().findViewById(R.id.detail));
        PopupMenu menu = waitFor("the mail's menu", ShadowPopupMenu::getLatestPopupMenu);
        // the user marks the opened mail unread and closes it before the server, held meanwhile, answers
        synchronized (state) {
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_not_see_tick));
            tap(detail.getView().findViewById(R.id.back));
        }
        waitUntil("the mail unread", () -> !mail.seen);
        // Runs one second of the main looper's time, so that the closing of the detail dialog
        // settles before the row is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tap(row(folder.getView(), "Kasim faturasi"));
        detail = shownDialog(MailDetailDialogFragment.class);
        tap(detail.getView().findViewById(R.id.detail));
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // Delete from an opened mail moves it to Trash rather than removing it outright.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_delete));
        waitUntil("the mail deleted", () -> bills.messages.isEmpty());
        assertEquals(List.of(mail), box.folder(MailAccountOps.TRASH).messages);
    }

    @Test
    public void theAccountWhoseMenuIsOpenedIsTheOneDeleted() {
        arrangeAccount();
        // A second account of the same user without a mailbox behind it; the test deletes it
        // through its own row's menu and checks that the first account stays.
        Account other = new Account();
        other.userId = user.id;
        other.address = "veli@example.com";
        state.mailAccounts.put(other.id, other);
        logInOnce();
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.divvy_Mail, 0);
        View accounts = waitFor("the mail accounts", () -> shownView(R.id.list, "veli@example.com"));
        tap(row(accounts, "veli@example.com").findViewById(R.id.more));
        PopupMenu menu = waitFor("the account's menu", ShadowPopupMenu::getLatestPopupMenu);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.sil));
        // create_tv is the confirm button of the latest dialog, here the delete confirmation.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_tv));
        waitUntil("the account deleted", () -> state.mailAccounts.size() == 1);
        // Only the account whose menu was opened is gone.
        assertTrue(state.mailAccounts.containsKey(account.id));
    }

    @Test
    public void anAccountDeletedAsItsScreenIsLeftIsDeletedQuietly() {
        arrangeAccount();
        logInOnce();
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.divvy_Mail, 0);
        View accounts = waitFor("the mail accounts", () -> shownView(R.id.list, account.address));
        tap(row(accounts, account.address).findViewById(R.id.more));
        PopupMenu menu = waitFor("the account's menu", ShadowPopupMenu::getLatestPopupMenu);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.sil));
        // The delete is confirmed and the screen switched to nav_duvarim while the server is held,
        // so its reply comes after the accounts screen has been left.
        synchronized (state) {
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_tv));
            MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_duvarim, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitUntil("the account deleted", () -> state.mailAccounts.isEmpty());
        // The test asks only that the delete reaches the server and that the background work then
        // finishes without failing.
        afterBackgroundWork();
    }

    @Test
    public void selectedMailsDeletedFromTheListLeaveIt() {
        arrangeAccount();
        MailAccountOps.addMessage(box.folder(MailAccountOps.INBOX), "Elektrik", "fatura@example.net", box.address, "Kasim faturasi", "Tutar: 120 TL");
        MailFragment inbox = openFolder("INBOX");
        View row = waitFor("the mail's row", () -> row(inbox.getView(), "Kasim faturasi"));

        assertTrue(row.performLongClick());
        selectionAction(inbox, R.id.action_delete);
        // Deleting from the selection asks for confirmation first.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_tv));
        waitUntil("the mail deleted", () -> box.folder(MailAccountOps.INBOX).messages.isEmpty());
        // The list must drop the row itself, not only the server's copy.
        waitUntil("the deleted mail gone from the list", () -> row(inbox.getView(), "Kasim faturasi") == null);
    }

    @Test
    public void anAccountIsAddedFromTheSettingsOnlyWithTheRightPasswordAndItsTypedPort() {
        // There is a mailbox but no account, so the form has to create the account.
        user = state.addUser("demo", "demo123");
        box = MailAccountOps.addMailbox(state, "ali@example.com", "posta123", "imap.example.com", "smtp.example.com");
        MailSettingsFragment form = openAccountSettings(null);
        ((Spinner) page(form, CommonFragment.class).findViewById(R.id.spinner)).setSelection(1);
        type(page(form, CommonFragment.class), R.id.receivedMailUsername, "ali@example.com");
        // A wrong password on both tabs, so the server refuses to save and shows the
        // Kaydedilemedi! toast.
        fillServer(form, 1, "imap.example.com", "ali@example.com", "yanlis", true);
        fillServer(form, 2, "smtp.example.com", "ali@example.com", "yanlis", true);
        // The outgoing port is typed once; the refilling below switches tabs again, and the port
        // must still be 2525 when the account is saved.
        type(page(form, SentMailSettingsFragment.class), R.id.sentMailPort, "2525");
        tap(form.getView().findViewById(R.id.mailSettingsSave));

        waitUntil("the refusal", () -> "Kaydedilemedi!".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal stores nothing for the user.
        assertTrue(MailAccountOps.accountsOf(state, user.id).isEmpty());

        // The same form is refilled with the right password and sent again.
        fillServer(form, 1, "imap.example.com", "ali@example.com", "posta123", true);
        fillServer(form, 2, "smtp.example.com", "ali@example.com", "posta123", true);
        tap(form.getView().findViewById(R.id.mailSettingsSave));
        waitUntil("the account on the list", () -> shownView(android.R.id.list, "ali@example.com") != null);
        Account added = MailAccountOps.accountsOf(state, user.id).get(0);
        assertEquals("ali@example.com", added.address);
        assertEquals(0, added.type);
        assertEquals("imap.example.com", added.inHost);
        // 993 comes from the form, since no incoming port was typed.
        assertEquals(993, added.inPort);
        assertTrue(added.inSsl);
        assertEquals("smtp.example.com", added.outHost);
        assertEquals("the typed port kept across the tabs", 2525, added.outPort);
        assertEquals("posta123", added.outPassword);
        // The only account of the user becomes the main one.
        assertTrue(added.main);
    }

    @Test
    public void theAccountsIncomingAndOutgoingServersAreChanged() {
        arrangeAccount();
        // Both hosts of the mailbox are changed, so the account is accepted only with the new host
        // typed into the form.
        box.incomingHost = box.outgoingHost = "mail.example.com";
        MailSettingsFragment form = openAccountSettings("ali@example.com");
        fillServer(form, 1, "mail.example.com", "ali@example.com", "posta123", false);
        fillServer(form, 2, "mail.example.com", "ali@example.com", "posta123", false);
        tap(form.getView().findViewById(R.id.mailSettingsSave));

        waitUntil("the account list again", () -> shownView(android.R.id.list, "ali@example.com") != null);
        assertEquals(1, MailAccountOps.accountsOf(state, user.id).size());
        Account changed = state.mailAccounts.get(account.id);
        assertEquals("mail.example.com", changed.inHost);
        // No ports were typed, so 143 and 587 follow from turning SSL off on each tab, in place of
        // the stored 993 and 465.
        assertEquals(143, changed.inPort);
        assertFalse(changed.inSsl);
        assertEquals("mail.example.com", changed.outHost);
        assertEquals(587, changed.outPort);
        assertFalse(changed.outSsl);
        // An existing account is updated with MailHesabiGuncelle, and no new account is saved.
        assertEquals(1, state.requestCount("MailHesabiGuncelle"));
        assertEquals(0, state.requestCount("MailHesabiKaydet"));
    }

    /** A mailbox of an outside server, and the user's account of it on the app's server. */
    private void arrangeAccount() {
        user = state.addUser("demo", "demo123");
        box = MailAccountOps.addMailbox(state, "ali@example.com", "posta123", "imap.example.com", "smtp.example.com");
        account = new Account();
        account.userId = user.id;
        account.address = account.inUser = account.outUser = "ali@example.com";
        account.inPassword = account.outPassword = "posta123";
        account.inHost = "imap.example.com";
        account.outHost = "smtp.example.com";
        // Port 993 in and 465 out, both with SSL on, as the account's starting settings.
        account.inPort = 993;
        account.outPort = 465;
        account.inSsl = account.outSsl = account.main = true;
        state.mailAccounts.put(account.id, account);
    }

    private void logInOnce() {
        // The field is null at the start of each test because JUnit makes a new test instance for
        // every test method, so each test logs in once.
        if (main == null)
            main = logInAs("demo", "demo123");
        // The drawer is reached through the static navigationView, so the helpers wait until it is
        // set.
        waitUntil("the drawer", () -> MainActivity.navigationView != null);
    }

    /** Logs in, opens the drawer's mail accounts, the account and then the folder; the folders listed are checked. */
    private MailFragment openFolder(String folder, String... listed) {
        logInOnce();
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.divvy_Mail, 0);
        View accounts = waitFor("the mail accounts", () -> shownView(R.id.list, "ali@example.com"));
        // Tapping the account's card opens its folder list.
        tap(row(accounts, "ali@example.com").findViewById(R.id.card_view));
        View folders = waitFor("the account's folders", () -> shownView(R.id.list, folder));
        for (String name : listed)
            assertTrue(name, row(folders, name) != null);
        tap(row(folders, folder));
        // The folder's mails are in whichever MailFragment is attached and shown.
        return waitFor("the folder's mails", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MailFragment && f.getView() != null && f.getView().isShown())
                    return (MailFragment) f;
            return null;
        });
    }

    /**
     * Logs in, opens the settings' mail row and then the account listed under the address, or the
     * new account form when the address is null.
     */
    private MailSettingsFragment openAccountSettings(String address) {
        logInOnce();
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.ayarlar, 0);
        click(main.getWindow().getDecorView(), R.id.mail_row);
        // The new-account form waits for the add button, and an existing account waits for its
        // address in the list.
        View accounts = waitFor("the mail accounts of the settings", () -> address == null ? shownView(R.id.new_mail_account_button, null)
                : shownView(android.R.id.list, address));
        if (address == null) {
            tap(accounts.findViewById(R.id.new_mail_account_button));
        } else {
            ListView list = accounts.findViewById(android.R.id.list);
            View row = row(accounts, address);
            // performItemClick is given the row's position so that the list's item listener opens
            // that account.
            list.performItemClick(row, list.getPositionForView(row), 0);
        }
        return waitFor("the account form", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof MailSettingsFragment && f.getView() != null && f.getView().isShown())
                    return (MailSettingsFragment) f;
            return null;
        });
    }

    /** Opens the form's incoming (1) or outgoing (2) tab and fills it in. */
    private void fillServer(MailSettingsFragment form, int tab, String host, String login, String password, boolean ssl) {
        // Tab index 1 is the incoming page and 2 the outgoing one; index 0 is the common page.
        tap(((TabHost) form.getView().findViewById(R.id.tabHost)).getTabWidget().getChildAt(tab));
        View p = page(form, tab == 1 ? ReceivedMailSettingsFragment.class : SentMailSettingsFragment.class);
        type(p, tab == 1 ? R.id.receivedMailHost : R.id.sentMailHost, host);
        type(p, tab == 1 ? R.id.receivedMailUsername : R.id.sentMailUsername, login);
        type(p, tab == 1 ? R.id.receivedMailPassword : R.id.sentMailPassword, password);
        SwitchCompat sslSwitch = p.findViewById(tab == 1 ? R.id.receivedSsl : R.id.sentSsl);
        // The switch is tapped only when its state differs from the wanted one, so repeated calls
        // do not toggle SSL back.
        if (sslSwitch.isChecked() != ssl)
            tap(sslSwitch);
    }

    // Each tab's page is a child fragment of the form; the lambda returns its view once it is
    // built.
    private View page(MailSettingsFragment form, Class<? extends Fragment> cls) {
        return waitFor(cls.getSimpleName(), () -> {
            for (Fragment f : form.getChildFragmentManager().getFragments())
                if (cls.isInstance(f) && f.getView() != null)
                    return f.getView();
            return null;
        });
    }

    // A dialog fragment counts only once its dialog is showing, not merely once it is added.
    private <T extends DialogFragment> T shownDialog(Class<T> cls) {
        return waitFor(cls.getSimpleName(), () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (cls.isInstance(f) && f.getView() != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                    return cls.cast(f);
            return null;
        });
    }

    /** Taps an item of the selection's action bar, which the long press on a row opened. */
    private void selectionAction(MailFragment mails, int item) {
        android.view.ActionMode mode = waitFor("the selection's action bar", () -> {
            try {
                // mActionMode is read by reflection; the lambda returns null until the long press
                // has started selection mode.
                java.lang.reflect.Field f = MailFragment.class.getDeclaredField("mActionMode");
                f.setAccessible(true);
                return (android.view.ActionMode) f.get(mails);
            } catch (ReflectiveOperationException e) {
                // A missing field fails the test at once instead of leaving the wait to poll.
                throw new AssertionError(e);
            }
        });
        assertTrue(mode.getMenu().performIdentifierAction(item, 0));
        // The main looper is idled so that the work the action posted runs before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the rich editor: its page reports each change through a callback address. */
    private static void write(WebView editor, String html) {
        // URLEncoder writes spaces as +, which is turned into %20; so "<b>Rapor</b> hazir" is sent
        // as "%3Cb%3ERapor%3C%2Fb%3E%20hazir".
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + URLEncoder.encode(html, StandardCharsets.UTF_8).replace("+", "%20"));
    }

    /** The screen with a shown list (or view) of that id whose rows show the text (any, for null), after a second of the screen's time. */
    private View shownView(int id, String text) {
        // Every call moves the main looper one second on, so polling with this method also
        // advances the screen's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            View list = f.getView() == null ? null : f.getView().findViewById(id);
            // A screen matches when its view of that id is shown and, unless text is null, one of
            // its list rows shows the text.
            if (list != null && list.isShown() && (text == null || row(f.getView(), text) != null))
                return f.getView();
        }
        return null;
    }

    /** The row of the screen's list that shows the text, or null. */
    private static View row(View root, String text) {
        // The main looper is idled first, so that pending list updates have been laid out before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The list ids are tried in this order, which covers the lists of the different mail
        // screens.
        ViewGroup list = root.findViewById(R.id.list);
        if (list == null)
            list = root.findViewById(android.R.id.list);
        if (list == null)
            list = root.findViewById(R.id.recycler_view);
        if (list == null)
            list = root.findViewById(R.id.f_f_listview);
        // getChildCount counts only the rows that have been laid out, and the first row showing
        // the text wins.
        for (int i = 0; list != null && i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), text))
                return list.getChildAt(i);
        return null;
    }
}
