/*
 * Exposes methods to page JavaScript and forwards each call to MainActivity, SoundPlayer or
 * ProfileTracker. Sound calls use channel 0 for background sound, 1 for effects and 2 for voices,
 * and play and stop use the same numbers. Account calls edit the "Authorization" preferences file,
 * keeping "uuid" and "deviceUUID" as separate keys. Back navigation and redirects are moved onto
 * the UI thread, while most other calls act directly on the thread that invoked them.
 */
package com.alnovo.bunal;

import debug.DebugLogger;
import profile.ProfileTracker;
import sound.SoundPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import java.util.Locale;

class JsBridge {

    private MainActivity activity;
    private SoundPlayer soundPlayer;
    private ProfileTracker profileTracker;
    /**
     * new Handler() binds to the Looper of the thread that builds the bridge, so construction must
     * happen on a thread that has one.
     */
    private Handler handler = new Handler();

    public JsBridge(MainActivity activity, SoundPlayer soundPlayer, ProfileTracker profileTracker) {
        this.activity = activity;
        this.soundPlayer = soundPlayer;
        this.profileTracker = profileTracker;
    }

    @JavascriptInterface
    public void browserBack() {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // Posting through the handler makes the back key run on that Looper's thread
                // rather than on the thread that called from JavaScript.
                JsBridge.this.activity.dispatchKey(KeyEvent.KEYCODE_BACK);
            }
        });
    }

    @JavascriptInterface
    public void changeSound() {
        this.activity.showDialog(1);
    }

    @JavascriptInterface
    public void clearCache() {
        this.activity.clearCache();
    }

    @JavascriptInterface
    public void deleteAppAccount() {
        // commit writes synchronously, so "deviceUUID" is already gone when getDeviceUuid runs.
        // After that call the WebView is sent to the base URL.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("Authorization", Context.MODE_PRIVATE).edit();
        editor.remove("deviceUUID");
        editor.commit();
        this.activity.getDeviceUuid();
        redirect(this.activity.getBaseUrl());
    }

    @JavascriptInterface
    public void deleteUUID() {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("Authorization", Context.MODE_PRIVATE).edit();
        // Only "uuid" is removed here. "deviceUUID" stays, unlike in deleteAppAccount.
        editor.remove("uuid");
        editor.commit();
    }

    @JavascriptInterface
    public void hideSubWebView() {
        this.activity.switchWebView(1);
        DebugLogger.log("hideSubWebView");
    }

    @JavascriptInterface
    public void loadDisplaySubWebView(String url) {
        this.activity.loadSubWebView(url);
        DebugLogger.log("loadSubWebView");
    }

    @JavascriptInterface
    public void openEvaluatePopup(String url) {
        this.activity.showReviewPrompt(url);
    }

    @JavascriptInterface
    public void openUrlByBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void playEffect(String key) {
        this.soundPlayer.play(1, key.toLowerCase(Locale.getDefault()));
    }

    @JavascriptInterface
    public void playSound(String key, boolean isLoop) {
        this.soundPlayer.play(0, key.toLowerCase(Locale.getDefault()), isLoop);
    }

    @JavascriptInterface
    public void playVoice(String key) {
        this.soundPlayer.play(2, key);
    }

    @JavascriptInterface
    public void purchase(final String productId) {
        this.activity.buyCoins(productId);
    }

    @JavascriptInterface
    public void redirect(final String url) {
        // Loading runs on the UI thread. deleteAppAccount relies on this as well when it calls
        // redirect.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JsBridge.this.activity.loadWebView(url);
            }
        });
    }

    @JavascriptInterface
    public void setDevice() {
        // The value put into #sys-device is brand, manufacturer and model joined by single spaces,
        // for example "Brand Maker Model".
        this.activity.runJavascript("$('#sys-device').val('" + (Build.BRAND + " " + Build.MANUFACTURER + " " + Build.MODEL) + "');");
    }

    @JavascriptInterface
    public void setProfileUserId(String userId) {
        this.activity.setUserId(userId);
        // The same id goes to both the activity and the profile tracker.
        this.profileTracker.setUserId(userId);
    }

    @JavascriptInterface
    public void setWatchingChat(String str) {

        // The strings "0", "1" and "2" map to the same numbers, and any other string, such as "3"
        // or "", maps to 99. A null argument throws at equals.
        if (str.equals("0")) {
            this.activity.watchingChatState = 0;
        } else if (str.equals("1")) {
            this.activity.watchingChatState = 1;
        } else if (str.equals("2")) {
            this.activity.watchingChatState = 2;
        } else {
            this.activity.watchingChatState = 99;
        }
    }

    @JavascriptInterface
    public void stopSE(String key) {
        this.soundPlayer.stop(1, key);
    }

    @JavascriptInterface
    public void stopSEAll() {
        // This differs from stopSE only by passing null as the key.
        this.soundPlayer.stop(1, null);
    }

    @JavascriptInterface
    public void stopSound() {
        this.soundPlayer.stopAll();
    }

    @JavascriptInterface
    public void stopVoice(String key) {
        this.soundPlayer.stop(2, key);
    }

    @JavascriptInterface
    public void stopVoiceAll() {
        this.soundPlayer.stop(2, null);
    }

    @JavascriptInterface
    public void updateEffectVolume(String volume) {
        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null. The value is passed on without any range check, and the
        // same holds for the other two volumes.
        this.soundPlayer.setEffectVolume(Float.parseFloat(volume));
    }

    @JavascriptInterface
    public void updateSoundVolume(String volume) {
        this.soundPlayer.setSoundVolume(Float.parseFloat(volume));
    }

    @JavascriptInterface
    public void updateVoiceVolume(String volume) {
        this.soundPlayer.setVoiceVolume(Float.parseFloat(volume));
    }

    @JavascriptInterface
    public void userChange(String uuid) {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("Authorization", Context.MODE_PRIVATE).edit();
        // The new uuid replaces any stored value, and commit writes it before the method returns.
        editor.putString("uuid", uuid);
        editor.commit();
    }
}
