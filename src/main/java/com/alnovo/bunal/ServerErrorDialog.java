/*
 * Posted to the UI thread when the server's result is neither OK nor Processed. It shows an
 * OK-only dialog telling the user to contact support if the error repeats.
 */
package com.alnovo.bunal;

import android.app.AlertDialog;

class ServerErrorDialog implements Runnable {

    final PurchaseSender sender;

    ServerErrorDialog(PurchaseSender purchaseSender) {
        this.sender = purchaseSender;
    }

    public void run() {
        new AlertDialog.Builder(this.sender.billingManager.activity).setTitle("購入：サーバー内部エラー")
                .setMessage("何度も発生する場合は運営にお問い合わせください")
                .setPositiveButton("OK", null).show();
    }
}
