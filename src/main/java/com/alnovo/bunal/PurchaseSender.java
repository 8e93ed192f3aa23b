/*
 * Sends one purchase's receipt JSON to the payment server on a worker thread started by
 * BillingManager.sendPurchase, then acts on the reply's result field. OK and Processed consume the
 * purchase, clear unsentPurchase and post either the finish callback or a done dialog. Any other
 * reply keeps the purchase in unsentPurchase and posts a server-error dialog. A network failure
 * posts a prompt whose buttons resend the purchase or keep it for later.
 */
package com.alnovo.bunal;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import debug.DebugLogger;

import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PurchaseSender implements Runnable {

    final BillingManager billingManager;
    final Purchase purchase;

    PurchaseSender(BillingManager billingManager, Purchase purchase) {
        this.billingManager = billingManager;
        this.purchase = purchase;
    }

    public void run() {
        billingManager.crashlytics.log("sendPurchase");

        OkHttpClient client = new OkHttpClient();
        final FormBody body = new FormBody.Builder().add("data", purchase
                .getOriginalJson()).build();

        final Request request = new Request.Builder()
                .url(billingManager.activity.getPaymentUrl() + "/v1/sp/payment")
                .addHeader("User-Agent", System.getProperty("http.agent"))
                .addHeader("UUID", billingManager.activity.getRequestHeaders().get("UUID")).post(body)
                .build();

        Response response;
        try {
            // Any HTTP status returns here; only an I/O failure reaches the catch below.
            response = client.newCall(request).execute();
            String result = response.body().string();
            DebugLogger.log("PurchaseResult:" + result);

            billingManager.crashlytics.log("PurchaseResult");
            billingManager.crashlytics.setCustomKey("PurchaseResult", result);


            // result:""内の文字列解析
            Pattern pattern = Pattern.compile("\"result\":\"[A-Za-z]+\"");
            Matcher matcher = pattern.matcher(result);
            // With no result field, the whole body becomes the status and lands in default unless
            // it is exactly OK or Processed. Example: {"result":"OK","n":1} matches "result":"OK",
            // and stripping the key and quotes gives OK.
            String status = result;
            if (matcher.find()) {
                String matchString = matcher.group(0);
                matchString = matchString.replace("\"result\":", "");
                matchString = matchString.replace("\"", "");
                status = matchString;
            }

            // The match is exact and case-sensitive, so "ok" falls to default.
            switch (status) {
                case "OK": // 想定通り
                    billingManager.crashlytics.log("paymentStatus OK");
                    billingManager.consume(purchase);
                    DebugLogger.log("ステータス確認成功 OK");
                    // Clearing here stops the next purchase call from offering a resend.
                    billingManager.unsentPurchase = null;
                    billingManager.activity.uiHandler.post(new PaymentFinishRunnable(this));
                    break;


                case "Processed":
                    // すでに処理済み
                    billingManager.crashlytics.log("paymentStatus Processed");
                    billingManager.consume(purchase);
                    DebugLogger.log("ステータス確認成功 Processed");
                    billingManager.unsentPurchase = null;
                    billingManager.activity.uiHandler.post(new PurchaseDoneDialog(this));
                    break;
                default: // その他全て
                    billingManager.crashlytics.log("paymentStatus error");
                    DebugLogger.log("ステータス確認失敗\n" + result);

                    // Kept so the next purchase call shows the resend dialog.
                    billingManager.unsentPurchase = purchase;
                    billingManager.activity.uiHandler.post(new ServerErrorDialog(this));
                    break;
            }
        } catch (IOException e) {
            // unsentPurchase is left unchanged here; the prompt's buttons decide.
            billingManager.activity.uiHandler.post(new RetryPromptRunnable(this));
            e.printStackTrace();
        }
    }

}
