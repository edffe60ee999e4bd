/*
 * Tests two SDK paths that need a host's opt-in: geofencing and screen snapshots. For geofencing,
 * the server state gets two fences, and fine location is granted before geofencing is enabled. A
 * simulated GPS fix then reaches the SDK through PlayFusedLocation. runScheduled runs the
 * registration worker with the input it was enqueued with, and PlayGeofencing records the fences
 * in the order given. A synthesized enter transition is sent to the stored PendingIntent, and the
 * transition worker is expected to report it and post the fence's notification. For snapshots, the
 * test takes the viewId of the latest viewStart, calls the snapshot client directly, advances the
 * main looper by the configured latency, and waits for the PNG stored under that viewId. The two
 * shadows keep static state that their resetter clears between tests.
 */
package com.miralix.android.divvydrive.builds.bank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miralix.android.divvydrive.AppTest;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.valranix.appconnect.dao.EventSchemaDBObject;
import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.location.GeofenceRegistrationJobService;
import com.valranix.appconnect.sdk.location.GeofenceTransitionJobService;
import com.valranix.appconnect.sdk.snapshot.AppConnectSnapshotClient;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import divvyserver.ServerState;

/**
 * The SDK's geofencing and screen snapshots in the bank's build, against the collector stand-in.
 * Geofencing runs on Google Play services, which Robolectric lacks: the shadows below stand in for
 * its fused location provider (fed by Robolectric's LocationManager) and its geofencing service.
 */
@Config(application = SdkEventsTest.FreshStart.class,
        shadows = {SdkGeofenceSnapshotTest.PlayFusedLocation.class, SdkGeofenceSnapshotTest.PlayGeofencing.class})
public class SdkGeofenceSnapshotTest extends AppTest {

