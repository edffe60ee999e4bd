package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.NewUploadManager.Service.UploadService;
import com.squareup.picasso.PicassoProvider;

import divvyserver.DivvyServer;
import divvyserver.ServerState;

/**
 * Base of the app's tests: a fresh stand-in server on the port that R.string.domain names, the app
 * started as Android starts it (the Application, then the launcher activity), and helpers that act
 * through the views and follow the activities that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static final int PORT = 18443;
    /** The authority of the app's FileProvider, through which a file opens in a viewer. */
    protected static final String AUTHORITY = "com.miralix.android.arabicadrive.provider";
    protected DivvyServer server;
    protected ServerState state;
    /** The same server on the ports of -Dstub.server.extraPorts (a build whose domain names port 443). */
    protected final List<DivvyServer> extraServers = new ArrayList<>();
    protected final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /**
     * Robolectric starts a new Application for each test but keeps the classes, so the app's static
     * singletons and the activities, fragments and views that its statics hold would carry one test's
     * session into the next, as they never would across two starts of the app. Clears them.
     */
    @Before
    public void forgetTheLastRun() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        java.lang.reflect.Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoaded.setAccessible(true);
        java.net.URL root = loader.getResource("com/miralix/android/divvydrive/Giris_Sayfasi.class");
        java.nio.file.Path base = java.nio.file.Paths.get(root.toURI()).getParent().getParent().getParent().getParent().getParent();
        List<java.nio.file.Path> classes;
        try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(base.resolve("com/miralix"))) {
            classes = walk.filter(f -> f.toString().endsWith(".class")).collect(java.util.stream.Collectors.toList());
        }
        for (java.nio.file.Path f : classes) {
            String name = base.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
            Class<?> c = (Class<?>) findLoaded.invoke(loader, name);
            if (c == null)
                continue;
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                int m = field.getModifiers();
                if (!java.lang.reflect.Modifier.isStatic(m) || java.lang.reflect.Modifier.isFinal(m) || field.getType().isPrimitive())
                    continue;
                Class<?> t = field.getType();
                boolean session = t.isAssignableFrom(c) || android.content.Context.class.isAssignableFrom(t)
                        || androidx.fragment.app.Fragment.class.isAssignableFrom(t) || View.class.isAssignableFrom(t)
                        || android.app.Dialog.class.isAssignableFrom(t) || RecyclerView.Adapter.class.isAssignableFrom(t) || (c == Ticket.class && t == String.class);
                if (session) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * What a new process of the app starts with: Android creates the merged manifest's providers before
     * the application (Robolectric does not; the lists load thumbnails with Picasso, whose provider hands
     * it the context), and the file browser, which keeps its place in statics, is at the top of the area.
     */
    @Before
    public void startAsANewProcess() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.miralix.android.arabicadrive.com.squareup.picasso");
        Fragment_Folders.main_id_list.clear();
        Fragment_Folders.selectedFolderID = "-1";
    }

    @Before
    public void startServer() throws Exception {
        server = new DivvyServer();
        state = server.state();
        for (String port : System.getProperty("stub.server.extraPorts", "").split(",")) {
            if (port.isEmpty())
                continue;
            DivvyServer extra = new DivvyServer(state);
            extraServers.add(extra);
            extra.start(Integer.parseInt(port), new File(System.getProperty("stub.server.keystore")), "changeit");
        }
        server.start(PORT, new File(System.getProperty("stub.server.keystore")), "changeit");
    }

    @After
    public void stopServer() {
        finishBackgroundWork();
        server.stop();
        for (DivvyServer extra : extraServers)
            extra.stop();
    }

    /**
     * Lets the app's background tasks of this test end here, so that none of them finishes in the next test,
     * after its statics were cleared. What such a leftover task does on the main thread is not this test's.
     */
    private void finishBackgroundWork() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        do {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            } catch (RuntimeException | InterruptedException e) {
                // a task of a finished screen
            }
        } while (System.currentTimeMillis() < end && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()));
        try {
            // what the last task handed to the main thread as it ended
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            // a task of a finished screen
        }
    }

    /** Starts the launcher activity as Android does: created, started, resumed and shown. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        controllers.add(c);
        return c.setup().get();
    }

    /** Runs the main looper and waits for background work until the condition holds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the tasks that the app queued on AsyncTask's serial executor are done and answered. */
    protected void afterBackgroundWork() {
        java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil("the app's background work", done::get);
        waitUntil("the answers on the main thread", () -> true);
    }

    protected <T> T waitFor(String what, Supplier<T> value) {
        Object[] found = new Object[1];
        waitUntil(what, () -> (found[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) found[0];
        return t;
    }

    /** Waits for the activity to start the next one of the class, and starts it as Android would. */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = nextStarted(cls.getSimpleName() + " to be started", from,
                i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
        return launch(cls, next);
    }

    /** Waits for the activity to start one that matches, passing over those it started before. */
    protected Intent nextStarted(String what, Activity from, Predicate<Intent> matches) {
        return waitFor(what, () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && !matches.test(i))
                i = shadowOf(from).getNextStartedActivity();
            return i;
        });
    }

    /** The next viewer that the app starts from the activity. */
    protected Intent nextView(Activity from) {
        return nextStarted("a viewer to be started", from, i -> Intent.ACTION_VIEW.equals(i.getAction()));
    }

    /**
     * What Android holds after the user has allowed the app to use the storage, and the app's
     * FileProvider as the manifest declares it (with its paths file).
     */
    protected void allowStorageAndTheFileProvider() throws Exception {
        // FileProvider keeps the roots it read in a static cache, which would carry the last test's
        // storage folders into this one (each test has its own).
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ProviderInfo provider = RuntimeEnvironment.getApplication().getPackageManager().resolveContentProvider(AUTHORITY, PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The local copy of a downloaded file, named "<id>-<name>" in the download folder. */
    protected static File downloaded(ServerState.StoredFile file) {
        return new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), file.id + "-" + file.name);
    }

    protected void type(View root, int id, String text) {
        EditText e = root.findViewById(id);
        assertNotNull("no text field " + id, e);
        e.setText(text);
    }

    protected void click(View root, int id) {
        View v = waitFor("view " + id, () -> {
            View found = root.findViewById(id);
            return found != null && found.isShown() ? found : null;
        });
        tap(v);
    }

    /** A finger's tap: down and up, so that both touch listeners and click listeners see it. */
    protected void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the log-in form of the launcher activity, as a user does. */
    protected Giris_Sayfasi submitLogin(String user, String password) {
        return submitLogin(launch(Giris_Sayfasi.class, null), user, password);
    }

    /** Fills in and submits the log-in form of the log-in screen once it shows; returns the screen. */
    protected Giris_Sayfasi submitLogin(Giris_Sayfasi login, String user, String password) {
        View root = waitFor("the log-in form", () -> login.findViewById(R.id.login_action_button) != null ? login.getWindow().getDecorView() : null);
        type(root, R.id.KullaniciAdi, user);
        type(root, R.id.KullaniciSifre, password);
        click(root, R.id.login_action_button);
        return login;
    }

    /** Logs in as a user that the stand-in server has and returns the main screen that opens. */
    protected MainActivity logInAs(String user, String password) {
        return follow(submitLogin(user, password), MainActivity.class);
    }

    /** Logs in as ayse (password gizli1), whom the test added to the stand-in server. */
    protected MainActivity logInAsAyse() {
        return logInAs("ayse", "gizli1");
    }

    /** Logs in with a new user of the stand-in server and returns the main screen that opens. */
    protected MainActivity logIn() {
        state.addUser("demo", "demo123");
        return logInAs("demo", "demo123");
    }

    /** The bank build's log-in: the ID number first, then the password; returns the main screen. */
    protected MainActivity logInAtTheBank(String idNumber, String password) {
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        View root = waitFor("the ID number step", () -> login.findViewById(R.id.login_continue) != null ? login.getWindow().getDecorView() : null);
        type(root, R.id.KullaniciAdi, idNumber);
        click(root, R.id.login_continue);
        waitUntil("the password step", () -> login.findViewById(R.id.login_panel_linear_2).isShown());
        type(root, R.id.KullaniciSifre, password);
        click(root, R.id.login_action_button);
        return follow(login, MainActivity.class);
    }

    /** Types the password twice into the shown new-password form (a reset link's, the bank's) and submits it. */
    protected void submitNewPassword(Activity form, String password) {
        View root = form.getWindow().getDecorView();
        type(root, R.id.KullaniciSifre, password);
        type(root, R.id.KullaniciSifre2, password);
        click(root, R.id.olustur_button);
    }

    /** Clears all the app's saved settings (every shared-preferences file), as on another phone. */
    protected static void clearSavedSettings() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        File[] prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        for (File f : prefs == null ? new File[0] : prefs)
            app.getSharedPreferences(f.getName().replaceAll("\\.xml$", ""), 0).edit().clear().commit();
    }

    /** The text of the text view of that id below the root, or null where there is none. */
    protected static String text(View root, int id) {
        TextView t = root.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /** The file browser's row of the file or folder, while the browser's list is shown; else null. */
    protected static View findRow(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        if (list == null || !list.isShown())
            return null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(text(list.getChildAt(i), R.id.kalan_sure)))
                return list.getChildAt(i);
        return null;
    }

    /** The file browser's row of the file or folder; fails where there is none. */
    protected static View row(MainActivity main, String name) {
        View row = findRow(main, name);
        if (row == null)
            throw new AssertionError("no row " + name);
        return row;
    }

    /** The names that the file browser's rows show, in order; none while its list is not shown. */
    protected static List<String> rowNames(MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        if (list == null || !list.isShown())
            return names;
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(text(list.getChildAt(i), R.id.kalan_sure));
        return names;
    }

    /** Waits until the file browser shows a row of the name. */
    protected void waitForRow(MainActivity main, String name) {
        waitUntil("row " + name + ", showing " + rowNames(main), () -> findRow(main, name) != null);
    }

    /** Waits until the browser's rows show exactly these names, in this order. */
    protected void waitForRows(MainActivity main, String... names) {
        waitUntil("rows " + Arrays.toString(names) + ", showing " + rowNames(main),
                () -> state.requestCount("AltKlasorSemasiniYetkilereGoreGetir") > 0 && rowNames(main).equals(Arrays.asList(names)));
    }

    /** Waits for a resumed fragment of the class whose view is on the screen (at any depth). */
    protected <T extends Fragment> T shown(MainActivity main, Class<T> cls) {
        return waitFor(cls.getSimpleName(), () -> find(main.getSupportFragmentManager(), cls));
    }

    /** A resumed fragment of the class, at any depth below the manager, whose view is shown; or null. */
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isResumed() && f.getView() != null && f.getView().isShown())
                return cls.cast(f);
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null)
                return inner;
        }
        return null;
    }

    /** A fragment of the class among the manager's own (not their children) whose view is shown; or null. */
    protected static <T extends Fragment> T shownIn(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments())
            if (cls.isInstance(f) && f.getView() != null && f.getView().isShown())
                return cls.cast(f);
        return null;
    }

    /** Runs the upload service that the app asked Android to start. */
    protected void runUploadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = waitFor("the upload service to be started", () -> {
            Intent i = shadowOf(app).getNextStartedService();
            while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(UploadService.class.getName())))
                i = shadowOf(app).getNextStartedService();
            return i;
        });
        Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1);
    }

    /** n bytes that are the same for the same n. */
    protected static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    /** Whether a shown text view of the view tree holds the text. */
    protected static boolean shows(View v, String text) {
        if (!v.isShown())
            return false;
        if (v instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) v).getText()).contains(text))
            return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    protected static void assertRequests(ServerState state, String op, int count) {
        assertEquals("requests of " + op, count, state.requestCount(op));
    }

    /** A picture of the given size, as a PNG file holds it. */
    protected static byte[] png(int width, int height) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, 0x3366cc);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    /** The picture that the media viewer's pager shows, once it has one. */
    protected com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView shownPicture(View viewer) {
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.medya_pager);
        return waitFor("the picture in the viewer", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView v = pager.getChildAt(i).findViewById(R.id.imageView);
                if (v.getVisibility() == View.VISIBLE && v.hasImage())
                    return v;
            }
            return null;
        });
    }

    /** What the server served of a file through its media copies (ResimGoster, ...). */
    protected List<String> servedOps(ServerState.StoredFile f) {
        List<String> ops = new ArrayList<>();
        for (ServerState.MediaTemp t : state.mediaTemps.values())
            if (t.fileId == f.id)
                ops.addAll(t.served);
        return ops;
    }
}
