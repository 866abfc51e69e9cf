// Stand-in for the billing service: the products whose details are asked for.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {

    List<Product> products;

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> list) {
            params.products = list;
            return this;
        }

        public QueryProductDetailsParams a() {
            return params;
        }
    }

    /** A product asked for: its details are its id and type. */
    public static class Product extends ProductDetails {

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private final Product product = new Product();

            public Builder b(String id) {
                product.productId = id;
                return this;
            }

            public Builder c(String type) {
                product.productType = type;
                return this;
            }

            /**
             * Returns the product unchecked, while the library's builder throws when id or type is
             * missing.
             */
            public Product a() {
                return product;
            }
        }
    }
}
