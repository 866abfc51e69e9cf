/*
 * Runs a one-product in-app purchase screen. onCreate builds the BillingClient with a purchases
 * listener and connects, and when setup reports c() 0, restorePurchases looks for an existing
 * purchase of productId. If such a purchase is found with c() 1, or a new one arrives through the
 * listener and passes handlePurchase, the purchased flag is stored in AppPreferences and a dialog
 * is shown whose OK button returns to MainActivity. Otherwise queryProductDetails fetches the
 * product and launchBillingFlow opens the purchase sheet. Grants arrive through billing callbacks,
 * so each grant's UI work is posted with runOnUiThread.
 */
package dordelin.alldict.com.base.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;

import billing.AcknowledgeParams;
import billing.ConnectionCallback;
import billing.ProductDetailsCallback;
import billing.PurchasesQueryParams;

import util.AppPreferences;
import util.ColorHelper;

import java.util.ArrayList;
import java.util.List;

public class BillingActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and shared by every billing method below; restorePurchases checks
     * b() on it before querying.
     */
    private BillingClient billingClient;

    /**
     * Hidden once entitlement is granted or restored; nothing here shows it again, so its starting
     * visibility comes from the layout.
     */
    private ProgressBar progressBar;

    private final String publicKey = "YOUR_BASE64_PUBLIC_KEY"; // Reemplaza con tu clave pública Base64 de Google Play
    /**
     * Serves both as the id sent in the product details query and as the string looked for in each
     * purchase's b() list before granting entitlement.
     */
    private final String productId = "dordelin.alldict.hija.buy"; // Reemplaza con tu ID de producto

    /**
     * With resolveRefs true, an attribute that points to a color resource yields the final color
     * value; data is returned without checking the resolved type.
     */
    private int getThemeAttrColor(int resource) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(resource, typedValue, true);
        return typedValue.data;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_billing);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getWindow().setNavigationBarColor(getThemeAttrColor(R.attr.primary_text_color));
        getWindow().setStatusBarColor(getThemeAttrColor(R.attr.primary_dark));
        toolbar.setLogo(R.drawable.ic_buy_ads);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.progress_bar);

        // Inicializar BillingClient
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(PendingPurchasesParams.c().b().a())
                .setListener((billingResult, purchases) -> {
                    // Purchases reported after the launched flow land here; when c() is not 0 or
                    // the list is null, nothing happens and the screen stays as it is with no
                    // message.
                    if (billingResult.c() == 0 && purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    }
                })
                .a();

        // Called only after the client is built; its setup callback drives the rest of the flow
        // through restorePurchases.
        startBillingConnection();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow enabled in onCreate simply closes this screen instead of navigating to a
        // declared parent.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the single "inapp" product productId. Since the list holds only that product, the
     * first returned entry is the one passed to launchBillingFlow. An empty result or a result
     * whose c() is not 0 is only logged, so no purchase sheet opens.
     */
    void queryProductDetails() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.a()
                .b(productId)
                .c("inapp")
                .a();
        productList.add(product);

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.a()
                .setProductList(productList)
                .a();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsCallback() {
            @Override
            public void onResult(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                if (billingResult.c() == 0 ) {
                    List<ProductDetails> productDetailsList = productDetailsResult.a();
                    if (productDetailsList != null && !productDetailsList.isEmpty()) {
                        launchBillingFlow(productDetailsList.get(0));
                    } else {
                        // Handle case where product details list is empty
                        Log.e("BillingActivity", "Product details list is empty");
                    }
                } else {
                    // Handle error
                    Log.e("BillingActivity", "Failed to get product details: " + billingResult.a());
                }
            }

        });
    }
    /**
     * Wraps the details in a one-item params list and opens the purchase UI hosted by this
     * activity. The purchase outcome comes later through the listener set in onCreate; the
     * returned result is only checked for c() not 0 and logged.
     */
    void launchBillingFlow(ProductDetails productDetails) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.a()
                        .setProductDetails(productDetails)
                        .a()
        );
        BillingFlowParams billingFlowParams = BillingFlowParams.a()
                .setProductDetailsParamsList(productDetailsParamsList)
                .a();
        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
        if (billingResult.c() != 0) {
            Log.e("BillingActivity", "Failed to launch billing flow: " + billingResult.a());
        }
    }

    /**
     * onDisconnected calls this method again at once, so a dropped connection is retried with no
     * delay or limit, and each successful setup reruns restorePurchases, which may show the dialog
     * or open the purchase sheet again.
     */
    void startBillingConnection(){
        billingClient.startConnection(new ConnectionCallback(){
            @Override
            public void onSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.c() == 0) {
                    restorePurchases();
                }
            }

            @Override
            public void onDisconnected() {
                // Retry connection
                startBillingConnection();
            }
        });
    }
    /**
     * Grants entitlement only for purchases whose c() is 1 and whose b() contains productId. When
     * f() is false, the token from d() is acknowledged first and the grant waits for that call to
     * report c() 0. When f() is true, the grant happens directly. Both paths run the same three UI
     * steps.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.c() == 1) {
            if (!purchase.f()) {
                AcknowledgeParams acknowledgePurchaseParams =
                        AcknowledgeParams.newBuilder()
                                .setPurchaseToken(purchase.d())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if (billingResult.c() == 0) {
                        // Purchase acknowledged, grant entitlement
                        if ( purchase.b().contains(productId)) {
                            // Posting with runOnUiThread keeps the dialog and the view change on
                            // the main thread whichever thread delivers the acknowledge callback.
                            runOnUiThread(() -> {
                                AppPreferences.getInstance(this).setPurchased(true);
                                showMessageDialog(getString(R.string.you_are_a_mexican_now));
                                progressBar.setVisibility(View.GONE);
                            });
                        }
                    } else {
                        Log.e("BillingActivity", "Failed to acknowledge purchase: " + billingResult.a());
                    }
                });
            } else {
                // Purchase already acknowledged, grant entitlement
                if ( purchase.b().contains(productId)) {
                    runOnUiThread(() -> {
                        AppPreferences.getInstance(this).setPurchased(true);
                        showMessageDialog(getString(R.string.you_are_a_mexican_now));
                        progressBar.setVisibility(View.GONE);
                    });
                }
            }
        }
    }
    /**
     * Reached from the setup callback; if b() is false, it logs and stops, and neither restore nor
     * the purchase sheet happens.
     */
    void restorePurchases() {
        if (!billingClient.b()) {
            Log.e("BillingActivity", "BillingClient is not ready");
            return;
        }

        PurchasesQueryParams queryPurchasesParams = PurchasesQueryParams.newBuilder()
                .setProductType("inapp")
                .build();

        // Every outcome that does not grant the product ends in queryProductDetails: a failed
        // query, a null or empty list, or purchases of other products or with c() other than 1.
        // This way the purchase sheet is still offered.
        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, list) -> {
            if (billingResult.c() == 0) {
                // Check if any active purchases exist
                boolean hasActivePurchases = list != null && !list.isEmpty();
                if (hasActivePurchases) {
                    Log.d("BillingActivity", "IN APP SUCCESS RESTORE: " + list.size() + " purchases found");
                    for (Purchase purchase : list) {
                        if (purchase.b().contains(productId) && purchase.c() == 1) {
                            runOnUiThread(() -> {
                                // Restore user entitlement (e.g., premium access)
                                AppPreferences.getInstance(this).setPurchased(true);
                                showMessageDialog(getString(R.string.you_are_a_mexican_again));
                                progressBar.setVisibility(View.GONE);
                            });
                            // This return leaves only the callback lambda. It stops the loop at
                            // the first match, so the dialog appears once and queryProductDetails
                            // is skipped. Example: with a list of another product followed by
                            // productId with c() 1, the first is skipped and the second grants and
                            // returns.
                            return;
                        }
                    }
                    // None of the purchases is the product, query product details
                    queryProductDetails();
                } else {
                    // No active purchases found, query product details
                    queryProductDetails();
                }
            } else {
                Log.e("BillingActivity", "Failed to query purchases: " + billingResult.a());
                // On error, query product details to ensure user can access purchase flow
                queryProductDetails();
            }
        });
    }

    /**
     * CLEAR_TOP with NEW_TASK brings back an existing MainActivity and clears the activities above
     * it. finish only schedules this activity's close, so startActivity after it still runs from
     * this context.
     */
    private void goToMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(intent);
    }
    /**
     * OK is the only button the dialog defines, and it leads to goToMainActivity.
     */
    private void showMessageDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                goToMainActivity();
            }
        });
        final AlertDialog dialog = builder.create();
        // The button color is applied in onShow because getButton may return null before the
        // dialog has been shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                int color = ColorHelper.getColor(BillingActivity.this, R.color.primary_color);

                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(color);
            }
        });
        dialog.show();
    }
}
