// Stand-in for Play's billing client: a plain store on this device, with no server behind it. It
// connects at once, gives details only of the products that a test's own call listed, answers a
// launched flow as unpaid (USER_CANCELED, no purchase) unless a test's own call made the next flow
// paid, holds what was bought until it is consumed, and answers each call at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final Map<String, ProductDetails> catalog = new HashMap<>();
    private static final List<Purchase> held = Collections.synchronizedList(new ArrayList<>());
    private static int nextFlowCode = BillingResponseCode.USER_CANCELED;
    private static String nextOrderId;
    private static int nextPurchaseState;

    private final PurchasesUpdatedListener listener;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests: the store sells this product. */
    public static void addProduct(String productId, String formattedPrice, String currencyCode) {
        catalog.put(productId, new ProductDetails(productId, formattedPrice, currencyCode));
    }

    /** For tests: the next flow is paid, with a purchase in this state (orderId may be null). */
    public static void payNextFlow(String orderId, int purchaseState) {
        nextFlowCode = BillingResponseCode.OK;
        nextOrderId = orderId;
        nextPurchaseState = purchaseState;
    }

    /** For tests: the next flow answers this response code, with no purchase. */
    public static void failNextFlow(int responseCode) {
        nextFlowCode = responseCode;
    }

    /** For tests: the store holds no purchase, and the next flow is unpaid. */
    public static void clear() {
        held.clear();
        nextFlowCode = BillingResponseCode.USER_CANCELED;
    }

    /**
     * The context is ignored here, while the library's builder needs a valid one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Starts the connection; the store is on this device, so it is made at once. */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    /** Consumes the held purchase with the params' token. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean removed = held.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        consumeListener.onConsumeResponse(new BillingResult(removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED,
                removed ? "" : "Item not owned"), params.purchaseToken);
    }

    /** Queries the details of the listed products among those asked for. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (catalog.containsKey(product.productId)) {
                found.add(catalog.get(product.productId));
            }
        }
        detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""),
                new QueryProductDetailsResult(found));
    }

    /** Launches the purchase flow and answers it to the purchases-updated listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = nextFlowCode;
        List<Purchase> bought = null;
        if (code == BillingResponseCode.OK) {
            Purchase purchase = new Purchase(nextOrderId, params.products.get(0).productDetails.getProductId(),
                    params.accountId, nextPurchaseState);
            held.add(purchase);
            bought = Collections.singletonList(purchase);
        }
        nextFlowCode = BillingResponseCode.USER_CANCELED;
        // The listener runs before this method returns, whereas the library calls it later, once
        // the user ends the flow. The OK returned here never depends on the flow's code.
        listener.onPurchasesUpdated(new BillingResult(code, ""), bought);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Lists the purchases that the store still holds. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>(held));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases(PendingPurchasesParams pendingPurchasesParams) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No checks here, unlike the library's build, which throws when no listener is set or
         * pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** The response codes that the app and this store use. */
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        /**
         * Only INAPP is defined here, while the library also defines SUBS.
         */
        String INAPP = "inapp";
    }
}
