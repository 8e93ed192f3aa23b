/*
 * Posted to the UI thread after the server answers OK for a receipt. It calls the page's
 * window.alchemist.paymentFinish() through MainActivity.runJavascript and logs the script to
 * Crashlytics.
 */
package com.alnovo.bunal;

class PaymentFinishRunnable implements Runnable {

    final PurchaseSender sender;

    PaymentFinishRunnable(PurchaseSender purchaseSender) {
        this.sender = purchaseSender;
    }

    public void run() {
        // アプリ内の処理
        // 直接JavaScript文字列を渡す
        BillingManager billingManager = this.sender.billingManager;
        String javascript = "window.alchemist.paymentFinish();";
        billingManager.activity.runJavascript(javascript);
        billingManager.crashlytics.log("paymentFinish");
        billingManager.crashlytics.log("execJs javascript:" + javascript);
    }
}
