/*
 * Exercises the bank build's package screen and subscription life cycle. Each test seeds
 * ServerState with products, subscriptions and cards, then reads the same state back after the
 * app's requests. openPackages opens the package fragment through the upgrade icon, and slide and
 * dialogButton find the pages and dialog buttons to tap. No payment happens in the app: a
 * subscription stays unpaid until the test calls markPaid, which is where the quota changes. The
 * account-closing test briefly installs its own SecurityManager to catch the app's process exit,
 * hence the suppressed removal warnings.
 */
package com.miralix.android.divvydrive.builds.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miralix.android.divvydrive.AppTest;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.PaketBilgisi_Fragment;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import divvyserver.ServerState;

/**
 * The bank build's packages and subscription: the upgrade icon opens the package screen with the
 * packages on sale, the current package and the next payment. Payment is billing: a subscription
 * is paid only by the test's own call to ServerState.markPaid.
 */
@Config(application = SdkEventsTest.FreshStart.class)
@SuppressWarnings("removal")
public class BankPackagesTest extends AppTest {

    @Test
    public void theUpgradeIconShowsThePackagesAndTheCurrentSubscription() {
        ServerState.User user = state.addUser("10000000146", "Demo123!");
        state.addProduct("DK100", "Büyük Kasa", "100GB", 102400, "19.9900");
        state.addProduct("DK25", "Standart Kasa", "25GB", 25600, "9.9900");
        // Added in the order 100GB, 25GB, 500GB; ordered by size, 25600, 102400, 512000, DK100
        // comes second, the index the last assertion expects.
        state.addProduct("DK500", "Dev Kasa", "500GB", 512000, "49.9900");
        state.markPaid(state.subscribe(user, "DK100"));

        MainActivity main = logInAtTheBank("10000000146", "Demo123!");
        View screen = openPackages(main);

        // The stored price 19.9900 is expected as 19,99, with a comma and two decimals, after the
        // product's name and size.
        waitUntil("the current package", () -> shows(screen, "Büyük Kasa 100GB - 19,99 TL / Ay"));
        waitUntil("the next payment", () -> ((TextView) screen.findViewById(R.id.sonrakiOdeme)).getText().toString().startsWith(main.getString(R.string.next_payment)));
        ViewPager slider = screen.findViewById(R.id.sliderViewPager);
        // All three products are offered, the current one included.
        assertEquals("the packages on sale", 3, slider.getAdapter().getCount());
        assertEquals("the current package is the selected slide", 1, slider.getCurrentItem());
    }

    @Test
    public void aChosenPackageStaysUnpaidUntilItIsPaidAndThenTheQuotaGrows() {
        ServerState.User user = state.addUser("10000000146", "Demo123!");
        user.type = 2;
        state.cards.put(user.id, "454360******1234");
        state.addProduct("DK25", "Standart Kasa", "25GB", 25600, "9.9900");
        state.addProduct("DK100", "Büyük Kasa", "100GB", 102400, "19.9900");
        state.markPaid(state.subscribe(user, "DK25"));

        MainActivity main = logInAtTheBank("10000000146", "Demo123!");
        View screen = openPackages(main);
        waitUntil("the current package", () -> shows(screen, "Standart Kasa 25GB - 9,99 TL / Ay"));
        // The slide is matched on its size label, written "100 GB" with a space, unlike the
        // product's "100GB".
        tap(slide(screen, "100 GB").findViewById(R.id.buton));

        // The wait ends on the first KotaGuncelle request; the asserts after it check that this
        // request alone records the membership without paying for it.
        waitUntil("the quota update asked for", () -> state.requestCount("KotaGuncelle") == 1);
        assertEquals("the membership is recorded unpaid", 1, state.unpaid(user.id).size());
        // A delta of 0 makes the comparison exact: the quota is still DK25's 25600.
        assertEquals("the quota does not grow before the payment", 25600, user.quotaMb, 0);
        assertEquals("DK25", state.subscription(user.id).productCode);

        // markPaid runs on the test thread, so the quota is already 102400 on the next line
        // without a wait.
        state.markPaid(state.unpaid(user.id).get(0));
        assertEquals(102400, user.quotaMb, 0);
        // The screen is left and opened again so that its label is read after the payment.
        tap(screen.findViewById(R.id.back));
        View again = openPackages(main);
        waitUntil("the paid package is the current one", () -> shows(again, "Büyük Kasa 100GB - 19,99 TL / Ay"));
    }

