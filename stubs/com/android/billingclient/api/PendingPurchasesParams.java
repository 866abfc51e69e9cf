// Stand-in for the billing service, which always allows pending purchases.
package com.android.billingclient.api;

public class PendingPurchasesParams {

    public static PendingPurchasesParams c() {
        return new PendingPurchasesParams();
    }

    public PendingPurchasesParams b() {
        return this;
    }

    public PendingPurchasesParams a() {
        return this;
    }
}
