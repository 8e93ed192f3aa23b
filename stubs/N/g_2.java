// Stand-in for the billing library's purchases listener (see com.android.billingclient.api.BillingClient).
package N;

import java.util.List;

import com.android.billingclient.api.c_2;

public interface g_2 {
    void a(c_2 billingResult, List purchases);
}