    @Test
    public void thePaymentInformationListsTheReceiptsOfAPaidPackage() {
        ServerState.User user = state.addUser("10000000146", "Demo123!");
        user.type = 2;
        state.cards.put(user.id, "454360******1234");
        state.addProduct("DK25", "Standart Kasa", "25GB", 25600, "9.9900");
        state.addProduct("DK100", "Büyük Kasa", "100GB", 102400, "19.9900");
        // DK25 is subscribed but never marked paid while DK100 is, so the receipt list should hold
        // a single entry.
        state.subscribe(user, "DK25");
        state.markPaid(state.subscribe(user, "DK100"));

        MainActivity main = logInAtTheBank("10000000146", "Demo123!");
        // The settings item is selected by calling the navigation handler directly instead of
        // through the drawer.
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.ayarlar));
        click(main.getWindow().getDecorView(), R.id.odeme_bilgileri_row);
        // Null while there is no dialog or no receipts list in it, so the wait goes on.
        View page = waitFor("the payment information", () -> ShadowDialog.getLatestDialog() != null
                ? ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_makbuz) : null);
        RecyclerView receipts = (RecyclerView) page;
        waitUntil("the receipt", () -> receipts.getAdapter() != null && receipts.getAdapter().getItemCount() > 0);
        assertEquals("only the paid package has a receipt", 1, receipts.getAdapter().getItemCount());
        // A RecyclerView creates its rows only during layout, so the list is measured and laid out
        // at 1000 by up to 2000 pixels before its text is searched.
        receipts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        receipts.layout(0, 0, 1000, 2000);
        waitUntil("the paid amount", () -> shows(receipts, "19,99 TL"));
    }

    @Test
    public void closingTheAccountCancelsTheMembershipAndFreezesItSoTheNextLogInWarnsWithNoAddButton() {
        ServerState.User user = state.addUser("10000000146", "Demo123!");
        user.type = 2;
        state.cards.put(user.id, "454360******1234");
        state.addProduct("DK25", "Standart Kasa", "25GB", 25600, "9.9900");
        state.markPaid(state.subscribe(user, "DK25"));

        MainActivity main = logInAtTheBank("10000000146", "Demo123!");
        View screen = openPackages(main);
        waitUntil("the current package", () -> shows(screen, "Standart Kasa 25GB - 9,99 TL / Ay"));
        // Closing takes three taps: the delete link, the notice's create_tv, then the
        // confirmation's cancel_tv_vertical, each found in the newest shown dialog.
        tap(screen.findViewById(R.id.delete_my_account));
        tap(waitFor("the closing notice", () -> dialogButton(R.id.create_tv)));
        tap(waitFor("the confirmation", () -> dialogButton(R.id.cancel_tv_vertical)));

        // Waits until the server state marks the user frozen; one PobUrunUyelikSil request and no
        // subscription left confirm the closing.
        waitUntil("the account frozen", () -> user.frozen);
        assertRequests(state, "PobUrunUyelikSil", 1);
        assertNull("the membership is cancelled", state.subscription(user.id));
        // the app logs out two seconds later and ends its process, which the test's process refuses
        java.util.concurrent.atomic.AtomicBoolean exited = new java.util.concurrent.atomic.AtomicBoolean();
        // The current manager is kept so that finally can put it back whatever the wait's outcome.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so the rest of the test runs as before under
            // this manager.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exit is recorded and then refused by throwing, so the app's exit call fails
                // instead of ending the JVM that runs the tests.
                exited.set(true);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            waitUntil("the log-out", exited::get);
        } finally {
            System.setSecurityManager(before);
        }

        // Logging in again against the same state shows what the frozen account does to the next
        // session.
        MainActivity next = logInAtTheBank("10000000146", "Demo123!");
        waitUntil("the frozen-account warning", () -> shows(next, "Ücretsiz kullanım süreniz sona ermiştir"));
        assertFalse("no add button", next.findViewById(R.id.fab).isShown());
    }

    private View openPackages(MainActivity main) {
        tap(main.findViewById(R.id.yukselt_img));
        // instance is a static field of the fragment; its view is returned only once the fragment
        // is added and the view exists, null before.
        return waitFor("the package screen", () -> PaketBilgisi_Fragment.instance != null && PaketBilgisi_Fragment.instance.isAdded()
                && PaketBilgisi_Fragment.instance.getView() != null ? PaketBilgisi_Fragment.instance.getView() : null);
    }

    /** The shown button of this id in the dialogs on the screen, the newest first; null for none. */
    private static View dialogButton(int id) {
        java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walking from the end makes the newest dialog win; a dismissed dialog, or one whose view
        // is hidden, is passed over.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null && v.isShown())
                return v;
        }
        return null;
    }

    /** The slider's page of the package of this size. */
    private static View slide(View screen, String size) {
        ViewPager slider = screen.findViewById(R.id.sliderViewPager);
        // Only pages the ViewPager has created are children; a size not found fails at once with
        // AssertionError instead of being waited for.
        for (int i = 0; i < slider.getChildCount(); i++) {
            View page = slider.getChildAt(i);
            if (((TextView) page.findViewById(R.id.boyut)).getText().toString().equals(size))
                return page;
        }
        throw new AssertionError("no slide of " + size);
    }
}
