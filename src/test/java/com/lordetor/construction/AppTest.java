package com.lordetor.construction;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lordetor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in and points the app's plain-HTTP requests at it, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // xUtils keeps the first Application it was given, and the databases it opened; each test has a new one
        Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
        // Point xUtils at this test's Application; otherwise x.app() would still be an earlier
        // test's.
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        // Drop the cached database managers so databases are opened again for the new Application.
        Field daos = Class.forName("org.xutils.db.DbManagerImpl").getDeclaredField("DAO_MAP");
        daos.setAccessible(true);
        ((java.util.Map<?, ?>) daos.get(null)).clear();
        server = StubServer.start();
        // Plain-HTTP requests go to the test server through the proxy, whatever host the base URL
        // names. HTTPS requests are not redirected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (the server's answer has arrived). */
    protected void waitFor(BooleanSupplier condition) {
        // Ten-second limit; the assertion message carries the latest toast, which usually says why
        // the answer failed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            // Runs callbacks posted to the main thread. The sleep gives the server and the xUtils
            // worker threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs what the last step posted, even when the condition held at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForToast(String text) {
        // Only the latest toast counts; an earlier one with this text that was already replaced
        // does not match.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, resume and makes the activity visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity started from this one, built and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the intent off the shadow's queue, so a second call sees the next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), cls.getName().equals(intent.getComponent().getClassName()));
        return start(cls, intent);
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        // xUtils drops a click that comes within 300 ms of the one before: a user pauses between clicks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        // Runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
