/*
 * Handles the "Yes" button of the resend prompt. It starts another send of the same purchase on a
 * new thread through BillingManager.sendPurchase, then logs it.
 */
package com.alnovo.bunal;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

    final RetryPromptRunnable prompt;

    RetryClickListener(RetryPromptRunnable retryPromptRunnable) {
        this.prompt = retryPromptRunnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        PurchaseSender purchaseSender = this.prompt.sender;
        purchaseSender.billingManager.sendPurchase(purchaseSender.purchase);
        this.prompt.sender.billingManager.crashlytics.log("send purchase");
    }
}
