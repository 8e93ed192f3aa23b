/*
 * Connects to Google Play Billing, sells one-time in-app products, and reports each purchase to a
 * payment server, to analytics and to Crashlytics. purchase first calls queryPurchases, which
 * stores unacknowledged and pending purchases in the shared unsentPurchase and pendingPurchase
 * fields and consumes the others. If a stored purchase exists, purchase shows a dialog and stops;
 * otherwise it looks up the product and launches the billing flow. Play answers through
 * onPurchasesUpdated: a bought item goes through lockPayment to sendPurchase and PurchaseSender,
 * which consumes it once the server accepts it. Cancels and errors release the remembered product
 * through unlockPayment instead.
 */
package com.alnovo.bunal;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import debug.DebugLogger;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsParams.Product;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Rebuilt on every queryPurchases call and limited to one-time (INAPP) products.
     */
    private QueryPurchasesParams queryParams;

    final MainActivity activity;
    /**
     * Package-private so PurchaseSender and the dialog helpers can log through the same instance.
     */
    FirebaseCrashlytics crashlytics;
    private BillingClient billingClient;
    /**
     * Holds a purchase the server has not yet confirmed. queryPurchases sets it for an
     * unacknowledged PURCHASED item, and PurchaseSender or CancelRetryListener set it after a
     * failed or rejected send. PurchaseSender clears it on OK or Processed, and purchase checks it
     * before starting a new purchase.
     */
    Purchase unsentPurchase = null;
    /**
     * Set by queryPurchases for a PENDING purchase. purchase resets it to null as it shows its
     * alert, so the alert appears once per detection.
     */
    private Purchase pendingPurchase = null; // 保留中の購入情報
    /**
     * The product of the most recently launched billing flow. onPurchasesUpdated passes it to
     * unlockPayment on cancel or error, so it stays null until a product lookup in purchase has
     * succeeded.
     */
    private ProductDetails productDetails = null; // 購入情報

    public BillingManager(final MainActivity activity) {
        crashlytics = FirebaseCrashlytics.getInstance();
        this.activity = activity;
        crashlytics.log("BillingManager");
        // Registering this object as the listener routes every purchase result to
        // onPurchasesUpdated. Enabling pending one-time purchases lets PENDING purchases be
        // returned at all.
        this.billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .setListener(this).build();

        // GooglePlayとの接続を確立
        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    crashlytics.log("BillingResponseCode OK");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Passing this same listener back reconnects again after each later disconnect
                // too.
                billingClient.startConnection(this);
                crashlytics.log("onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Consumes by purchase token so the one-time product can be bought again. Called from
     * queryPurchases for stale purchases and from PurchaseSender after the server accepts a
     * receipt. Revenue is reported only when the consume result is OK, so a failed consume reports
     * nothing.
     */
    final void consume(Purchase purchase) {
        crashlytics.log("handlePurchase");
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {

            @Override
            public void onConsumeResponse(BillingResult billingResult,
                                          String purchaseToken) {
                crashlytics.log("onConsumeResponse");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // クライアント側の自動消費 kpi計測
                    reportPurchaseKpi(purchase);
                    crashlytics.log("onConsumeResponse OK");
                }
            }
        };

        // The call returns at once; the listener above runs later with the outcome.
        billingClient.consumeAsync(consumeParams, listener);
        crashlytics.log("consumeAsync");
    }

    /**
     * Posts the purchase's product id to the lock endpoint on a new thread, because OkHttp's
     * execute blocks. Any HTTP response counts as done and leads to sendPurchase; only an
     * IOException triggers a retry. retry starts at 0 from onPurchasesUpdated, so attempts run
     * with 0, 1 and 2, three at most. Each retry runs on a fresh thread.
     */
    private void lockPayment(final Purchase purchase, final Integer retry) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                crashlytics.log("paymentLock");
                OkHttpClient client = new OkHttpClient();
                final Response response;
                DebugLogger.log("===== paymentLock =====");
                // Only the first product id of the purchase is sent.
                DebugLogger.log("paymentLockの商品ID: " + purchase.getProducts().get(0));
                final FormBody body = new FormBody.Builder()
                        .add("product_id", purchase.getProducts().get(0)).build();
                final Request request = new Request.Builder()
                        .url(activity.getPaymentUrl() + "/v1/sp/payment/lock")
                        .addHeader("User-Agent", System.getProperty("http.agent"))
                        .addHeader("UUID", activity.getRequestHeaders().get("UUID")).post(body).build();
                try {
                    // Returns for any status code, so an error status from the server still
                    // reaches sendPurchase below.
                    response = client.newCall(request).execute();
                    crashlytics.log("paymentLock response " + response);
                    // string() reads the whole body and closes it.
                    DebugLogger.log("PurchaseResult:" + response.body().string());
                    DebugLogger.log("paymentLock");
                    // The receipt is sent only after the lock request got some response.
                    sendPurchase(purchase); // Purchase data

                } catch (IOException e) {
                    DebugLogger.log("paymentLock失敗");
                    crashlytics.log("paymentLock error");
                    // Example: a failure with retry 2 ends here without sending the receipt.
                    if (retry < 2) { // リトライは2回まで
                        lockPayment(purchase, retry + 1);
                    }
                }
                DebugLogger.log("paymentLock");
            }

        });
        thread.start();
    }

    /**
     * Mirrors lockPayment against the unlock endpoint, with the same three-attempt limit, but
     * nothing follows a response. skuDetails is the productDetails field captured when the billing
     * flow was launched.
     */
    private void unlockPayment(final ProductDetails skuDetails, final Integer retry) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                crashlytics.log("paymentUnlock");
                OkHttpClient client = new OkHttpClient();
                final Response response;
                DebugLogger.log("===== paymentUnlock =====");
                DebugLogger.log("paymentUnlockの商品ID: " + skuDetails.getProductId());
                final FormBody body = new FormBody.Builder()
                        .add("product_id", skuDetails.getProductId()).build();
                final Request request = new Request.Builder()
                        .url(activity.getPaymentUrl() + "/v1/sp/payment/unlock")
                        .addHeader("User-Agent", System.getProperty("http.agent"))
                        .addHeader("UUID", activity.getRequestHeaders().get("UUID")).post(body).build();
                try {
                    response = client.newCall(request).execute();
                    crashlytics.log("paymentUnlock response " + response);
                    DebugLogger.log("PurchaseResult:" + response.body().string());
                    DebugLogger.log("paymentUnlock");
                } catch (IOException e) {
                    DebugLogger.log("paymentUnlock失敗");
                    crashlytics.log("paymentUnlock error");
                    if (retry < 2) { // リトライは2回まで
                        unlockPayment(skuDetails, retry + 1);
                    }

                }
            }

        });
        thread.start();
    }

    /**
     * Each call starts its own thread running PurchaseSender, so two calls for the same purchase
     * send two requests.
     */
    final void sendPurchase(Purchase result) {
        // 再送は非同期になる

        Thread thread = new Thread(new PurchaseSender(this, result));
        thread.start();
    }

    /**
     * Looks up the product's price asynchronously and, for each detail returned, logs a purchase
     * event with revenue and currency to AppsFlyer and Adjust. It then stores the values as
     * Crashlytics keys, which later calls overwrite.
     */
    private void reportPurchaseKpi(Purchase purchase) {
        crashlytics.log("setAppsFlyerAdjustKpi");
        QueryProductDetailsParams.Builder productDetailParams = QueryProductDetailsParams.newBuilder();

        List<Product> productList = Collections.singletonList(Product.newBuilder()
                .setProductId(purchase.getProducts().get(0)).setProductType(BillingClient.ProductType.INAPP).build());
        productDetailParams.setProductList(productList);

        billingClient.queryProductDetailsAsync(productDetailParams.build(), new ProductDetailsResponseListener() {

            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                             QueryProductDetailsResult productDetailsResult) {
                crashlytics.log("onSkuDetailsResponse");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (productDetailsResult != null) {
                        crashlytics.log("onSkuDetailsResponse OK notNull");
                        for (ProductDetails skuDetails : productDetailsResult.getProductDetailsList()) {
                            // One-time offer details exist here because the query asks for INAPP
                            // products.
                            String currency = skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode(); // 通貨単位
                            String price = skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice(); // 通貨入り価格
                            // 抜き出す
                            price = price.replaceAll("[^\\d+.]", "");
                            // The replace above keeps only digits, '+' and '.'. For example,
                            // "$4.99" becomes "4.99" and gives 4.99, and "¥1,200" becomes "1200"
                            // and gives 1200.0. parseDouble throws if nothing numeric remains.
                            double priceDouble = Double.parseDouble(price);

                            // AppsFlyer
                            crashlytics.log("setAppsFlyerKpi");
                            // AppsFlyer receives the same numeric revenue and currency code as
                            // Adjust below.
                            Map<String, Object> kpiMap = new HashMap<String, Object>();
                            kpiMap.put(AFInAppEventParameterName.REVENUE, priceDouble);
                            kpiMap.put(AFInAppEventParameterName.CURRENCY, currency);
                            AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(),
                                    AFInAppEventType.PURCHASE, kpiMap);

                            // Adjust
                            crashlytics.log("setAdjustKpi");
                            // The token string is passed exactly as written.
                            AdjustEvent event = new AdjustEvent("ADJUST_EVENT_TOKEN");

                            // 成功時
                            event.setRevenue(priceDouble, currency);
                            Adjust.trackEvent(event);

                            crashlytics.log("skuDetails " + skuDetails);
                            crashlytics.setCustomKey("currency", currency);
                            crashlytics.setCustomKey("price", price);
                            crashlytics.setCustomKey("priceDouble", priceDouble);
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests one INAPP product. The flow is started only if no unsent or pending purchase is
     * found; otherwise a dialog is shown and the call returns.
     */
    public void purchase(final String productId) {
        final List<Product> productList = new ArrayList<Product>();
        productList.add(Product.newBuilder().setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP).build());
        crashlytics.log("productList");

        // 再送データの確認
        queryPurchases();
        // queryPurchasesAsync above returns before its listener runs, so these checks may see
        // values stored by an earlier query's callback.
        if (unsentPurchase != null) {
            // 再送確認
            crashlytics.log("unsentPurchase " + unsentPurchase);
            // Dialogs must be built on the UI thread, hence the post. "Yes" resends through
            // sendPurchase. "No" only logs and leaves unsentPurchase set, so the next purchase
            // call asks again.
            activity.uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    final AlertDialog alert = builder
                            .setMessage("未処理の仮想通貨が存在していたため、確認処理を行います")
                            .setTitle("エラーレシート検出")
                            .setPositiveButton("はい", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Reads the field at click time, not when the dialog was
                                    // built.
                                    sendPurchase(unsentPurchase);
                                    crashlytics.log("send unsentPurchase");
                                }
                            }).setNegativeButton("いいえ", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    crashlytics.log("unsent unsentPurchase");
                                }
                            }).create();
                    alert.show();
                }
            });
            // The requested product is not bought in this call.
            return;

        }

        // Clearing the field before alerting means a still-pending purchase must be found by
        // another query to alert again.
        if (pendingPurchase != null) {
            // 保留中の購入情報のアラート表示
            pendingPurchase = null;
            activity.uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    new AlertDialog.Builder(activity).setTitle("購入：保留中")
                            .setMessage("保留中の購入情報がございます。\n覚えのない場合は運営にお問い合わせください")
                            .setPositiveButton("OK", null).show();
                }
            });
            return;

        }

        // 購入情報の取得
        QueryProductDetailsParams.Builder productDetailParams = QueryProductDetailsParams.newBuilder();
        productDetailParams.setProductList(productList);
        // The lookup is asynchronous; the billing flow starts from its callback.
        billingClient.queryProductDetailsAsync(productDetailParams.build(), new ProductDetailsResponseListener() {

            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                             QueryProductDetailsResult productDetailsResult) {
                crashlytics.log("onSkuDetailsResponse");
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (productDetailsResult != null) {
                        crashlytics.log("onSkuDetailsResponse OK");
                        // One product was requested, so normally one detail arrives. It is stored
                        // for unlockPayment before the flow starts.
                        for (ProductDetails skuDetails : productDetailsResult.getProductDetailsList()) {
                            productDetails = skuDetails;

                            ProductDetailsParams productDetailsParams = ProductDetailsParams
                                    .newBuilder().setProductDetails(skuDetails).build();
                            // The UserID request header is attached as the account id of the
                            // purchase.
                            BillingFlowParams billingFlowParams = BillingFlowParams
                                    .newBuilder()
                                    .setObfuscatedAccountId(activity.getRequestHeaders().get("UserID"))
                                    .setProductDetailsParamsList(Collections.singletonList(productDetailsParams)).build();

                            // Play shows its purchase UI over the activity and reports the outcome
                            // to onPurchasesUpdated.
                            billingClient.launchBillingFlow(activity, billingFlowParams);
                            crashlytics.log("skuDetails " + billingFlowParams);
                        }
                    }
                }
            }
        });
    }

    // 再送機能
    public void queryPurchases() {
        // Fetches owned one-time purchases and sorts them by state. Unspecified and acknowledged
        // purchased items are consumed, unacknowledged purchased items go to unsentPurchase, and
        // pending ones go to pendingPurchase. With several matches, the last one in the list wins
        // the field.
        crashlytics.log("queryPurchases");
        queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                .build();

        PurchasesResponseListener queryPurchaseListener = new PurchasesResponseListener() {

            @Override
            public void onQueryPurchasesResponse(
                    BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    crashlytics.log("queryPurchases result");
                    for (Purchase purchase : purchases) {
                        // consume処理を行う
                        switch (purchase.getPurchaseState()) {
                            case Purchase.PurchaseState.UNSPECIFIED_STATE:
                                crashlytics.log("PurchaseState UNSPECIFIED_STATE");
                                consume(purchase);
                                break;
                            case Purchase.PurchaseState.PURCHASED:
                                crashlytics.log("PurchaseState PURCHASED");
                                // An acknowledged purchase was already confirmed, so it only needs
                                // consuming to free the product.
                                if (purchase.isAcknowledged()) {
                                    consume(purchase);
                                } else {
                                    // An unacknowledged purchase is kept for purchase() to offer a
                                    // resend.
                                    unsentPurchase = purchase;
                                }
                                break;
                            // States other than the three cases handled here are ignored.
                            case Purchase.PurchaseState.PENDING:
                                crashlytics.log("PurchaseState PENDING");
                                // Purchaseの保留中オーダー(purchaseState=PENDING)を記録
                                pendingPurchase = purchase;
                                break;
                        }
                    }

                } else {
                    // On failure, unsentPurchase and pendingPurchase keep their previous values.
                    DebugLogger.log("queryPurchasesAsync error code: " + billingResult.getResponseCode());
                    DebugLogger.log("queryPurchasesAsync error message: " + billingResult.getDebugMessage());
                }

            }
        };

        billingClient.queryPurchasesAsync(queryParams, queryPurchaseListener);
    }

    // 購入確定時の処理
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Result of a launched billing flow. A success starts the lock-and-send chain with no
        // message. A cancel or a service or other error unlocks the remembered product and shows a
        // message. An already-owned item does nothing.
        crashlytics.log("onPurchasesUpdated " + purchases);
        String message;

        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                crashlytics.log("BillingResponseCode OK");
                if (purchases != null) {
                    for (final Purchase purchase : purchases) {
                        // PENDING purchases in a successful result are not sent here;
                        // queryPurchases picks them up later.
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            lockPayment(purchase, 0);
                        }
                    }

                }
                // Returning skips showMessage, since message was never assigned on this path.
                return;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                crashlytics.log("BillingResponseCode USER_CANCELED");
                DebugLogger.log("===== 購入のキャンセル =====");
                DebugLogger.log("購入キャンセル時の購入情報: " + productDetails);
                // Releases the product of the last launched flow, the one the lock step would have
                // held.
                unlockPayment(productDetails, 0);
                message = "キャンセルしました。";
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                crashlytics.log("BillingResponseCode ITEM_ALREADY_OWNED");
                DebugLogger.log("すでに所有済みのアイテム");
                // Neither unlock nor message runs; the next purchase call's queryPurchases
                // consumes or flags the owned item.
                return; // 何もしない

            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                crashlytics.log("BillingResponseCode SERVICE_DISCONNECTED or SERVICE_TIMEOUT or SERVICE_UNAVAILABLE");
                DebugLogger.log("===== ネットワークの不調 =====");
                DebugLogger.log("ネットワークの不調時の購入情報: " + productDetails);
                // Disconnects, timeouts and unavailability share one unlock and one message.
                unlockPayment(productDetails, 0);
                message = "接続が切れました。";
                break;
            default:
                crashlytics.log("BillingResponseCode ERROR");
                DebugLogger.log("===== 購入エラー =====");
                DebugLogger.log("購入エラー時の購入情報: " + productDetails);
                // Any other code, including developer or item errors, unlocks and shows the
                // longest message.
                unlockPayment(productDetails, 0);
                message = "ご購入の処理中にエラーが発生したため、\n正常に処理が完了しませんでした。\n10分程お待ちいただき"
                        + "アイテムが付与されない場合は、\nお問い合わせよりご連絡ください。";
                break;
        }
        // Reached only through the break cases, which always assign message first.
        activity.showMessage(message);
    }

}
