// Stand-in for the billing library's billing flow parameters: the account and the products to buy.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    final String accountId;
    final List<ProductDetailsParams> products;

    BillingFlowParams(String accountId, List<ProductDetailsParams> products) {
        this.accountId = accountId;
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String accountId;
        private List<ProductDetailsParams> products;

        public Builder setObfuscatedAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> products) {
            this.products = products;
            return this;
        }

        /**
         * Unlike the library's build, this accepts a null or empty product list.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(accountId, products);
        }
    }

    /** One product of the flow. */
    public static class ProductDetailsParams {
        final ProductDetails productDetails;

        ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /**
             * Unlike the library, this accepts null product details.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
