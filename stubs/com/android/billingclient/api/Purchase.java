// Stand-in for the billing library's purchase, as the stand-in store (BillingClient) makes it.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String productId;
    private final String purchaseToken = UUID.randomUUID().toString();
    private final int purchaseState;
    private final String originalJson;

    Purchase(String orderId, String productId, String accountId, int purchaseState) {
        this.productId = productId;
        this.purchaseState = purchaseState;
        try {
            this.originalJson = new JSONObject().putOpt("orderId", orderId).put("productId", productId)
                    .put("purchaseToken", purchaseToken).put("purchaseState", purchaseState)
                    .putOpt("obfuscatedAccountId", accountId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The purchase data as the store signs it. */
    public String a() {
        return originalJson;
    }

    public List<String> b() {
        return f();
    }

    public int c() {
        return purchaseState;
    }

    public String d() {
        return purchaseToken;
    }

    /** The products bought. */
    public List<String> f() {
        return Collections.singletonList(productId);
    }

    /** Whether the purchase is acknowledged; the app never acknowledges, so none is. */
    public boolean g() {
        return false;
    }
}
