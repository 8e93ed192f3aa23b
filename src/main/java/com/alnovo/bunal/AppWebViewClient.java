/*
 * Connects a WebView to a local media cache and routes navigation through MainActivity. When a
 * resource loads, image and voice URLs whose cache file is missing are queued for download on the
 * activity's executor. Later requests for a cached image are answered from that file instead of
 * the network. Mail links go to an external app, and every other navigation goes to
 * activity.loadWebView with the base URL removed. Any load error makes the activity show its error
 * page.
 */
package com.alnovo.bunal;

import cache.CacheDownloadTask;
import cache.MediaCache;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

class AppWebViewClient extends WebViewClient {
    /**
     * The owning activity supplies the base URL, the executor, the page loaders and the error
     * page.
     */
    private MainActivity activity;

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    // Downloads images and voices that are not cached yet; the full URL is fetched, the stripped path names the file
    @Override
    public void onLoadResource(WebView view, String url) {
        String path = url.replaceAll(this.activity.getBaseUrl(), "");
        File outFile;
        if (MediaCache.isImageUrl(path)) {
            outFile = MediaCache.getImageFile(activity, path);
            if (!outFile.exists()) {
                Log.d("com.alnovo.bunal", "Save cache: " + outFile.getPath());
                // The download runs on the executor, not on the WebView callback. A file that
                // exists counts as cached, so a URL is never queued again once its file is
                // present.
                this.activity.executor.submit(new CacheDownloadTask(url, outFile));
            }
        } else if (MediaCache.isVoiceUrl(path)) {
            outFile = MediaCache.getVoiceFile(activity, path);
            if (!outFile.exists()) {
                Log.d("com.alnovo.bunal", "Save voice: " + outFile);
                this.activity.executor.submit(new CacheDownloadTask(url, outFile));
            }
        } else {
            super.onLoadResource(view, path);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        webView.scrollBy(0, 0);
        url.replaceAll(this.activity.getBaseUrl(), "");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d("com.alnovo.bunal", "Load to WebView: " + url);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Every reported error, whatever its code or URL, replaces the content with the activity's
        // error page.
        this.activity.loadErrorPage();
    }

    // Serves images that are already cached from local storage
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (MediaCache.isImageUrl(url)) {
            // The file name is derived from the same stripped path as in onLoadResource, so a file
            // written by a CacheDownloadTask is found here.
            File cacheFile = MediaCache.getImageFile(activity, url.replaceAll(this.activity.getBaseUrl(), ""));
            if (cacheFile.exists()) {
                // The type is chosen only by suffix: "a.png" gives image/png, and any other image
                // URL, such as "a.jpg", is labelled image/jpeg.
                String mimeType = url.endsWith(".png") ? "image/png" : "image/jpeg";
                try {
                    FileInputStream stream = new FileInputStream(cacheFile);
                    return new WebResourceResponse(mimeType, null, stream);
                } catch (FileNotFoundException e) {
                    // If the file disappears between the exists check and the open, the request
                    // falls through to the default network load.
                    e.printStackTrace();
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.d("com.alnovo.bunal", "Call shouldOverrideUrlLoading: " + url);
        // Mail links are handed to an external app
        if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            this.activity.startActivity(intent);
            return true;
        }
        // Returning true after loadWebView stops the WebView from navigating by itself, so all
        // page changes go through the activity.
        String path = url.replaceAll(this.activity.getBaseUrl(), "");
        this.activity.loadWebView(path);
        return true;
    }
}
