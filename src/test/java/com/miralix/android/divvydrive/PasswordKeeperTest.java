/*
 * Exercises the password keeper end to end against the test server's state. Entries are created,
 * edited and deleted through the keeper's dialogs, while entries written straight into
 * state.keyChain are offered to another app by the autofill service and by the accessibility
 * service. Each test first registers and logs in the account through logIn. Because the app's
 * calls finish asynchronously, the tests then poll server request counts or the UI with waitUntil
 * and waitFor. The unlock paths make the biometric shadow refuse, so the keeper falls back to the
 * account-password dialog that unlockWithTheAccountPassword fills in.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.assist.AssistStructure;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.biometrics.BiometricManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ICancellationSignal;
import android.service.autofill.Dataset;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.IFillCallback;
import android.view.View;
import android.view.ViewStructure;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Autofill.v2.AccessibilityIntent;
import com.miralix.android.divvydrive.Autofill.v2.DebugService;
import com.miralix.android.divvydrive.Autofill.v2.MyAccessibilityService;
import com.miralix.android.divvydrive.Autofill.v2.SimpleAuthActivity;
import com.miralix.android.divvydrive.Autofill.v2.SimpleAuthActivityNotLogin;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreBilgileriDialog;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreYonetimiFragment;
import com.miralix.android.divvydrive.Utils.Functions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import divvyserver.KeyChainOps;

/** The password keeper: entries kept encrypted on the server, the autofill service and the accessibility fill. */
public class PasswordKeeperTest extends AppTest {
    /**
     * The account used by every test; PASSWORD is also what unlockWithTheAccountPassword types
     * into the keeper's lock.
     */
    private static final String USER = "ayse", PASSWORD = "gizli123";

    @Test
    public void addListEditAndDeleteAnEntry() {
        MainActivity main = logIn();
        // openKeeper returns only after the list request has reached the server, so the fragment
        // exists before the fab is tapped.
        SifreYonetimiFragment keeper = openKeeper(main);

        // While the keeper is shown, the main fab opens the new-entry dialog.
        tap(MainActivity.fab);
        View form = entryDialog(main).getView();
        type(form, R.id.sifreAdi_et, "Mağaza");
        type(form, R.id.url_et, "https://www.example.com/login");
        type(form, R.id.kullaniciAdi_et, "ayse@example.com");
        type(form, R.id.sifre_et, "Kedi-42");
        click(form, R.id.onaylaButton);

        // The save is asynchronous, so the server-side map is polled instead of being checked at
        // once.
        waitUntil("the entry on the server", () -> state.keyChain.size() == 1);
        KeyChainOps.Entry entry = state.keyChain.values().iterator().next();
        assertEquals("Mağaza", entry.name);
        // The password must reach the server encrypted. This line fails on a plain value, and the
        // next line fails if the value was not encrypted with the app's own Functions key.
        assertFalse("sent in clear: " + entry.password, entry.password.contains("Kedi-42"));
        assertEquals("Kedi-42", Functions.getInstance(main).decryptToBase64(entry.password));
        assertEquals("ayse@example.com", Functions.getInstance(main).decryptToBase64(entry.userName));
        // Both ids are compared as decimal strings, so the check does not depend on the numeric
        // type of the test user's id.
        assertEquals(String.valueOf(state.user(USER).id), Long.toString(entry.userId));

        // row() lays out the list again on each poll, so waitFor keeps trying until the adapter
        // has bound the new entry.
        View row = waitFor("the entry in the list", () -> row(keeper, "Mağaza"));
        // The row's second line shows the decrypted user name, not the stored ciphertext.
        assertEquals("ayse@example.com", ((TextView) row.findViewById(R.id.aciklama)).getText().toString());

        // a tap on the row shows the entry, decrypted, for editing
        tap(row);
        View edit = entryDialog(main).getView();
        assertEquals("Kedi-42", ((EditText) edit.findViewById(R.id.sifre_et)).getText().toString());
        assertEquals("https://www.example.com/login", ((EditText) edit.findViewById(R.id.url_et)).getText().toString());
        // Only the password is changed, so the edit must keep the same entry rather than create
        // one.
        type(edit, R.id.sifre_et, "Kopek-77");
        click(edit, R.id.onaylaButton);
        waitUntil("the new password on the server", () -> "Kopek-77".equals(Functions.getInstance(main).decryptToBase64(entry.password)));
        // A single entry after the edit shows the dialog updated the existing record instead of
        // adding another.
        assertEquals(1, state.keyChain.size());

        // detay is the row's overflow control, which opens a PopupMenu.
        tap(waitFor("the entry in the list", () -> row(keeper, "Mağaza")).findViewById(R.id.detay));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        // Robolectric does not show popups, so item 1 is clicked through the shadow's listener;
        // the next line checks that index 1 really is the delete item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals(main.getString(R.string.keychain_delete), menu.getMenu().getItem(1).getTitle().toString());
        // create_tv confirms the delete in the confirmation dialog that the menu item opened.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_tv));
        waitUntil("the entry gone from the server", () -> state.keyChain.isEmpty());
        // The list is checked separately because the server removal alone does not prove the
        // adapter dropped the row.
        waitUntil("the entry gone from the list", () -> row(keeper, "Mağaza") == null);
    }

