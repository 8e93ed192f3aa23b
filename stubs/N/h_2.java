// Stand-in for the billing library's purchases-updated listener (see com.android.billingclient.api.BillingClient).
package N;

import java.util.List;

import com.android.billingclient.api.c_2;

public interface h_2 {
    void onPurchasesUpdated(c_2 billingResult, List purchases);
}
