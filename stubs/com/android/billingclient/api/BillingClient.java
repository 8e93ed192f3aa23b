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

import N.h_2;

public class BillingClient {
    private static final Map<String, e_2> catalog = new HashMap<>();
    private static final List<Purchase> held = Collections.synchronizedList(new ArrayList<>());
    private static int nextFlowCode = 1; // USER_CANCELED
    private static String nextOrderId;
    private static int nextPurchaseState;

    private final h_2 listener;

    BillingClient(h_2 listener) {
        this.listener = listener;
    }

    /** For tests: the store sells this product. */
    public static void addProduct(String productId, String formattedPrice, String currencyCode) {
        catalog.put(productId, new e_2(productId, formattedPrice, currencyCode));
    }

    /** For tests: the next flow is paid, with a purchase in this state (orderId may be null). */
    public static void payNextFlow(String orderId, int purchaseState) {
        nextFlowCode = 0;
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
        nextFlowCode = 1;
    }

    public static a_2 c(Context context) {
        return new a_2();
    }

    /** Starts the connection; the store is on this device, so it is made at once. */
    public void f(N.b_2 stateListener) {
        stateListener.onBillingSetupFinished(new c_2(0, ""));
    }

    /** Consumes the held purchase with the params' token. */
    public void a(N.c_2 params, N.d_2 consumeListener) {
        boolean removed = held.removeIf(purchase -> purchase.d().equals(params.purchaseToken));
        consumeListener.a(new c_2(removed ? 0 : 8, removed ? "" : "Item not owned"), params.purchaseToken);
    }

    /** Queries the details of the listed products among those asked for. */
    public void d(f_2 params, N.f_2 detailsListener) {
        List<e_2> found = new ArrayList<>();
        for (f_2.b_2 product : params.products) {
            if (catalog.containsKey(product.productId)) {
                found.add(catalog.get(product.productId));
            }
        }
        detailsListener.a(new c_2(0, ""), new g_2(found));
    }

    /** Launches the purchase flow and answers it to the purchases-updated listener. */
    public c_2 b(Activity activity, b_2 params) {
        int code = nextFlowCode;
        List<Purchase> bought = null;
        if (code == 0) {
            Purchase purchase = new Purchase(nextOrderId, params.products.get(0).productDetails.c(),
                    params.accountId, nextPurchaseState);
            held.add(purchase);
            bought = Collections.singletonList(purchase);
        }
        nextFlowCode = 1;
        listener.onPurchasesUpdated(new c_2(code, ""), bought);
        return new c_2(0, "");
    }

    /** Lists the purchases that the store still holds. */
    public void e(N.i_2 params, N.g_2 purchasesListener) {
        purchasesListener.a(new c_2(0, ""), new ArrayList<>(held));
    }

    public static class a_2 {
        private h_2 listener;

        public a_2 b(d_2 pendingPurchasesParams) {
            return this;
        }

        public a_2 c(h_2 listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient a() {
            return new BillingClient(listener);
        }
    }
}
