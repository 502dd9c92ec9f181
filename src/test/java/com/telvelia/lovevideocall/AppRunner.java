/*
 * Base class for the Robolectric tests. Before each test it resets the shared static state and
 * points the config URL at local port 9, so a fetch a screen starts on its own is expected to fail
 * unless a test serves a config. serve runs a local HTTP server on a free port, and loadConfig
 * drives a real fetch through it. waitFor drains the main looper while polling, which lets results
 * posted back from worker threads arrive. After each test the server is stopped.
 */
package com.telvelia.lovevideocall;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telvelia.lovevideocall.network.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs the app as its launcher does, follows the screens that it starts, and serves
 * a config on 127.0.0.1 in place of the config server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {

    private HttpServer server;

    @Before
    public void resetApp() {
        // Static fields outlive each test in the same process, so each one is set back to its
        // start value here.
        AppState.nextScreen = "";
        AppPrefs.configEntries = null;
        BlockNotice.status = "";
        BlockNotice.message = null;
        AppPrefs.configUrl = "http://127.0.0.1:9/config.json";
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    static String stubConfig() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/config-server/config.json")), StandardCharsets.UTF_8);
    }

    /** Serves the body on 127.0.0.1 and points AppPrefs.configUrl at it. */
    void serve(final String body) throws Exception {
        // Port 0 asks the system for a free port. The actual port is read back below to build the
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config.json", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 encoding, not the string length,
            // so non-ASCII text is not cut short.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        AppPrefs.configUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";
    }

    /** Fetches the body as the app's config, through BaseActivity.onNetworkAvailable. */
    void loadConfig(String body) throws Exception {
        serve(body);
        Robolectric.buildActivity(BaseActivity.class).create().get().onNetworkAvailable();
        // configEntries is set only by a successful fetch, so this waits out both the worker
        // thread and its main-thread post. A failing fetch makes the test time out.
        waitFor(() -> AppPrefs.configEntries != null);
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls for up to 10 seconds, running every queued main-looper task before each check,
        // because Robolectric's paused looper does not run posted tasks on its own.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The next intent that the app started, waiting for it. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        // The one-element array carries the value out of the lambda.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the app starts the screen, skipping other intents, and opens it. */
    static <T extends Activity> T opened(Class<T> screen) {
        Intent intent;
        do {
            intent = nextStarted();
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(screen.getName()));
        return open(screen, intent);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start, postCreate and resume, then makes it
        // visible, so receivers registered in onResume are live.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the app as the launcher does. */
    static Activity launch() throws Exception {
        // The launcher intent comes from the manifest and picks the start screen, so callers don't
        // name it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(intent);
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
