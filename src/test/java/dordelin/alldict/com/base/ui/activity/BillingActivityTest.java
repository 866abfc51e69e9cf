/*
 * Drives BillingActivity under Robolectric against the stub BillingClient, whose static
 * ownedPurchases list plays the account and whose answers come on the calling thread. Each test
 * seeds that list, opens the screen through open(), and may then reach into the activity's
 * billingClient field to fire the purchase listener or the disconnect callback by hand. Results
 * are read from the newest dialog's message, the saved "purchased" preference and the activity's
 * started or finishing state.
 */
package dordelin.alldict.com.base.ui.activity;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    private BillingActivity activity;

    /**
     * Both are static, so without this reset the purchases and the cached preferences handle from
     * one test would carry into the next.
     */
    @After
    public void emptyAccountAndPreferences() {
        BillingClient.ownedPurchases.clear();
        // Nulling the singleton makes the next test's activity build a fresh AppPreferences.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    /** Starts the screen from the manifest's launch intent. */
    private void open(Purchase... owned) {
        // Purchases are added before setup() so the owned-purchase query made while the screen
        // opens already sees them.
        BillingClient.ownedPurchases.addAll(asList(owned));
        // The intent comes from the package manager, so the first test also proves the manifest
        // makes BillingActivity the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("dordelin.alldict.com.base.ui.activity");
        activity = Robolectric.buildActivity(BillingActivity.class, launch).setup().get();
    }

    private BillingClient client() {
        // The stub's listener and connectionCallback are public, which lets tests call them
        // directly on the field read here.
        return ReflectionHelpers.getField(activity, "billingClient");
    }

    private static Purchase purchase(int state, String token, boolean acknowledged) {
        // Every purchase built here is for the product the screen sells; state 1 means purchased,
        // 2 pending.
        return new Purchase(singletonList("dordelin.alldict.hija.buy"), state, token, acknowledged);
    }

    private boolean purchased() {
        // A missing key reads as false, so a screen that saved nothing counts as not purchased.
        return activity.getSharedPreferences("app_preferences", 0).getBoolean("purchased", false);
    }

    private void assertSavedWithDialog(int message) {
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(message), text.getText().toString());
        assertTrue(purchased());
    }

    @Test
    public void opensAndLaunchesFlowWhenAccountIsEmptyAndUpLeaves() {
        // With an empty account the stub launches the flow, logs the product id and answers
        // cancel, so the progress bar stays visible and nothing is saved.
        open();
        assertEquals(BillingActivity.class.getName(), activity.getIntent().getComponent().getClassName());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getLogo());
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals(0xFF0D47A1, activity.getWindow().getStatusBarColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("BillingClient").get(0).msg.contains("dordelin.alldict.hija.buy"));
        assertFalse(purchased());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restoresOwnedPurchaseAndOkReturnsToMainScreen() {
        // The first purchase is for another product and must be skipped; the second is the one
        // restored.
        open(new Purchase(singletonList("other"), 1, "other", true), purchase(1, "owned", true));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertSavedWithDialog(R.string.you_are_a_mexican_again);
        TextView ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getColor(R.color.primary_color), ok.getCurrentTextColor());
        ok.performClick();
        // Idling the main looper runs whatever the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acknowledgesAndSavesBoughtPurchaseButNotPendingOrUnknownOne() {
        Purchase pending = purchase(2, "pending", false);
        Purchase bought = purchase(1, "bought", false);
        open();
        // These go into the account only after opening, so the startup restore misses them; the
        // stub acknowledges only tokens found in this list.
        BillingClient.ownedPurchases.addAll(asList(pending, bought));
        // "unknown" is not in the account, so the stub would answer its acknowledgement with 8,
        // and purchased() must stay false.
        client().listener.accept(new BillingResult(0, ""), asList(pending, purchase(1, "unknown", false)));
        assertFalse(pending.f());
        assertFalse(purchased());
        client().listener.accept(new BillingResult(0, ""), asList(bought));
        // The stub flips the flag on this very object, so true here proves the acknowledgement
        // reached it.
        assertTrue(bought.f());
        assertSavedWithDialog(R.string.you_are_a_mexican_now);
    }

    @Test
    public void reconnectsAndRestoresAfterDisconnect() {
        open();
        BillingClient.ownedPurchases.add(purchase(1, "owned", true));
        // Reconnecting after this makes the stub report setup at once, so the owned purchase added
        // after opening is restored.
        client().connectionCallback.onDisconnected();
        assertSavedWithDialog(R.string.you_are_a_mexican_again);
    }
}
