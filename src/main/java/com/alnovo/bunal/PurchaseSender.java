package com.alnovo.bunal;

import J1.o_2;
import J1.u_2;
import J1.x_2;
import J1.z_2;

import debug.DebugLogger;

import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Posts the purchase data to /v1/sp/payment on a background thread. All dialog and JavaScript work
 * is posted to uiHandler.
 */
class PurchaseSender implements Runnable {

    final BillingManager billingManager;
    final Purchase purchase;

    PurchaseSender(BillingManager billingManager, Purchase purchase) {
        this.billingManager = billingManager;
        this.purchase = purchase;
    }

    public void run() {
        billingManager.crashlytics.log("sendPurchase");

        u_2 client = new u_2();
        final o_2 body = new o_2.a_2().a("data", purchase
                .a()).b();

        final x_2 request = new x_2.a_2()
                .i(billingManager.activity.getPaymentUrl() + "/v1/sp/payment")
                .a("User-Agent", System.getProperty("http.agent"))
                .a("UUID", (String) billingManager.activity.getRequestHeaders().get("UUID")).f(body)
                .b();

        z_2 response;
        try {
            response = client.t(request).b();
            String result = response.b().A();
            DebugLogger.log("PurchaseResult:" + result);

            billingManager.crashlytics.log("PurchaseResult");
            billingManager.crashlytics.setCustomKey("PurchaseResult", result);


            // result:""内の文字列解析
            Pattern pattern = Pattern.compile("\"result\":\"[A-Za-z]+\"");
            Matcher matcher = pattern.matcher(result);
            String status = result;
            if (matcher.find()) {
                String matchString = matcher.group(0);
                matchString = matchString.replace("\"result\":", "");
                matchString = matchString.replace("\"", "");
                status = matchString;
            }

            // OK and Processed both consume the purchase and clear unsentPurchase, and differ only
            // in the UI shown. Any other status keeps the purchase unconsumed as unsentPurchase.
            switch (status) {
                case "OK": // 想定通り
                    billingManager.crashlytics.log("paymentStatus OK");
                    billingManager.consume(purchase);
                    DebugLogger.log("ステータス確認成功 OK");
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

                    billingManager.unsentPurchase = purchase;
                    billingManager.activity.uiHandler.post(new ServerErrorDialog(this));
                    break;
            }
        } catch (IOException e) {
            // unsentPurchase is not changed here. The dialog's buttons decide whether to resend or
            // keep it.
            billingManager.activity.uiHandler.post(new RetryPromptRunnable(this));
            e.printStackTrace();
        }
    }

}
