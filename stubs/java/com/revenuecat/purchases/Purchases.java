/*
 * Stand-in for com.revenuecat.purchases, a billing service that cannot be reached from here. It
 * answers unpaid: no purchase completes and no "pro" entitlement is active. Only code among the
 * tests may set it paid (the package-private field Purchases.paid).
 */
package com.revenuecat.purchases;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Purchases {
    static boolean paid = false;
    private static Purchases sharedInstance;
    private final String appUserID;
    private final Map<String, EntitlementInfo> entitlements = new HashMap<>();

    private Purchases(String appUserID) {
        this.appUserID = appUserID;
    }

    public static void setDebugLogsEnabled(boolean enabled) {
    }

    public static Purchases configure(Context context, String apiKey) {
        return configure(context, apiKey, "anonymous");
    }

    public static Purchases configure(Context context, String apiKey, String appUserID) {
        sharedInstance = new Purchases(appUserID);
        return sharedInstance;
    }

    public static Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Purchases is not configured");
        }
        return sharedInstance;
    }

    public String getAppUserID() {
        return appUserID;
    }

    public void getOfferings(ReceiveOfferingsListener listener) {
        try {
            JSONObject sku = new JSONObject();
            sku.put("productId", "vaani_monthly");
            sku.put("type", "subs");
            sku.put("price", "$4.99");
            sku.put("price_amount_micros", 4990000);
            sku.put("price_currency_code", "USD");
            sku.put("title", "Unlimited India Plan");
            sku.put("subscriptionPeriod", "P1M");
            Package monthly = new Package("$rc_monthly", PackageType.MONTHLY, new SkuDetails(sku.toString()));
            listener.onReceived(new Offerings(new Offering("default", monthly)));
        } catch (Exception e) {
            listener.onError(new PurchasesError(e.getMessage()));
        }
    }

    public void purchasePackage(Activity activity, Package aPackage, MakePurchaseListener listener) {
        if (!paid) {
            listener.onError(new PurchasesError("The purchase was not paid."), false);
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("orderId", "GPA." + System.currentTimeMillis());
            data.put("packageName", activity.getPackageName());
            data.put("productId", aPackage.getProduct().getSku());
            data.put("purchaseTime", System.currentTimeMillis());
            data.put("purchaseState", 0);
            data.put("purchaseToken", appUserID + "." + System.nanoTime());
            entitlements.put("pro", new EntitlementInfo("pro", true));
            listener.onCompleted(new Purchase(data.toString(), "signature-of-" + data.getString("orderId")),
                    new PurchaserInfo(entitlements));
        } catch (Exception e) {
            listener.onError(new PurchasesError(e.getMessage()), false);
        }
    }

    public void getPurchaserInfo(ReceivePurchaserInfoListener listener) {
        listener.onReceived(new PurchaserInfo(entitlements));
    }
}