    @Test
    public void withLocationGrantedTheNearbyGeofencesAreRegisteredAndAnEntryIsReported() throws Exception {
        // Levent is added after Kizilay, so the nearest-first order checked later cannot come from
        // insertion order.
        ServerState.Geofence levent = geofence("fence-Levent", 41.0790, 29.0110, "Levent şubesine hoş geldiniz");
        state.geofences.add(geofence("fence-Kizilay", 39.9208, 32.8541, "Kızılay şubesine hoş geldiniz"));
        state.geofences.add(levent);
        launch(Giris_Sayfasi.class, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the app itself never enables geofencing; a host does with this call of the SDK
        AppConnect.enableGeoFencing();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // This fix is about 0.0005 degrees of latitude north of the Levent centre, roughly 55
        // metres and inside its radius of 300. Kizilay is hundreds of kilometres away.
        here.setLatitude(41.0795);
        here.setLongitude(29.0112);
        here.setTime(System.currentTimeMillis());
        // The simulated location reaches the listener that PlayFusedLocation registered. Idling
        // the main looper then delivers it and the PendingIntent it fires.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();

        // Registration depends on the permission granted above; without it, both shadows return
        // failed tasks.
        assertEquals(ListenableWorker.Result.success(), runScheduled(GeofenceRegistrationJobService.class));
        // nearest to the device's location first
        assertEquals(List.of("fence-Levent", "fence-Kizilay"), new ArrayList<>(PlayGeofencing.fences.keySet()));

        // The same fix is passed as the triggering location of the enter event.
        PlayGeofencing.transition(Geofence.GEOFENCE_TRANSITION_ENTER, "fence-Levent", here);
        assertEquals(ListenableWorker.Result.success(), runScheduled(GeofenceTransitionJobService.class));

        ServerState.GeofenceTransition entry = state.geofenceTransitions.get(0);
        assertEquals("fence-Levent", entry.geofenceId);
        // The server records the enter transition as ON_ENTER. Its deviceId must match the one
        // held by the SDK's device manager.
        assertEquals("ON_ENTER", entry.transitionType);
        assertEquals(AppConnectDeviceManagerProvider.getDeviceManager().getDevice().getDeviceId(), entry.deviceId);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Polls until any notification is posted. Its text must be the text field from the fence's
        // enter notification message.
        Notification shown = waitFor("the fence's notification", () -> {
            List<Notification> all = shadowOf(manager).getAllNotifications();
            return all.isEmpty() ? null : all.get(0);
        });
        assertEquals("Levent şubesine hoş geldiniz", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aSnapshotOfTheScreenReachesTheCollectorUnderItsViewEvent() throws Exception {
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        // waitFor keeps polling while lastViewId returns null, that is, until the screen's
        // viewStart is stored.
        String viewId = waitFor("the screen's view event", this::lastViewId);

        // the app builds the SDK without a snapshot config, so its screen tracker holds the no-op
        // client; this is the client that the SDK makes when a host enables snapshots for its package
        new AppConnectSnapshotClient().collectSnapshot(login, viewId);
        // Advancing the main looper's clock by the snapshot config's latency lets any capture that
        // the client posts with that delay run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConnect.getConfig().getAppConnectSnapshotConfig().getLatency()));

        // The server stores each snapshot under the viewId with .png appended.
        byte[] png = waitFor("the snapshot at the collector", () -> state.snapshots.get(viewId + ".png"));
        Bitmap shot = BitmapFactory.decodeByteArray(png, 0, png.length);
        View screen = login.getWindow().getDecorView();
        // Equal width and height mean the captured bitmap covers the whole decor view at one pixel
        // per pixel.
        assertEquals(screen.getWidth(), shot.getWidth());
        assertEquals(screen.getHeight(), shot.getHeight());
    }

    // ---- helpers

    private static ServerState.Geofence geofence(String id, double latitude, double longitude, String text) {
        ServerState.Geofence f = new ServerState.Geofence();
        f.id = id;
        // The id doubles as the name. The radius of 300 is what makes the fix near Levent fall
        // inside that fence.
        f.name = id;
        f.latitude = latitude;
        f.longitude = longitude;
        f.radius = 300;
        // The text is pasted into the JSON as is, so it must contain no double quote or backslash,
        // or parsing fails.
        f.enterNotifications.add(JsonParser.parseString("{\"pushId\":\"push-" + id + "\",\"scheduleId\":\"sch-1\","
                + "\"message\":{\"title\":\"Dijital Kasa\",\"text\":\"" + text + "\",\"actionType\":\"OPEN_APP\"}}").getAsJsonObject());
        return f;
    }

    /** The viewId of the last view event in the SDK's database, or null. */
    private String lastViewId() {
        String id = null;
        // Each call reads every stored row through a new DAO provider. Rows are taken in load
        // order, so a later viewStart overwrites an earlier id.
        for (EventSchemaDBObject o : new AppConnectDaoProvider().getEventSchemaDbObjectDao().loadAll()) {
            JsonObject e = JsonParser.parseString(o.getPayload()).getAsJsonObject();
            if ("viewStart".equals(e.get("eventName").getAsString()))
                id = e.getAsJsonObject("attributes").get("viewId").getAsString();
        }
        return id;
    }

    /**
     * Runs the work that the SDK enqueued under the worker's name as WorkManager runs it: with the
     * input data it was enqueued with, startWork on the main thread.
     */
    private ListenableWorker.Result runScheduled(Class<? extends ListenableWorker> service) throws Exception {
        WorkManagerImpl wm = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        ExecutorService background = Executors.newSingleThreadExecutor();
        Data input;
        try {
            // WorkManager enqueues in its background; its database is read off the main thread
            input = waitFor(service.getSimpleName() + " to be enqueued", () -> {
                try {
                    return background.submit(() -> {
                        // Looks up the work enqueued under the worker's simple name and takes the
                        // last entry, that is, the most recent enqueue, and its input data.
                        List<WorkSpec.IdAndState> ids = wm.getWorkDatabase().workSpecDao().getWorkSpecIdAndStatesForName(service.getSimpleName());
                        return ids.isEmpty() ? null : wm.getWorkDatabase().workSpecDao().getWorkSpec(ids.get(ids.size() - 1).id).input;
                    }).get();
                } catch (Exception e) {
                    // A failed or interrupted read aborts the wait instead of being treated as not
                    // yet enqueued.
                    throw new AssertionError(e);
                }
            });
        } finally {
            // The executor is shut down in finally, so a failed wait leaves no thread behind.
            background.shutdown();
        }
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.singletonList(service.getSimpleName()),
                new WorkerParameters.RuntimeExtras(), 0, wm.getConfiguration().getExecutor(), wm.getWorkTaskExecutor(),
                wm.getConfiguration().getWorkerFactory(), null, null);
        // startWork runs on the calling test thread. A ListenableWorker returns a future instead
        // of a result.
        ListenableFuture<ListenableWorker.Result> result = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(RuntimeEnvironment.getApplication(), service.getName(), params).startWork();
        // The future is polled until done, so the get that follows returns at once. A worker
        // failure is rethrown as an ExecutionException.
        waitUntil(service.getSimpleName() + " to end", result::isDone);
        return result.get();
    }

    private static boolean locationGranted() {
        // The permission is checked on the application itself, the same check both shadows make
        // before doing anything.
        return RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Play services' fused location provider: the platform's locations (Robolectric's
     * LocationManager) go to the requested PendingIntent as a LocationResult.
     */
    @Implements(FusedLocationProviderClient.class)
    public static class PlayFusedLocation {
        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callback) {
            // Without fine location the request returns a failed task holding a SecurityException,
            // and no listener is registered.
            if (!locationGranted())
                return Tasks.forException(new SecurityException("no location permission"));
            Context app = RuntimeEnvironment.getApplication();
            app.getSystemService(LocationManager.class).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    request.getInterval(), request.getSmallestDisplacement(), location -> {
                        try {
                            callback.send(app, 0, new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                                    LocationResult.create(Collections.singletonList(location))));
                        } catch (PendingIntent.CanceledException e) {
                            // A cancelled PendingIntent fails the test from inside the location
                            // callback.
                            throw new AssertionError(e);
                        }
                    }, Looper.getMainLooper());
            // Returns an already completed task, so callers see success at once.
            return Tasks.forResult(null);
        }
    }

