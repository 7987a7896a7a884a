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

/**
 * Answers in process from fixed data: offerings are built here rather than fetched from the
 * service, purchases fail at once while the package-private paid flag is false instead of opening
 * the Google Play billing flow, and entitlements live only in a static map for the life of the
 * process.
 */
public class Purchases {
    static boolean paid = false;
    private static Purchases sharedInstance;
    private final String appUserID;
    /** What each app user bought, kept across configure() as the service keeps it. */
    private static final Map<String, Map<String, EntitlementInfo>> bought = new HashMap<>();
    private final Map<String, EntitlementInfo> entitlements;

    private Purchases(String appUserID) {
        this.appUserID = appUserID;
        entitlements = bought.computeIfAbsent(appUserID, id -> new HashMap<>());
    }

    /**
     * The body is empty, so the flag changes nothing here, whereas the real SDK turns its debug
     * logging on or off.
     */
    public static void setDebugLogsEnabled(boolean enabled) {
    }

    /** Without an app user ID the last configured one is kept, as the service's SDK keeps it. */
    public static Purchases configure(Context context, String apiKey) {
        return configure(context, apiKey, sharedInstance != null ? sharedInstance.appUserID : "anonymous");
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

    private static Package product(String id, String type, PackageType packageType, String price, String title) throws Exception {
        JSONObject sku = new JSONObject();
        sku.put("productId", id);
        sku.put("type", type);
        sku.put("price", "$" + price);
        sku.put("price_amount_micros", (long) (Double.parseDouble(price) * 1000000));
        sku.put("price_currency_code", "USD");
        sku.put("title", title);
        return new Package(id, packageType, new SkuDetails(sku.toString()));
    }

    /** The current offering holds the monthly plan; the "credits" offering the credit packs. */
    public void getOfferings(ReceiveOfferingsListener listener) {
        try {
            Offering current = new Offering("default",
                    product("vaani_monthly", "subs", PackageType.MONTHLY, "4.99", "Unlimited India Plan"));
            Offering credits = new Offering("credits",
                    product("vaani_credit_5", "inapp", PackageType.CUSTOM, "5.00", "Vaani credit $5"),
                    product("vaani_credit_10", "inapp", PackageType.CUSTOM, "10.00", "Vaani credit $10"));
            listener.onReceived(new Offerings(current, credits));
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
            if (aPackage.getPackageType() == PackageType.MONTHLY) {
                entitlements.put("pro", new EntitlementInfo("pro", true));
            }
            // The signature is made from the order ID and is not one signed by Google Play.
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