    /**
     * An entry with user name and password but no name must be kept out of the server.
     */
    @Test
    public void anEntryWithoutNameIsRefused() {
        MainActivity main = logIn();
        openKeeper(main);
        tap(MainActivity.fab);
        SifreBilgileriDialog dialog = entryDialog(main);
        View form = dialog.getView();
        type(form, R.id.kullaniciAdi_et, "ayse@example.com");
        type(form, R.id.sifre_et, "Kedi-42");
        click(form, R.id.onaylaButton);

        // No KeyChainEkle request and a still-open dialog show that the form is checked before any
        // network call.
        assertRequests(state, "KeyChainEkle", 0);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(state.keyChain.isEmpty());
    }

    @Test
    public void aLogInFormOfAnotherAppIsFilledWithItsEntry() throws Exception {
        MainActivity main = logIn();
        // addEntry writes straight into the server map. Of the two entries, only the first one's
        // URL matches the shop app.
        addEntry(main, "Mağaza", "https://www.example.com/login", "ayse@example.com", "Kedi-42");
        addEntry(main, "Banka", "https://www.bankam.com.tr", "ayse", "Balik-9");

        // another app, "com.example.shop", shows a log-in form; the system asks the autofill service
        Object[] answer = new Object[1];
        // requestFill returns the form so its fields' autofill ids can be matched against the
        // dataset below.
        LoginForm f = requestFill(LoginForm.class, answer);
        Object reply = waitFor("the fill answer", () -> answer[0]);
        // The first answer must be a response locked behind authentication; a CharSequence here
        // would be the service's failure message.
        assertTrue("fill request failed: " + reply, reply instanceof FillResponse);
        FillResponse locked = (FillResponse) reply;

        // the user taps "fill with ...": the system starts the authentication intent; this phone
        // has no fingerprint, so the keeper asks for the account password
        ShadowBiometricManager biometrics = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // With biometrics refused, the keeper's lock shows its password option instead of a
        // fingerprint prompt.
        biometrics.setCanAuthenticate(false);
        // The authentication IntentSender is a RoboIntentSender; its PendingIntent's saved intent
        // starts SimpleAuthActivity the way the system would after the user's tap.
        PendingIntent pending = ((RoboIntentSender) locked.getAuthentication()).getPendingIntent();
        SimpleAuthActivity auth = launch(SimpleAuthActivity.class, shadowOf(pending).getSavedIntent());
        // the keeper asks for the account password before it opens
        unlockWithTheAccountPassword();

        // The activity finishes once it has put the unlocked response in its result intent.
        waitUntil("the keeper's answer", auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        FillResponse filled = shadowOf(auth).getResultIntent().getParcelableExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT);
        List<Dataset> datasets = filled.getDatasets();
        // The second entry's URL does not belong to the shop, so exactly one dataset is expected.
        assertEquals("only the shop's entry", 1, datasets.size());
        List<?> ids = datasets.get(0).getFieldIds();
        List<AutofillValue> values = datasets.get(0).getFieldValues();
        // One value for the user-name field and one for the password field.
        assertEquals(2, ids.size());
        // Values are looked up through indexOf, so the test does not rely on the order of fields
        // in the dataset.
        assertEquals("ayse@example.com", values.get(ids.indexOf(f.user.getAutofillId())).getTextValue().toString());
        assertEquals("Kedi-42", values.get(ids.indexOf(f.password.getAutofillId())).getTextValue().toString());
    }

    /**
     * WebLoginForm reports the web domain shop.example.com, which the server does not link to the
     * shop app, so the service answers with a failure message rather than a FillResponse.
     */
    @Test
    public void aPageOfAWebSiteThatTheServerDoesNotLinkToTheAppIsNotFilled() throws Exception {
        logIn();
        Object[] answer = new Object[1];
        requestFill(WebLoginForm.class, answer);
        assertTrue(waitFor("the fill answer", () -> answer[0]) instanceof CharSequence);
    }

