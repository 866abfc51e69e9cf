// Stand-in for the billing service: told when the connection is set up or lost.
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConnectionCallback {

    void onSetupFinished(BillingResult billingResult);

    void onDisconnected();
}
