// Stand-in for the billing library's purchases query parameters (see com.android.billingclient.api.BillingClient).
// The stand-in store sells one-time products only, so the product type is not kept.
package N;

public class i_2 {
    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        public a_2 b(String productType) {
            return this;
        }

        public i_2 a() {
            return new i_2();
        }
    }
}
