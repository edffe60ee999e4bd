package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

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
    protected DivvyServer server;
    protected ServerState state;
    protected final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new DivvyServer();
        state = server.state();
        server.start(PORT, new File(System.getProperty("stub.server.keystore")), "changeit");
    }

    @After
    public void stopServer() {
        server.stop();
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

    protected <T> T waitFor(String what, Supplier<T> value) {
        Object[] found = new Object[1];
        waitUntil(what, () -> (found[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) found[0];
        return t;
    }

    /** Waits for the activity to start the next one of the class, and starts it as Android would. */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = waitFor(cls.getSimpleName() + " to be started", () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(cls.getName())))
                i = shadowOf(from).getNextStartedActivity();
            return i;
        });
        return launch(cls, next);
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

    protected static void assertRequests(ServerState state, String op, int count) {
        assertEquals("requests of " + op, count, state.requestCount(op));
    }
}
