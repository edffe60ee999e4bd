/*
 * Tests the analytics SDK's engagement features in the bank build. A push is fed straight to the
 * SDK's messaging service, in-app messages and a goal are served from ServerState.inAppMessages,
 * and the inbox client is checked. The SDK works on its own background threads, so waits repeat
 * the trigger event every 25th poll until it has subscribed, and idle the main looper so its
 * activities start. Events the SDK queues reach the server only when dispatch runs its worker by
 * hand; state.collected then holds them by event name with their attributes.
 */
package com.miralix.android.divvydrive.builds.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.AppTest;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.event.AppConnectEventDispatchJobService;
import com.valranix.appconnect.sdk.core.event.EventBuilder;
import com.valranix.appconnect.sdk.iamessaging.InAppMessageActivity;
import com.valranix.appconnect.sdk.inbox.InboxMessage;
import com.valranix.appconnect.sdk.push.AppConnectFCMListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import divvyserver.ServerState;

/**
 * The SDK's engagement parts in the bank's build: push notifications, and what the collector
 * stand-in serves back to the SDK (in-app messages, the inbox, goals).
 */
@Config(application = SdkEventsTest.FreshStart.class)
public class SdkEngageTest extends AppTest {

    @Test
    public void aPushIsShownAndItsOpeningDismissalAndButtonAreReported() throws Exception {
        // The log-in screen is launched first so the app is running when the push arrives.
        launch(Giris_Sayfasi.class, null);
        Bundle data = new Bundle();
        data.putString("pushId", "push-7");
        data.putString("scheduleId", "sch-3");
        data.putString("title", "Kampanya");
        data.putString("text", "Dijital Kasa'da yeni alan");
        data.putString("actionType", "OPEN_APP");
        // buttons holds a JSON array in a string, here one button b1 with action NOTHING, which
        // should become the notification's single action.
        data.putString("buttons", "[{\"buttonId\":\"b1\",\"text\":\"Bak\",\"action\":\"NOTHING\"}]");
        AppConnectFCMListenerService service = Robolectric.setupService(AppConnectFCMListenerService.class);
        // onMessageReceived is called directly, with a RemoteMessage built from the bundle, as
        // Firebase messaging would deliver it.
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Null while the manager holds no notification; otherwise the first posted one is taken.
        Notification shown = waitFor("the SDK's notification", () -> {
            List<Notification> all = shadowOf(manager).getAllNotifications();
            return all.isEmpty() ? null : all.get(0);
        });
        assertEquals("Kampanya", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, shown.actions.length);
        assertEquals("Bak", shown.actions[0].title.toString());

        // Sending the content intent acts as opening the notification; the main looper must run
        // before the started activity is recorded.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("opening the notification starts the app", opened);
        assertEquals(Giris_Sayfasi.class.getName(), opened.getComponent().getClassName());
        // The delete intent and the action's intent act as a dismissal and a button press; after
        // the looper idles, dispatch sends all queued events.
        shown.deleteIntent.send();
        shown.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        dispatch();

        // Each of the four events must have reached the server with the push's id push-7 as
        // notificationId.
        for (String name : new String[]{"notificationReceived", "notificationOpen", "notificationDismiss", "notificationButtonClick"}) {
            List<ServerState.Collected> c = state.collected(name);
            assertFalse("the collector holds no " + name, c.isEmpty());
            assertEquals("push-7", c.get(0).attributes().get("notificationId").getAsString());
        }
        assertEquals("b1", state.collected("notificationButtonClick").get(0).attributes().get("buttonId").getAsString());
    }

