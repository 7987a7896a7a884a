/*
 * On each resume, reads the stored user id from SharedPreferences and configures the Purchases SDK
 * with it as the app user id. It then shows a spinner and asks for the purchaser's entitlements.
 * When the "pro" entitlement is active it opens the cats screen through Navigator, otherwise the
 * upsell screen, and in both cases finishes itself. The error path only logs the message and
 * leaves this activity open.
 */
package org.galnonix.appvaani;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

public class InitialActivity extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    String Subs_num=null;
    final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Preference key for the stored user id; it is public and static, so other classes can read
     * the same key.
     */
    public static final String Username = "userKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Purchases.setDebugLogsEnabled(true);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A missing key yields the empty string, which is then passed to configure as the app user
        // id.
        Subs_num=sharedpreferences.getString(Username, "");

       Purchases.setDebugLogsEnabled(true);
       Purchases.configure(this, "YOUR_REVENUECAT_API_KEY", Subs_num);

        // The spinner is cancellable, so the user can dismiss it; onReceived dismisses it before
        // navigating.
        final KProgressHUD hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setDetailsLabel("Updating")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();



        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                // get returns null when the purchaser has no "pro" entitlement at all, so the
                // check below tests for null before isActive.
                final EntitlementInfo proEntitlement =
                        purchaserInfo.getEntitlements().get("pro");
                hud.dismiss();

                if (proEntitlement != null && proEntitlement.isActive()) {

                    Navigator.startCatsActivity(InitialActivity.this, true);
                }
                else{
                    Navigator.startUpsellActivity(InitialActivity.this, true);
                }
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                Log.e("Purchases Sample", error.getMessage());
            }
        });

    }




}
