// Stand-in for the billing service: a product on sale.
package com.android.billingclient.api;

public class ProductDetails {

    String productId;
    String productType;
}
