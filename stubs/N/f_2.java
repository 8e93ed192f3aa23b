// Stand-in for the billing library's product details listener (see com.android.billingclient.api.BillingClient).
package N;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.g_2;

public interface f_2 {
    void a(c_2 billingResult, g_2 productDetailsResult);
}
