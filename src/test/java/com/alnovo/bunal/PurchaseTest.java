/*
 * Runs purchases against a scripted BillingClient and the game server, which records each request
 * as "METHOD path body". Each flow is set up with payNextFlow or failNextFlow before
 * bridge.purchase starts it, and the test waits for the end result: the paymentFinish script, a
 * dialog, or server requests. An order left unsent stays in billingManager.unsentPurchase, and the
 * next purchase offers to resend it before anything else. The tests expect a lock request before
 * payment, an unlock after a failed flow, and reports to AppsFlyer and Adjust.
 */
package com.alnovo.bunal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.billingclient.api.BillingClient;

import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class PurchaseTest extends AppTest {
    private static final String PAYMENT_FINISH = "window.alchemist.paymentFinish();";

    @Before
    public void store() throws Exception {
        serve();
        server.requests.clear();
        BillingClient.clear();
        // The price "￥1,200" must be reported as revenue 1200.0 in JPY.
        BillingClient.addProduct("coin100", "￥1,200", "JPY");
    }

    private static String newOrder() {
        // A random order id keeps each test's purchase new for the server.
        return "GPA." + UUID.randomUUID();
    }

    private static long posts(String path) {
        // The space after the path keeps "/v1/sp/payment" from also counting "/v1/sp/payment/lock"
        // or "/v1/sp/payment/unlock".
        return server.requests.stream().filter(r -> r.startsWith("POST " + path + " ")).count();
    }

    /** Waits for a shown dialog whose title or message starts with text. */
    private static AlertDialog awaitDialog(String text) throws InterruptedException {
        await(() -> {
            // Dialogs come from other threads, so the check polls the latest dialog rather than
            // grabbing one at once.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing()
                    && (String.valueOf(shadowOf(dialog).getTitle()).startsWith(text)
                            || String.valueOf(shadowOf(dialog).getMessage()).startsWith(text));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void paidPurchaseIsLockedSentConsumedAndReported() throws Exception {
        // The second argument is the purchase state the flow reports; 1 is used for paid purchases
        // and 2 for pending ones.
        BillingClient.payNextFlow(newOrder(), 1);
        bridge.purchase("coin100");
        await(() -> PAYMENT_FINISH.equals(page.getLastEvaluatedJavascript()));

        assertTrue(server.requests.contains("POST /v1/sp/payment/lock {product_id=coin100}"));
        List<ShadowLog.LogItem> appsFlyer = ShadowLog.getLogsForTag("AppsFlyer");
        assertEquals(1, appsFlyer.size());
        assertTrue(appsFlyer.get(0).msg.contains("af_revenue=1200.0"));
        assertTrue(appsFlyer.get(0).msg.contains("af_currency=JPY"));
        List<ShadowLog.LogItem> adjust = ShadowLog.getLogsForTag("Adjust");
        assertEquals(1, adjust.size());
        assertTrue(adjust.get(0).msg.endsWith("revenue=1200.0 currency=JPY"));

        // No new flow is set up, so this purchase is expected to end with the cancel message.
        bridge.purchase("coin100");
        awaitDialog("キャンセルしました。");
    }

    @Test
    public void processedOrderIsConsumedWithDoneDialog() throws Exception {
        String order = newOrder();
        BillingClient.payNextFlow(order, 1);
        bridge.purchase("coin100");
        await(() -> PAYMENT_FINISH.equals(page.getLastEvaluatedJavascript()));

        // Paying again with the same order id gives the server an order it has already processed.
        BillingClient.payNextFlow(order, 1);
        bridge.purchase("coin100");
        awaitDialog("購入：処理済み");
        await(() -> ShadowLog.getLogsForTag("AppsFlyer").size() == 2);
        // An already processed order is cleared as well; nothing is kept to resend.
        assertNull(activity.billingManager.unsentPurchase);
    }

    @Test
    public void serverErrorKeepsPurchaseUnsentUntilResent() throws Exception {
        // With a null order id the server replies with its internal error, and the purchase stays
        // unsent.
        BillingClient.payNextFlow(null, 1);
        bridge.purchase("coin100");
        awaitDialog("購入：サーバー内部エラー").dismiss();
        assertNotNull(activity.billingManager.unsentPurchase);

        bridge.purchase("coin100");
        click(awaitDialog("エラーレシート検出"), DialogInterface.BUTTON_POSITIVE);
        awaitDialog("購入：サーバー内部エラー");
        assertEquals(2, posts("/v1/sp/payment"));
        // The resend posts the payment again without a new lock: two payments, one lock.
        assertEquals(1, posts("/v1/sp/payment/lock"));
    }

    @Test
    public void networkFailureOffersRetry() throws Exception {
        BillingClient.payNextFlow(null, 1);
        bridge.purchase("coin100");
        awaitDialog("購入：サーバー内部エラー").dismiss();
        // With the server stopped, the resend fails and the app offers a retry.
        server.stop();

        bridge.purchase("coin100");
        click(awaitDialog("エラーレシート検出"), DialogInterface.BUTTON_POSITIVE);
        // The negative button gives up for now and keeps the purchase for the next attempt.
        click(awaitDialog("レシートの送信に失敗しました。"), DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(activity.billingManager.unsentPurchase);

        bridge.purchase("coin100");
        click(awaitDialog("エラーレシート検出"), DialogInterface.BUTTON_POSITIVE);
        AlertDialog retry = awaitDialog("レシートの送信に失敗しました。");
        // A new server starts with an empty request list, so the single payment counted below is
        // the retry.
        startServer();
        click(retry, DialogInterface.BUTTON_POSITIVE);
        awaitDialog("購入：サーバー内部エラー");
        assertEquals(1, posts("/v1/sp/payment"));
    }

    @Test
    public void pendingPurchaseIsNotSentAndShowsPendingDialog() throws Exception {
        BillingClient.payNextFlow(null, 2);
        bridge.purchase("coin100");
        // The second purchase sees the pending order, shows its dialog, and never locks it.
        bridge.purchase("coin100");
        awaitDialog("購入：保留中");
        assertEquals(0, posts("/v1/sp/payment/lock"));
    }

    @Test
    public void cancelDisconnectAndErrorUnlockWithMessage() throws Exception {
        String[] messages = { "キャンセルしました。", "接続が切れました。", "ご購入の処理中にエラーが発生したため" };
        // Play Billing response codes: 1 user canceled, -1 service disconnected, 6 error; each is
        // paired with the message at the same index.
        int[] codes = { 1, -1, 6 };
        for (int i = 0; i < codes.length; i++) {
            BillingClient.failNextFlow(codes[i]);
            bridge.purchase("coin100");
            awaitDialog(messages[i]).dismiss();
            // Each failure adds one unlock; copying to a local variable lets the lambda capture
            // the count.
            int unlocks = i + 1;
            await(() -> posts("/v1/sp/payment/unlock") == unlocks);
        }
        assertTrue(server.requests.contains("POST /v1/sp/payment/unlock {product_id=coin100}"));
    }

    @Test
    public void alreadyOwnedDoesNothing() throws Exception {
        // 7 is the item-already-owned code, which the test expects to show no dialog and send no
        // request.
        BillingClient.failNextFlow(7);
        bridge.purchase("coin100");
        Thread.sleep(200);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(server.requests.isEmpty());
    }
}
