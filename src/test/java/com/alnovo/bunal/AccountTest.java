/*
 * Checks through the bridge how the UUID and UserID headers follow the page's uuid, account
 * deletion and the profile id, and that the profile id also reaches Crashlytics and the purchase
 * request. Each header check first forces a fresh load so that the headers are built again.
 */
package com.alnovo.bunal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AccountTest extends AppTest {

    private String uuidHeader() {
        // A redirect reloads the page, so the last load carries headers built from the current
        // preferences.
        bridge.redirect("mypage");
        return page.getLastAdditionalHttpHeaders().get("UUID");
    }

    @Test
    public void userChangeIsSentUntilDeleted() {
        bridge.userChange("player-uuid");
        assertEquals("player-uuid", uuidHeader());

        bridge.deleteUUID();
        // Once the page's uuid is removed, the header falls back to the device uuid.
        assertEquals(activity.getDeviceUuid(), uuidHeader());
    }

    @Test
    public void deleteAppAccountReloadsTopWithNewDeviceUuid() {
        String old = activity.getDeviceUuid();
        bridge.deleteAppAccount();
        assertEquals(activity.getBaseUrl(), page.getLastLoadedUrl());
        String now = page.getLastAdditionalHttpHeaders().get("UUID");
        // The account's deletion must produce a new device uuid, store it, and reload the top page
        // with it.
        assertNotEquals(old, now);
        assertEquals(activity.getSharedPreferences("Authorization", 0).getString("deviceUUID", null), now);
    }

    @Test
    public void profileUserIdGoesToHeaderTrackerAndStoreFlow() throws Exception {
        serve();
        bridge.setProfileUserId("4242");
        bridge.redirect("mypage");
        assertEquals("4242", page.getLastAdditionalHttpHeaders().get("UserID"));
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.msg.equals("userId=4242")));

        BillingClient.clear();
        BillingClient.addProduct("coin100", "￥120", "JPY");
        // nanoTime makes the order id unique, so the server treats this purchase as new rather
        // than already processed.
        BillingClient.payNextFlow("GPA.account-" + System.nanoTime(), 1);
        bridge.purchase("coin100");
        await(() -> "window.alchemist.paymentFinish();".equals(page.getLastEvaluatedJavascript()));
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("\"obfuscatedAccountId\":\"4242\"")));
    }

    @Test
    public void watchingChatKeepsKnownStatesElse99() {
        // Each state matches the value expected below: "0" to "2" are kept and "3" turns into 99.
        String[] states = { "0", "1", "2", "3" };
        int[] kept = { 0, 1, 2, 99 };
        for (int i = 0; i < states.length; i++) {
            bridge.setWatchingChat(states[i]);
            assertEquals(kept[i], activity.watchingChatState);
        }
    }
}
