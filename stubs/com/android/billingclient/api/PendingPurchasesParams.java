// Stand-in for the billing library's pending purchases parameters; the stand-in store always allows them.
package com.android.billingclient.api;

public class PendingPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        /**
         * Unlike the library, this needs no enableOneTimeProducts first.
         */
        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
