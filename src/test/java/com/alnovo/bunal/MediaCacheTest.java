/*
 * Checks that AppWebViewClient downloads images and voices into MediaCache when the page loads
 * them, serves cached images in place of network requests, ignores other file types, and that the
 * bridge's clearCache empties the cache.
 */
package com.alnovo.bunal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import cache.MediaCache;

public class MediaCacheTest extends AppTest {

    @Before
    public void start() throws Exception {
        // The server must be running because the downloads fetch the real files from it.
        serve();
    }

    private WebResourceResponse intercept(String url) {
        // The proxy answers every call with the parsed URL, which is enough for getUrl, the only
        // call needed here.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { WebResourceRequest.class }, (proxy, method, args) -> Uri.parse(url));
        return client.shouldInterceptRequest(null, request);
    }

    @Test
    public void loadedImageIsCachedThenServedFromCache() throws Exception {
        String url = activity.getBaseUrl() + "img/a.png";
        // Before the download nothing is cached, so the request is left to the network.
        assertNull(intercept(url));
        client.onLoadResource(null, url);
        File cached = MediaCache.getImageFile(activity, "img/a.png");
        // The download runs on another thread; the cached file only appears after the rename, so
        // once it exists its content is complete.
        await(cached::exists);

        WebResourceResponse response = intercept(url);
        assertEquals("image/png", response.getMimeType());
        assertArrayEquals(new byte[] { 1, 2, 3 }, response.getData().readAllBytes());
    }

    @Test
    public void voiceIsCachedOtherUrlsAreNot() throws Exception {
        int served = server.requests.size();
        client.onLoadResource(null, activity.getBaseUrl() + "voice/v.mp3");
        await(MediaCache.getVoiceFile(activity, "voice/v.mp3")::exists);

        client.onLoadResource(null, activity.getBaseUrl() + "js/app.js");
        // Waits so that a download would have reached the server if one were started; the count
        // must rise by the voice request alone.
        Thread.sleep(100);
        assertEquals(served + 1, server.requests.size());
    }

    @Test
    public void jpegMimeTypeAndClearCache() throws Exception {
        File jpeg = MediaCache.getImageFile(activity, "img/b.jpg");
        jpeg.getParentFile().mkdirs();
        // Writing straight into the cache needs no server and shows that serving depends only on
        // the file being present.
        Files.write(jpeg.toPath(), new byte[] { 9 });
        assertEquals("image/jpeg", intercept(activity.getBaseUrl() + "img/b.jpg").getMimeType());

        bridge.clearCache();
        assertFalse(jpeg.exists());
        assertNull(intercept(activity.getBaseUrl() + "img/b.jpg"));
    }
}
