// Stand-in for the billing library's consume listener (see com.android.billingclient.api.BillingClient).
package N;

import com.android.billingclient.api.c_2;

public interface d_2 {
    void a(c_2 billingResult, String purchaseToken);
}
