// Stand-in for the billing service: the products a flow sells.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {

    List<ProductDetailsParams> productDetailsParamsList;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            params.productDetailsParamsList = list;
            return this;
        }

        /**
         * Builds with no check, while the library's builder rejects an empty product list.
         */
        public BillingFlowParams a() {
            return params;
        }
    }

    public static class ProductDetailsParams {

        ProductDetails productDetails;

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private final ProductDetailsParams params = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails details) {
                params.productDetails = details;
                return this;
            }

            public ProductDetailsParams a() {
                return params;
            }
        }
    }
}
