/*
 * Launches MainActivity before every test and exposes, through Robolectric shadows, its main web
 * view, the AppWebViewClient and the bridge registered as "android". The game server and its
 * folder are static, so one server and its files are created once and shared by every test in the
 * JVM. Tests that expect work on the app's own threads poll with await, which keeps running the
 * main looper so that posted UI work happens.
 */
package com.alnovo.bunal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import server.GameServer;

/** Launches MainActivity and reaches the web view, client and bridge that it set up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The stand-in game server, serving a folder with one image and one voice. */
    static GameServer server;
    static File folder;

    MainActivity activity;
    ShadowWebView page;
    AppWebViewClient client;
    JsBridge bridge;

    @Before
    public void launch() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        page = shadowOf((WebView) activity.findViewById(R.id.web_view));
        client = (AppWebViewClient) page.getWebViewClient();
        // The same bridge object serves both web views, so taking it from the main view covers
        // calls that affect the sub view.
        bridge = (JsBridge) page.getJavascriptInterface("android");
    }

    /** Starts the stand-in server once, for the tests that reach it. */
    void serve() throws Exception {
        // Only the first call creates the folder and starts the server; later calls reuse them.
        if (server == null) {
            folder = Files.createTempDirectory("www").toFile();
            new File(folder, "img").mkdir();
            new File(folder, "voice").mkdir();
            Files.write(new File(folder, "img/a.png").toPath(), new byte[] { 1, 2, 3 });
            Files.write(new File(folder, "voice/v.mp3").toPath(), new byte[] { 4, 5 });
            startServer();
        }
    }

    void startServer() throws Exception {
        // Listens on the port of the app's base URL, so the app's requests reach this server;
        // calling it again after a stop starts a new server over the same folder.
        server = new GameServer(Uri.parse(activity.getBaseUrl()).getPort(), folder);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done, while the app's own threads work. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with a 10 ms sleep, about ten seconds, then fails if the
        // condition still does not hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