    @Test
    public void anInAppMessageOfTheCollectorShowsOnItsEventAndItsButtonClickIsReported() throws Exception {
        // This message has handledOutsideSdk false, unlike the inbox test's.
        state.inAppMessages.add(inAppMessage("iam-1", false));
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        // Waiting for an inapp-messages request means the SDK has asked for the messages before
        // their event is raised.
        waitUntil("the SDK to fetch the in-app messages", () -> state.requestCount("inapp-messages") > 0);

        InAppMessageActivity shown = showOnItsEvent(login);
        assertTrue(shows(shown, "Dijital Kasa'da yeni alan"));
        // The button is found by its text and tapped rather than called, so the SDK's own listener
        // reports the click.
        View button = waitFor("its button", () -> findByText(shown.getWindow().getDecorView(), "Tamam"));
        tap(button);
        dispatch();

        ServerState.Collected click = state.collected("inAppMessageButtonClick").get(0);
        assertEquals("iam-1", click.attributes().get("inappMessageId").getAsString());
        // ok is the buttonId of the message's only button.
        assertEquals("ok", click.attributes().get("buttonId").getAsString());
    }

    @Test
    public void theInboxListsTheCollectorsMessageAndAStoredPushWhichIsMarkedRead() throws Exception {
        state.inAppMessages.add(inAppMessage("iam-2", true));
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        // The inbox is enabled after the launch and before the push below is received.
        AppConnect.getConfig().getAppConnectInboxConfig().setEnabled(true);
        waitUntil("the SDK to fetch the in-app messages", () -> state.requestCount("inapp-messages") > 0);
        Bundle data = new Bundle();
        data.putString("pushId", "push-9");
        data.putString("title", "Kasa");
        data.putString("text", "Yeni dosya");
        data.putString("actionType", "NOTHING");
        data.putString("store", "true");
        data.putString("source", "Connect");
        Robolectric.setupService(AppConnectFCMListenerService.class).onMessageReceived(new RemoteMessage(data));

        // tries sits in an array so the lambda can change it; the event is raised on polls 0, 25,
        // 50 and so on, not on each poll.
        int[] tries = {0};
        List<InboxMessage> inbox = waitFor("both messages in the inbox", () -> {
            // the SDK subscribes to the trigger once the collector's answer is handled in its background
            if (tries[0]++ % 25 == 0)
                AppConnectController.getInstance().customEvent(login, new EventBuilder("BeginDownload").build());
            List<InboxMessage> all = inboxMessages();
            // The list is returned only when it holds exactly two, so one message alone keeps the
            // wait going.
            return all.size() == 2 ? all : null;
        });
        InboxMessage push = null;
        // Any message not of type PUSH-MESSAGE must be iam-2; push keeps the last push-type
        // message found.
        for (InboxMessage m : inbox)
            if ("PUSH-MESSAGE".equals(m.getType()))
                push = m;
            else
                assertEquals("iam-2", m.getPayload().getInAppMessage().getMessageId());
        assertNotNull(push);
        assertEquals("UNREAD", push.getStatus());

        CompletableFuture<InboxMessage> read = new CompletableFuture<>();
        // readMessage answers through its callback, which completes the future with the message as
        // updated.
        AppConnect.getInboxClient().readMessage(push.getId(), read::complete);
        assertEquals("READ", waitFor("the read message", () -> read.getNow(null)).getStatus());
        // Afterwards every listed message must be READ, the in-app one included.
        for (InboxMessage m : inboxMessages())
            assertEquals("READ", m.getStatus());
    }

