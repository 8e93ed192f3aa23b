/*
 * Posted to the UI thread when sending a receipt throws an IOException. It logs the purchase and
 * shows a two-button resend dialog, with RetryClickListener for "Yes" and CancelRetryListener for
 * "No".
 */
package com.alnovo.bunal;

import android.app.AlertDialog;

class RetryPromptRunnable implements Runnable {

    final PurchaseSender sender;

    RetryPromptRunnable(PurchaseSender purchaseSender) {
        this.sender = purchaseSender;
    }

    public void run() {
        this.sender.billingManager.crashlytics.log("sendPurchase error "
                + this.sender.purchase);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.sender.billingManager.activity);
        final AlertDialog alert = builder.setMessage("レシートの送信に失敗しました。再送信しますか？").setPositiveButton("はい", new RetryClickListener(this))
                .setNegativeButton("いいえ", new CancelRetryListener(this)).create();
        alert.show();
    }
}
