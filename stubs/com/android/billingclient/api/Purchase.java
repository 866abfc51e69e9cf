// Stand-in for the billing service: a purchase (state 1 purchased, 2 pending).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    private final List<String> products;
    private final int purchaseState;
    private final String purchaseToken;
    /**
     * Mutable here, unlike the library's Purchase, whose flag its JSON fixes.
     */
    boolean acknowledged;

    public Purchase(List<String> products, int purchaseState, String purchaseToken, boolean acknowledged) {
        this.products = products;
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public List<String> b() {
        return products;
    }

    public int c() {
        return purchaseState;
    }

    public String d() {
        return purchaseToken;
    }

    public boolean f() {
        return acknowledged;
    }
}