    @Test
    public void aGoalOfAShownInAppMessageCompletesOnItsEventAndIsReported() throws Exception {
        JsonObject message = inAppMessage("iam-3", false);
        // cnrules gives the message one goal, goal-1, with EndDownload as its event; cwd is passed
        // through as given.
        message.add("cnrules", JsonParser.parseString("[{\"gid\":\"goal-1\",\"cen\":\"EndDownload\",\"cwd\":600000}]"));
        state.inAppMessages.add(message);
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        waitUntil("the SDK to fetch the in-app messages", () -> state.requestCount("inapp-messages") > 0);
        // The goal belongs to a message that has been shown, so the message is shown first.
        showOnItsEvent(login);

        int[] tries = {0};
        waitUntil("the goal to be achieved", () -> {
            // the goal is stored and subscribed to in the SDK's background; its event is repeated until then
            if (tries[0]++ % 25 == 0)
                AppConnectController.getInstance().customEvent(login, new EventBuilder("EndDownload").build());
            try {
                // Each poll runs the dispatch worker so a goalAchieved event queued since the last
                // poll reaches the server; checked exceptions become AssertionError because the
                // lambda cannot throw them.
                dispatch();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return !state.collected("goalAchieved").isEmpty();
        });

        JsonObject goal = state.collected("goalAchieved").get(0).attributes();
        assertEquals("goal-1", goal.get("gid").getAsString());
        // eid is the id of the message that owns the goal.
        assertEquals("iam-3", goal.get("eid").getAsString());
        assertEquals("EndDownload", goal.get("cen").getAsString());
    }

    // ---- helpers

    /**
     * Raises the message's trigger event until the SDK, which subscribes to it once the collector's
     * answer is handled in its background, starts the in-app message's activity; then starts it.
     */
    private InAppMessageActivity showOnItsEvent(Giris_Sayfasi login) {
        int[] tries = {0};
        Intent started = waitFor("the in-app message's activity", () -> {
            if (tries[0]++ % 25 == 0)
                AppConnectController.getInstance().customEvent(login, new EventBuilder("BeginDownload").build());
            // Idling the main looper lets posted work start the activity before the check.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes each intent it returns, so other activities started
            // while waiting are dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(InAppMessageActivity.class.getName()) ? next : null;
        });
        // Robolectric builds the activity with the recorded intent and setup runs it through
        // create, start and resume.
        return Robolectric.buildActivity(InAppMessageActivity.class, started).setup().get();
    }

    /** An in-app message as the collector serves it: shown on BeginDownload, kept for the inbox. */
    private static JsonObject inAppMessage(String id, boolean handledOutsideSdk) {
        // The id is put into the JSON text as it is, so it must need no escaping. The en content
        // matches defaultLanguage and holds one button, ok, labelled Tamam, with the DISMISS
        // action.
        return JsonParser.parseString("{\"inappMessageId\":\"" + id + "\",\"defaultLanguage\":\"en\",\"handledOutsideSDK\":" + handledOutsideSdk
                + ",\"triggers\":[{\"eventName\":\"BeginDownload\"}],\"inboxConfig\":{\"store\":true},"
                + "\"contents\":[{\"language\":\"en\",\"title\":\"Kampanya\",\"text\":\"Dijital Kasa'da yeni alan\",\"buttonsEnabled\":true,"
                + "\"buttons\":[{\"buttonId\":\"ok\",\"text\":\"Tamam\",\"action\":\"DISMISS\"}]}]}").getAsJsonObject();
    }

    /** The inbox as the SDK's client lists it (its callback comes on the main looper). */
    private List<InboxMessage> inboxMessages() {
        CompletableFuture<List<InboxMessage>> all = new CompletableFuture<>();
        AppConnect.getInboxClient().getMessages(all::complete);
        // getNow(null) stays null until the callback has completed the future.
        return waitFor("the inbox's list", () -> all.getNow(null));
    }

    private static View findByText(View v, String text) {
        // Searches depth-first in child order and returns the first TextView whose whole text
        // equals the given one, or null when none does.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findByText(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Runs the SDK's event dispatch worker as WorkManager runs it (as SdkEventsTest does). */
    private void dispatch() throws Exception {
        WorkManagerImpl wm = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        Class<?> service = AppConnectEventDispatchJobService.class;
        // The input carries attemptNo 1 and the tag is the worker's simple class name; the
        // executors and worker factory come from the running WorkManager's configuration.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), new Data.Builder().putInt("attemptNo", 1).build(),
                Collections.singletonList(service.getSimpleName()), new WorkerParameters.RuntimeExtras(), 0,
                wm.getConfiguration().getExecutor(), wm.getWorkTaskExecutor(), wm.getConfiguration().getWorkerFactory(), null, null);
        // The default factory creates the worker from the class name given.
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(RuntimeEnvironment.getApplication(), service.getName(), params);
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            // doWork runs on a thread of its own, off the thread the test runs on, and get blocks
            // until it returns; the result must be success.
            assertEquals(ListenableWorker.Result.success(), background.submit(((androidx.work.Worker) worker)::doWork).get());
        } finally {
            // shutdown in finally ends the thread even when the worker throws or the assertion
            // fails.
            background.shutdown();
        }
    }
}
