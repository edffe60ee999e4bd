/*
 * Drives the app under Robolectric so that the analytics SDK stores events in its greenDAO
 * database. The tests then run the SDK's event and APM dispatch workers directly and check what
 * the server state inherited from AppTest received. Each test follows one order: trigger app
 * behaviour, poll until the expected event name is stored, call dispatch, then read what was
 * collected. Dispatching before the event is stored would send nothing and fail the later lookups.
 * The FreshStart Application clears the SDK's statics and WorkManager's default instance before
 * the app's own start, so each test begins with an SDK that is not yet initialized.
 */
package com.miralix.android.divvydrive.builds.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.AppTest;
import com.miralix.android.divvydrive.Application.DivvyDriveApp;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.IsBankasiLoginActivity;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.valranix.appconnect.dao.EventSchemaDBObject;
import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.apm.AppConnectApmDispatchJobService;
import com.valranix.appconnect.sdk.core.event.AppConnectEventDispatchJobService;
import com.valranix.appconnect.sdk.core.event.EventBuilder;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import divvyserver.ServerState;

/**
 * The analytics SDK in the bank's build: what the app hands to it is stored in the SDK's database
 * and sent by its dispatch workers to the collector stand-in (the endpoint of DivvyDriveApp, which
 * the run's hosts file maps to the stand-in server).
 */
@Config(application = SdkEventsTest.FreshStart.class)
public class SdkEventsTest extends AppTest {
    /** The SDK's greenDAO database, read as the SDK reads it. */
    private final AppConnectDaoProvider store = new AppConnectDaoProvider();

    /**
     * The app's Application as a new process starts it. Robolectric starts the Application again
     * for each test but keeps the classes, so the SDK's singletons (its database, config, clients)
     * and WorkManager would still hold the last test's start; they are cleared first.
     */
    public static class FreshStart extends DivvyDriveApp {
        @Override
        public void onCreate() {
            // Clearing runs before super.onCreate, so whatever the app's own start sets on these
            // statics survives; clearing afterwards would wipe the new start.
            try {
                forgetStatics("com/valranix/appconnect");
                // With sDefaultInstance null, WorkManagerImpl.getInstance cannot hand back an
                // instance bound to the previous test's Application. If the field name is absent,
                // getDeclaredField throws and the start fails.
                Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
                workManager.setAccessible(true);
                workManager.set(null, null);
            } catch (Exception e) {
                // Any reflection failure becomes an AssertionError, so the test fails at
                // Application start instead of running against stale statics.
                throw new AssertionError(e);
            }
            super.onCreate();
        }

