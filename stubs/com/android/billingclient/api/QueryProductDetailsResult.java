// Stand-in for the billing service: the products a details query found.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsResult {

    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> list) {
        productDetailsList = list;
    }

    public List<ProductDetails> a() {
        return productDetailsList;
    }
}
