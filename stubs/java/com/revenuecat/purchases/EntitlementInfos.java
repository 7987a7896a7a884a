/*
 * Stand-in for com.revenuecat.purchases, a billing service that cannot be reached from here. It
 * answers unpaid: no purchase completes and no "pro" entitlement is active. Only code among the
 * tests may set it paid (the package-private field Purchases.paid).
 */
package com.revenuecat.purchases;

import java.util.Map;

public class EntitlementInfos {
    private final Map<String, EntitlementInfo> all;

    EntitlementInfos(Map<String, EntitlementInfo> all) {
        this.all = all;
    }

    public EntitlementInfo get(String identifier) {
        return all.get(identifier);
    }
}
