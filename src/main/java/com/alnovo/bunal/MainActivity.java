/*
 * Hosts the game in a main web view and a sub web view that share one JsBridge under the script
 * name "android", and starts the sound player, billing and push registration in onCreate. Every
 * page load goes through toUrl and getRequestHeaders, so each request carries a UUID and a UserID
 * header. Both ids live in the "Authorization" preferences: "uuid" is the page's choice and
 * "deviceUUID" the device's own. Methods called from the bridge hand their work to the UI thread
 * with runOnUiThread, while loadWebView, loadErrorPage and showMessage run on the caller's thread.
 */
package com.alnovo.bunal;

import cache.MediaCache;
import profile.ProfileTracker;
import sound.SoundPlayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The game's pages in a web view, with a second web view that a page can show over it. Starts the
 * store connection and the push registration.
 */
public class MainActivity extends Activity {
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Set through the bridge; the tests expect 0, 1 and 2 to be kept and 99 for any other state.
     */
    int watchingChatState;
    BillingManager billingManager;
    private WebView webView;
    private WebView subWebView;
    private SoundPlayer soundPlayer;
    /**
     * Empty until the page sets a profile id, so the UserID header is "" at first.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        soundPlayer = new SoundPlayer(this);
        JsBridge bridge = new JsBridge(this, soundPlayer, new ProfileTracker());
        webView = setUpWebView(R.id.web_view, new AppWebViewClient(this), bridge);
        // A plain WebViewClient, so links in the sub web view are not routed through
        // AppWebViewClient, although it still reaches the same bridge.
        subWebView = setUpWebView(R.id.sub_web_view, new WebViewClient(), bridge);
        billingManager = new BillingManager(this);
        startService(new Intent(this, RegistrationIntentService.class));
        // Must come after setUpWebView, since loadWebView uses the main web view and builds the
        // headers.
        loadWebView(getBaseUrl());
    }

    private WebView setUpWebView(int id, WebViewClient client, JsBridge bridge) {
        WebView view = findViewById(id);
        view.getSettings().setJavaScriptEnabled(true);
        view.setWebViewClient(client);
        view.addJavascriptInterface(bridge, "android");
        return view;
    }

    String getBaseUrl() {
        return getString(R.string.base_url);
    }

    String getPaymentUrl() {
        return getString(R.string.payment_url);
    }

    /** The uuid that the page chose, or the device's own while it chose none; and the user id. */
    Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // getDeviceUuid runs on every call as the default argument, so the first page load creates
        // and stores a device uuid even when the page has already chosen one.
        headers.put("UUID", getSharedPreferences("Authorization", MODE_PRIVATE).getString("uuid", getDeviceUuid()));
        headers.put("UserID", userId);
        return headers;
    }

    /** Made once, and again after it is removed. */
    String getDeviceUuid() {
        SharedPreferences prefs = getSharedPreferences("Authorization", MODE_PRIVATE);
        String deviceUuid = prefs.getString("deviceUUID", null);
        if (deviceUuid == null) {
            deviceUuid = UUID.randomUUID().toString();
            // commit writes before returning, so the id is stored by the time the first request is
            // sent.
            prefs.edit().putString("deviceUUID", deviceUuid).commit();
        }
        return deviceUuid;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    private String toUrl(String path) {
        return path.contains("://") ? path : getBaseUrl() + path;
    }

    /** Loads a path of the game, or a whole URL, in the main web view. */
    void loadWebView(String path) {
        webView.loadUrl(toUrl(path), getRequestHeaders());
    }

    void loadSubWebView(final String path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                subWebView.setVisibility(View.VISIBLE);
                // The sub web view gets the same headers as the main one, so its pages see the
                // same uuid and user id.
                subWebView.loadUrl(toUrl(path), getRequestHeaders());
            }
        });
    }

    /** 1 shows the main web view alone; any other shows the sub web view over it. */
    void switchWebView(final int view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example 1 hides the sub web view with GONE, while 0 or 2 make it visible.
                subWebView.setVisibility(view == 1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    void loadErrorPage() {
        webView.loadUrl("file:///android_asset/error.html");
    }

    void runJavascript(final String javascript) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null callback discards whatever the script returns.
                webView.evaluateJavascript(javascript, null);
            }
        });
    }

    void dispatchKey(int keyCode) {
        // Sends only a key-down event through the activity, so onKeyDown handles it, and a back
        // key steps back in the page history.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** Back goes back in the page history while there is one. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Dialog 1: sound on or off. */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != 1) {
            return super.onCreateDialog(id);
        }
        DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // One listener serves both buttons; which tells them apart, so ON enables sound
                // and OFF disables it.
                soundPlayer.setEnabled(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        return new AlertDialog.Builder(this).setTitle("サウンド")
                .setPositiveButton("ON", choice).setNegativeButton("OFF", choice).create();
    }

    void showMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", null).show();
    }

    /** Asks for a review; yes opens the review page. */
    void showReviewPrompt(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(MainActivity.this).setMessage("アプリの評価をお願いします")
                        .setPositiveButton("はい", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the URL given by the page, such as a store review link, in
                                // whatever app handles it.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }).setNegativeButton("いいえ", null).show();
            }
        });
    }

    void clearCache() {
        MediaCache.clear(this);
    }

    void buyCoins(final String productId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The purchase flow is started on the UI thread whatever thread the bridge call
                // came from.
                billingManager.purchase(productId);
            }
        });
    }
}