    /**
     * Shows the form as an activity of "com.example.shop" and asks the autofill service to fill it;
     * the answer, a FillResponse or the failure's message, is put in answer[0].
     */
    private <T extends LoginForm> T requestFill(Class<T> formClass, Object[] answer) throws Exception {
        String shop = "com.example.shop";
        // The package is installed first, so the service finds the shop app and its signature when
        // it handles the request.
        installSigned(shop);
        T form = Robolectric.buildActivity(formClass,
                new Intent().setComponent(new ComponentName(shop, formClass.getName()))).setup().get();
        // The structure is built from the live activity, so it carries the form's views with their
        // hints and autofill ids.
        AssistStructure structure = new AssistStructure(form, true, 0);
        // The component is set by reflection, since AssistStructure has no public setter; it
        // places the structure in the shop package.
        setActivityComponent(structure, new ComponentName(shop, shop + ".LoginActivity"));
        // A single FillContext whose focused id is the user-name field, as when the user taps that
        // field.
        FillRequest request = new FillRequest(1, new ArrayList<>(Collections.singletonList(new FillContext(1, structure, form.user.getAutofillId()))),
                new ArrayList<>(), null, 0, null, null);

        // No system binds the service here, so onConnected is called by hand before the request.
        DebugService service = Robolectric.buildService(DebugService.class).create().get();
        service.onConnected();
        // Whichever of onSuccess or onFailure runs stores its value in answer[0] for the caller to
        // poll; cancellation is ignored.
        service.onFillRequest(request, new CancellationSignal(), new FillCallback(new IFillCallback.Stub() {
            @Override
            public void onCancellable(ICancellationSignal signal) {
            }

            @Override
            public void onSuccess(FillResponse response) {
                answer[0] = response;
            }

            @Override
            public void onFailure(int requestId, CharSequence message) {
                answer[0] = message;
            }
        }, 1));
        return form;
    }