        /**
         * Finds every .class file under the package's resource directory and resets the static
         * fields of the classes this loader has already loaded. The package must sit in a
         * directory on the class path: a null resource or a jar URI makes Paths.get fail.
         */
        private static void forgetStatics(String pkg) throws Exception {
            ClassLoader loader = FreshStart.class.getClassLoader();
            // findLoadedClass is protected, hence the reflection. Unlike Class.forName, it never
            // loads or initializes a class that this process has not touched yet, and returns null
            // for such a class.
            Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            findLoaded.setAccessible(true);
            Path base = Paths.get(loader.getResource(pkg).toURI());
            List<Path> classes;
            try (Stream<Path> walk = Files.walk(base)) {
                classes = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path f : classes) {
                // Builds a binary class name from the path. For example, base/sdk/X.class
                // relativizes to sdk/X.class, and this becomes pkg.sdk.X. A nested class file
                // Outer$Inner.class yields pkg.Outer$Inner, which findLoadedClass also accepts.
                String name = pkg.replace('/', '.') + "." + base.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> c = (Class<?>) findLoaded.invoke(loader, name);
                if (c == null)
                    continue;
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    // Only non-final statics are reset. Reference-typed fields are left as they
                    // are. Primitives other than boolean are skipped, because setting null on them
                    // would throw.
                    if (!Modifier.isStatic(m) || Modifier.isFinal(m) || Reference.class.isAssignableFrom(field.getType())
                            || (field.getType().isPrimitive() && field.getType() != boolean.class))
                        continue;
                    field.setAccessible(true);
                    // For example, a static boolean becomes false, a static object field becomes
                    // null, and a static int keeps its value.
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
    }

    @Test
    public void startingTheAppStartsTheSdkWhoseSessionReachesTheCollector() throws Exception {
        // No intent is passed. isInitialized must already be true once launch returns, so the SDK
        // is started by the app's own startup path.
        launch(Giris_Sayfasi.class, null);
        assertTrue(AppConnect.isInitialized());
        waitUntilStored("clientSessionStart");

        dispatch();

        ServerState.Collected start = collected("clientSessionStart");
        // The collected session start must carry the key from the SDK's live config, which ties
        // the dispatched item to this app's configuration.
        assertEquals(AppConnect.getConfig().getSdkKey(), start.sdkKey);
        assertEquals("ANDROID", start.platform);
        assertFalse(start.item.get("deviceId").getAsString().isEmpty());
    }

    @Test
    public void aScreenACustomEventAndTheApmRecordOfADownloadAreStoredAndDispatched() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ServerState.User u = state.addUser("10000000146", "Demo123!", "Ayşe", "Kaya", "ayse@example.com", "5551112233");
        state.addFile(u.specialFolderId, u.id, "rapor.pdf", new byte[4321]);
        MainActivity main = logInToTheBank();

        View row = waitFor("the file's row", () -> findRow(main, "rapor.pdf"));
        // The detay button opens a dialog, and the download is started from that dialog's own
        // download view.
        tap(row.findViewById(R.id.detay));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.download));
        waitUntil("the download to finish", () -> shows(main, main.getString(R.string.file_download_success)));
        // Selecting the ayarlar item and then idling the main looper lets the fragment change run.
        // That change stores the viewStart whose label must include SettingsFragment.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.ayarlar));
        shadowOf(Looper.getMainLooper()).idle();
        waitUntilStored("EndDownload");
        waitUntilStored("viewStart");
        // The APM record is polled separately because the download's viewStart and EndDownload
        // events sit in a different table.
        waitUntil("the download's APM record in the SDK's database", () -> store.getApmRecordSchemaDBObjectDao().count() > 0);

        dispatch();

