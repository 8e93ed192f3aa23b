// Stand-in for the billing library's product details: a one-time product with its price.
package com.android.billingclient.api;

public class e_2 {
    private final String productId;
    private final a_2 offer;

    e_2(String productId, String formattedPrice, String currencyCode) {
        this.productId = productId;
        this.offer = new a_2(formattedPrice, currencyCode);
    }

    public String c() {
        return productId;
    }

    public a_2 a() {
        return offer;
    }

    /** The one-time purchase offer. */
    public static class a_2 {
        private final String formattedPrice;
        private final String currencyCode;

        a_2(String formattedPrice, String currencyCode) {
            this.formattedPrice = formattedPrice;
            this.currencyCode = currencyCode;
        }

        public String a() {
            return formattedPrice;
        }

        public String c() {
            return currencyCode;
        }
    }
}
