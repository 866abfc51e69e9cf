// Stand-in for the billing service, not rebuilt here: it answers unpaid, on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import billing.AcknowledgeParams;
import billing.ConnectionCallback;
import billing.ProductDetailsCallback;
import billing.PurchasesQueryParams;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class BillingClient {

    /** The account's in-app purchases, shared by every client; only test code adds to them. */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();

    private static final BillingResult OK = new BillingResult(0, "");

    public BiConsumer<BillingResult, List<Purchase>> listener;
    public ConnectionCallback connectionCallback;

    /** The client is its own builder: a() builds. */
    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient enablePendingPurchases(PendingPurchasesParams params) {
        return this;
    }

    public BillingClient setListener(BiConsumer<BillingResult, List<Purchase>> purchasesUpdated) {
        listener = purchasesUpdated;
        return this;
    }

    public BillingClient a() {
        return this;
    }

    public void startConnection(ConnectionCallback callback) {
        connectionCallback = callback;
        callback.onSetupFinished(OK);
    }

    /** Whether the client is connected. */
    public boolean b() {
        return connectionCallback != null;
    }

    public void queryPurchasesAsync(PurchasesQueryParams params, BiConsumer<BillingResult, List<Purchase>> answer) {
        answer.accept(OK, "inapp".equals(params.productType) ? new ArrayList<>(ownedPurchases) : new ArrayList<>());
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsCallback callback) {
        callback.onResult(OK, new QueryProductDetailsResult(new ArrayList<>(params.products)));
    }

    /** The flow can't be paid here: the user cancels it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i("BillingClient", "Flow for " + params.productDetailsParamsList.get(0).productDetails.productId);
        listener.accept(new BillingResult(1, "User cancelled"), null);
        return OK;
    }

    public void acknowledgePurchase(AcknowledgeParams params, Consumer<BillingResult> answer) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.d().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                answer.accept(OK);
                return;
            }
        }
        answer.accept(new BillingResult(8, "Item not owned"));
    }
}
