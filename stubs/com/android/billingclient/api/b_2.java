// Stand-in for the billing library's billing flow parameters: the account and the products to buy.
package com.android.billingclient.api;

import java.util.List;

public class b_2 {
    final String accountId;
    final List<b_3> products;

    b_2(String accountId, List<b_3> products) {
        this.accountId = accountId;
        this.products = products;
    }

    public static a_3 a() {
        return new a_3();
    }

    public static class a_3 {
        private String accountId;
        private List<b_3> products;

        public a_3 b(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public a_3 c(List<b_3> products) {
            this.products = products;
            return this;
        }

        public b_2 a() {
            return new b_2(accountId, products);
        }
    }

    /** One product of the flow. */
    public static class b_3 {
        final e_2 productDetails;

        b_3(e_2 productDetails) {
            this.productDetails = productDetails;
        }

        public static a_4 a() {
            return new a_4();
        }

        public static class a_4 {
            private e_2 productDetails;

            public a_4 b(e_2 productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public b_3 a() {
                return new b_3(productDetails);
            }
        }
    }
}
