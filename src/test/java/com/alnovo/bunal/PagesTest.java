/*
 * Drives navigation through the client and the bridge and checks what each call loads, which web
 * view it uses, and which external views it opens, using the shadow web views and the activity's
 * started intents.
 */
package com.alnovo.bunal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class PagesTest extends AppTest {

    private void assertViewed(String url) {
        // Takes the next activity the app started and checks that it views exactly the given URL.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void linkStaysInTheAppWithHeaders() {
        // true means the client handled the link itself, loading it in the main web view with the
        // app's headers.
        assertTrue(client.shouldOverrideUrlLoading(null, activity.getBaseUrl() + "mypage?id=3"));
        assertEquals(activity.getBaseUrl() + "mypage?id=3", page.getLastLoadedUrl());
        assertEquals(activity.getDeviceUuid(), page.getLastAdditionalHttpHeaders().get("UUID"));
        // No profile id has been set, so UserID is sent as an empty string.
        assertEquals("", page.getLastAdditionalHttpHeaders().get("UserID"));
    }

    @Test
    public void mailLinkAndLoadErrorLeaveThePage() {
        client.shouldOverrideUrlLoading(null, "mailto:support@example.com");
        assertViewed("mailto:support@example.com");

        // -2 is WebViewClient's host lookup error; any failure of the page load shows the bundled
        // error page.
        client.onReceivedError(null, -2, "host lookup", activity.getBaseUrl());
        assertEquals("file:///android_asset/error.html", page.getLastLoadedUrl());
    }

    @Test
    public void bridgeRedirectsAndGoesBack() {
        // The URL already has a scheme, so it is loaded without the base URL.
        bridge.redirect("http://example.com/news");
        assertEquals("http://example.com/news", page.getLastLoadedUrl());

        page.setCanGoBack(true);
        bridge.browserBack();
        // The back navigation is posted to the UI thread, so the looper must run before it shows.
        idle();
        assertEquals(1, page.getGoBackInvocations());
    }

    @Test
    public void subWebViewShowsPageThenHides() {
        WebView sub = activity.findViewById(R.id.sub_web_view);
        bridge.loadDisplaySubWebView("event/1");
        assertEquals(View.VISIBLE, sub.getVisibility());
        ShadowWebView subPage = shadowOf(sub);
        assertEquals(activity.getBaseUrl() + "event/1", subPage.getLastLoadedUrl());
        // The sub page is loaded beside the main one; the main web view stays on the top page.
        assertEquals(activity.getBaseUrl(), page.getLastLoadedUrl());

        bridge.hideSubWebView();
        assertEquals(View.GONE, sub.getVisibility());
    }

    @Test
    public void browserAndReviewPromptOpenUrls() {
        bridge.openUrlByBrowser("https://example.com/help");
        assertViewed("https://example.com/help");

        bridge.openEvaluatePopup("market://details?id=com.alnovo.bunal");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click hands the view intent to the looper, which must run first.
        idle();
        assertViewed("market://details?id=com.alnovo.bunal");
    }

    @Test
    public void setDeviceFillsDeviceField() {
        bridge.setDevice();
        // The device field receives the brand, manufacturer and model, separated by spaces.
        assertEquals("$('#sys-device').val('" + Build.BRAND + " " + Build.MANUFACTURER + " " + Build.MODEL + "');",
                page.getLastEvaluatedJavascript());
    }
}