        assertEquals(4321, collected("EndDownload").attributes().get("DosyaBoyutu").getAsInt());
        assertFalse(state.collected("BeginDownload").isEmpty());
        assertTrue(labelsOf("viewStart").contains("SettingsFragment"));
        // The first APM record is the HTTP call of the download: its path ends in
        // DosyaParcalariniIndir and its status is 200.
        ServerState.Collected record = state.collectedApmRecords.get(0);
        assertEquals("httpCall", record.name());
        assertTrue(record.attributes().get("ph").getAsString().endsWith("/DosyaParcalariniIndir"));
        assertEquals(200, record.attributes().get("sc").getAsInt());
        assertEquals(AppConnect.getConfig().getSdkKey(), record.sdkKey);
        // After dispatch the APM table is empty, so the APM worker removed the records it sent.
        assertEquals(0, store.getApmRecordSchemaDBObjectDao().count());
    }

    @Test
    public void afterLogInTheCollectorHoldsTheUsersAttributes() throws Exception {
        logInToTheBank();
        waitUntilStored("user.update");

        dispatch();

        ServerState.Collected update = collected("user.update");
        // customerId is read from the item itself, while the name, email and phone are read from
        // its attributes. The first and last name arrive joined by one space.
        assertEquals("10000000146", update.item.get("customerId").getAsString());
        assertEquals("Ayşe Kaya", update.attributes().get("firstName").getAsString());
        assertEquals("ayse@example.com", update.attributes().get("email").getAsString());
        assertEquals("5551112233", update.attributes().get("phoneNumber").getAsString());
    }

    @Test
    public void aDeepLinkIsReportedAsAnEvent() throws Exception {
        // The query parameter appears both inside the full uri and as its own attribute, under its
        // own key.
        launch(IsBankasiLoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("dijitalkasa://giris?kaynak=kampanya")));
        waitUntilStored("deeplinkLaunched");

        dispatch();

        JsonObject link = collected("deeplinkLaunched").attributes();
        assertEquals("dijitalkasa://giris?kaynak=kampanya", link.get("uri").getAsString());
        assertEquals("kampanya", link.get("kaynak").getAsString());
    }

    @Test
    public void anEventThatTheValidationRulesRefuseIsNotSent() throws Exception {
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        // The name with a space is submitted first, so once the valid one is stored the refused
        // one has already been handled.
        AppConnectController.getInstance().customEvent(login, new EventBuilder("Begin Download").build());
        AppConnectController.getInstance().customEvent(login, new EventBuilder("BeginDownload").build());
        waitUntilStored("BeginDownload");

        dispatch();

        // Exactly one BeginDownload is expected, so a refused event must also not be renamed into
        // the valid one.
        assertEquals(1, state.collected("BeginDownload").size());
        assertTrue(state.collected("Begin Download").isEmpty());
        assertFalse(storedNames().contains("Begin Download"));
    }

    // ---- helpers

    private MainActivity logInToTheBank() {
        // The user is added only when absent, because a test may already have added the same id
        // with files attached.
        if (state.user("10000000146") == null)
            state.addUser("10000000146", "Demo123!", "Ayşe", "Kaya", "ayse@example.com", "5551112233");
        return logInAtTheBank("10000000146", "Demo123!");
    }

    /** Names of the events in the SDK's greenDAO database. */
    private List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Each stored row's payload is parsed as JSON, and its eventName is read. A payload
        // without eventName would throw here.
        for (EventSchemaDBObject o : store.getEventSchemaDbObjectDao().loadAll())
            names.add(JsonParser.parseString(o.getPayload()).getAsJsonObject().get("eventName").getAsString());
        return names;
    }

    private void waitUntilStored(String eventName) {
        // Polls through AppTest's waitUntil, reading the whole event table on every attempt.
        waitUntil(eventName + " in the SDK's database", () -> storedNames().contains(eventName));
    }

    /**
     * Runs the SDK's dispatch workers as WorkManager runs a worker: made by the default worker
     * factory with the input data that the SDK schedules them with, doWork on a background thread.
     */
    private void dispatch() throws Exception {
        WorkManagerImpl wm = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        // Both workers run in order: events first, then APM records.
        for (Class<?> service : new Class<?>[]{AppConnectEventDispatchJobService.class, AppConnectApmDispatchJobService.class}) {
            WorkerParameters params = new WorkerParameters(UUID.randomUUID(), new Data.Builder().putInt("attemptNo", 1).build(),
                    Collections.singletonList(service.getSimpleName()), new WorkerParameters.RuntimeExtras(), 0,
                    wm.getConfiguration().getExecutor(), wm.getWorkTaskExecutor(), wm.getConfiguration().getWorkerFactory(), null, null);
            // createWorkerWithDefaultFallback instantiates the worker by its class name, as
            // WorkManager does when no custom factory claims it.
            ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                    .createWorkerWithDefaultFallback(RuntimeEnvironment.getApplication(), service.getName(), params);
            // Both services must extend Worker so that their synchronous doWork can be called; any
            // other ListenableWorker would throw ClassCastException here.
            Callable<ListenableWorker.Result> work = ((androidx.work.Worker) worker)::doWork;
            // Each worker gets a fresh single thread, which finally shuts down even when the
            // assertion fails.
            ExecutorService background = Executors.newSingleThreadExecutor();
            try {
                // get blocks until doWork returns. An exception inside doWork surfaces as an
                // ExecutionException, and a retry or failure result fails the assertion.
                assertEquals(ListenableWorker.Result.success(), background.submit(work).get());
            } finally {
                background.shutdown();
            }
        }
    }

    private ServerState.Collected collected(String eventName) {
        List<ServerState.Collected> all = state.collected(eventName);
        // When several items share a name, the last one received is returned.
        assertFalse("the collector holds no " + eventName, all.isEmpty());
        return all.get(all.size() - 1);
    }

    private List<String> labelsOf(String eventName) {
        List<String> labels = new ArrayList<>();
        for (ServerState.Collected c : state.collected(eventName))
            labels.add(c.attributes().get("viewLabel").getAsString());
        return labels;
    }
}