    @Test
    public void theAccessibilityServiceFillsALogInFormOfAnotherApp() throws Exception {
        MainActivity main = logIn();
        addEntry(main, "Mağaza", "https://www.example.com/login", "ayse@example.com", "Kedi-42");
        addEntry(main, "Banka", "https://www.bankam.com.tr", "ayse", "Balik-9");

        // another app, "com.example.shop", comes to the front with a user-name and a password field
        String shop = "com.example.shop";
        // A root with two editable children imitates the shop's window: a user-name field and a
        // password field.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain(), user = field(shop, false), password = field(shop, true);
        root.setPackageName(shop);
        shadowOf(root).addChild(user);
        shadowOf(root).addChild(password);
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        // onServiceConnected is not public, so it is invoked by reflection to run the service's
        // setup.
        java.lang.reflect.Method connected = MyAccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        // The root must be set before the events, because the service reads the active window's
        // nodes when it handles them.
        shadowOf(service).setRootInActiveWindow(root);
        // The window-change event comes first, then the focus event on the user-name node.
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, shop, null));
        // the user taps the user-name field: the keeper opens for the app, behind the account password
        service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_VIEW_FOCUSED, shop, user));
        // Focusing the field makes the service start the keeper's lock activity, not a direct
        // fill.
        Intent picker = shadowOf(service).getNextStartedActivity();
        assertEquals(SimpleAuthActivityNotLogin.class.getName(), picker.getComponent().getClassName());
        Shadow.<ShadowBiometricManager>extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class)).setCanAuthenticate(false);
        SimpleAuthActivityNotLogin auth = launch(SimpleAuthActivityNotLogin.class, picker);
        unlockWithTheAccountPassword();

        // the shop's entry alone is offered; the user picks it and the form is filled
        AccessibilityIntent list = follow(auth, AccessibilityIntent.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView creates no child rows; 1080×1920
        // gives room for every row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The second entry does not match the shop package, so only one row is listed.
        assertEquals(1, rows.getChildCount());
        assertEquals("Mağaza", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Picking the row makes the service perform ACTION_SET_TEXT on both nodes, which typed()
        // reads back.
        tap(rows.getChildAt(0));
        assertEquals("ayse@example.com", typed(user));
        assertEquals("Kedi-42", typed(password));
    }

    /**
     * The password flag alone tells the two fields apart; editable and visible match what the
     * service looks for in a fillable field.
     */
    private static AccessibilityNodeInfo field(String pkg, boolean password) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName(pkg);
        node.setClassName(EditText.class.getName());
        node.setEditable(true);
        node.setVisibleToUser(true);
        node.setPassword(password);
        return node;
    }

    /**
     * The source node is attached only when one is given; the window-change event has none.
     */
    private static AccessibilityEvent event(int type, String pkg, AccessibilityNodeInfo source) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(pkg);
        if (source != null)
            Shadow.<org.robolectric.shadows.ShadowAccessibilityRecord>extract(event).setSourceNode(source);
        return event;
    }

    /** The text the service set on the node, or null. */
    private static String typed(AccessibilityNodeInfo node) {
        String text = null;
        for (android.util.Pair<Integer, Bundle> action : shadowOf(node).getPerformedActionsWithArgs())
            if (action.first == AccessibilityNodeInfo.ACTION_SET_TEXT)
                text = action.second.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE).toString();
        return text;
    }

    /** The log-in form on a page of the web site shop.example.com. */
    public static class WebLoginForm extends LoginForm {
        @Override
        EditText field() {
            return new EditText(this) {
                @Override
                public void onProvideAutofillStructure(ViewStructure structure, int flags) {
                    super.onProvideAutofillStructure(structure, flags);
                    structure.setWebDomain("shop.example.com");
                }
            };
        }
    }

    /** A log-in form of another app: a user-name and a password field with their autofill hints. */
    public static class LoginForm extends Activity {
        EditText user, password;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            user = field();
            user.setAutofillHints(View.AUTOFILL_HINT_USERNAME);
            password = field();
            password.setAutofillHints(View.AUTOFILL_HINT_PASSWORD);
            layout.addView(user);
            layout.addView(password);
            setContentView(layout);
        }

        EditText field() {
            return new EditText(this);
        }
    }

    /**
     * The account is added to the server state before logging in, so the login finds it.
     */
    @Override
    protected MainActivity logIn() {
        state.addUser(USER, PASSWORD);
        return logInAs(USER, PASSWORD);
    }

    /** The keeper's lock (no fingerprint on this phone): its password button, then the account password. */
    private void unlockWithTheAccountPassword() {
        tap(waitFor("the keeper's lock", () -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d.findViewById(R.id.login_with_password) : null;
        }));
        android.app.Dialog accountDialog = ShadowDialog.getLatestDialog();
        type(accountDialog.getWindow().getDecorView(), R.id.KullaniciSifre, PASSWORD);
        tap(accountDialog.findViewById(R.id.create_tv));
    }

    /**
     * sifreler is the navigation item for the keeper; the wait on KeyChainListesiGetir makes sure
     * the fragment has loaded before it is returned.
     */
    private SifreYonetimiFragment openKeeper(MainActivity main) {
        click(main.getWindow().getDecorView(), R.id.sifreler);
        waitUntil("the keeper's list", () -> state.requestCount("KeyChainListesiGetir") > 0);
        return SifreYonetimiFragment.getInstance();
    }

    /**
     * The URL, user name and password are encrypted with the app's own Functions, so the keeper
     * can decrypt them, while the name stays plain as in the dialog test. A random UUID keeps the
     * ids of repeated calls apart.
     */
    private void addEntry(MainActivity main, String name, String url, String user, String password) {
        KeyChainOps.Entry e = new KeyChainOps.Entry();
        e.id = java.util.UUID.randomUUID().toString();
        e.userId = state.user(USER).id;
        e.name = name;
        e.description = "";
        Functions crypt = Functions.getInstance(main);
        e.url = crypt.encryptToBase64(url);
        e.userName = crypt.encryptToBase64(user);
        e.password = crypt.encryptToBase64(password);
        e.time = System.currentTimeMillis();
        state.keyChain.put(e.id, e);
    }

    /**
     * A dialog counts only once its view is built and it is showing, so a dismissed instance still
     * held by the fragment manager is not returned.
     */
    private SifreBilgileriDialog entryDialog(MainActivity main) {
        return waitFor("the entry dialog", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof SifreBilgileriDialog && f.getView() != null && ((SifreBilgileriDialog) f).getDialog().isShowing())
                    return (SifreBilgileriDialog) f;
            return null;
        });
    }

    /** The shown row of the entry with that name, or null. */
    private static View row(SifreYonetimiFragment keeper, String name) {
        RecyclerView list = keeper.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup r = (ViewGroup) list.getChildAt(i);
            if (name.equals(((TextView) r.findViewById(R.id.adi)).getText().toString()))
                return r;
        }
        return null;
    }

    /** Installs another app, signed with the stand-in server's certificate. */
    private static void installSigned(String packageName) throws Exception {
        KeyStore ks = KeyStore.getInstance(new File(System.getProperty("stub.server.keystore")), "changeit".toCharArray());
        byte[] cert = ks.getCertificate(ks.aliases().nextElement()).getEncoded();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.signatures = new Signature[]{new Signature(cert)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Writes the private mActivityComponent field, the component the autofill service reads from
     * the structure.
     */
    private static void setActivityComponent(AssistStructure structure, ComponentName component) throws Exception {
        java.lang.reflect.Field f = AssistStructure.class.getDeclaredField("mActivityComponent");
        f.setAccessible(true);
        f.set(structure, component);
    }
}
