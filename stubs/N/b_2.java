// Stand-in for the billing library's connection listener (see com.android.billingclient.api.BillingClient).
package N;

import com.android.billingclient.api.c_2;

public interface b_2 {
    void onBillingSetupFinished(c_2 billingResult);

    void onBillingServiceDisconnected();
}
