/*
 * Handles the "No" button of the resend prompt: it puts the failed purchase back in
 * BillingManager's unsentPurchase, so the next purchase call offers to resend it, and logs the
 * choice.
 */
package com.alnovo.bunal;

import android.content.DialogInterface;

class CancelRetryListener implements DialogInterface.OnClickListener {

    final RetryPromptRunnable prompt;

    CancelRetryListener(RetryPromptRunnable retryPromptRunnable) {
        this.prompt = retryPromptRunnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        PurchaseSender purchaseSender = this.prompt.sender;
        purchaseSender.billingManager.unsentPurchase = purchaseSender.purchase;
        this.prompt.sender.billingManager.crashlytics.log("unsent purchase");
    }
}
