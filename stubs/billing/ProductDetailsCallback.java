// Stand-in for the billing service: answers a product details query.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsResult;

public interface ProductDetailsCallback {

    void onResult(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
