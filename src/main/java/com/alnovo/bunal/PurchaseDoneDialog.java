/*
 * Posted to the UI thread when the server answers Processed. It shows an OK-only dialog saying the
 * purchase has already been applied.
 */
package com.alnovo.bunal;

import android.app.AlertDialog;

class PurchaseDoneDialog implements Runnable {

    final PurchaseSender sender;

    PurchaseDoneDialog(PurchaseSender purchaseSender) {
        this.sender = purchaseSender;
    }

    public void run() {
        new AlertDialog.Builder(this.sender.billingManager.activity).setTitle("購入：処理済み")
                .setMessage("ご購入ありがとうございます。\n"
                        + "お客様の購入情報は既に反映されています。")
                .setPositiveButton("OK", null).show();
    }

}
