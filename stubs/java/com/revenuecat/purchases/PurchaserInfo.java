/*
 * Stand-in for com.revenuecat.purchases, a billing service that cannot be reached from here. It
 * answers unpaid: no purchase completes and no "pro" entitlement is active. Only code among the
 * tests may set it paid (the package-private field Purchases.paid).
 */
package com.revenuecat.purchases;

import java.util.HashMap;
import java.util.Map;

public class PurchaserInfo {
    private final EntitlementInfos entitlements;

    PurchaserInfo(Map<String, EntitlementInfo> entitlements) {
        this.entitlements = new EntitlementInfos(new HashMap<>(entitlements));
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }
}