    /**
     * Play services' geofencing: keeps the added geofences and the PendingIntent that their
     * transitions go to, and sends a transition there as a GeofencingEvent's intent.
     */
    @Implements(GeofencingClient.class)
    public static class PlayGeofencing {
        /**
         * LinkedHashMap keeps the order in which the SDK registered the fences. Re-adding an
         * existing request id replaces the geofence but keeps its first position.
         */
        static final Map<String, Geofence> fences = new LinkedHashMap<>();
        /**
         * Only the PendingIntent from the latest addGeofences call is kept; each call overwrites
         * it.
         */
        static PendingIntent transitions;

        @Implementation
        protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent callback) {
            // Without fine location the call fails with GEOFENCE_NOT_AVAILABLE, and nothing is
            // recorded.
            if (!locationGranted())
                return Tasks.forException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)));
            for (Geofence g : request.getGeofences())
                fences.put(g.getRequestId(), g);
            transitions = callback;
            return Tasks.forResult(null);
        }

        static void transition(int type, String fenceId, Location at) throws PendingIntent.CanceledException {
            // The fence must already be registered and transitions must be set, or this throws a
            // NullPointerException. The geofence from the request is cast to Parcelable to be
            // written out.
            Parcel p = Parcel.obtain();
            ((Parcelable) fences.get(fenceId)).writeToParcel(p, 0);
            // The marshalled bytes go in a one-element list under the geofence_list extra, next to
            // the transition type and the triggering location.
            ArrayList<byte[]> list = new ArrayList<>(Collections.singletonList(p.marshall()));
            p.recycle();
            transitions.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                    .putExtra("com.google.android.location.intent.extra.transition", type)
                    .putExtra("com.google.android.location.intent.extra.geofence_list", list)
                    .putExtra("com.google.android.location.intent.extra.triggering_location", at));
            // Idling the main looper lets the SDK handle the sent intent before the caller goes on
            // to run the transition worker.
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Resetter
        public static void reset() {
            fences.clear();
            transitions = null;
        }
    }
}
