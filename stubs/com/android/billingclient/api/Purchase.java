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
    public String getOriginalJson() {
        return originalJson;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** The products bought. */
    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /** Whether the purchase is acknowledged; the app never acknowledges, so none is. */
    public boolean isAcknowledged() {
        return false;
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
