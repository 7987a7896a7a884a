/*
 * Stand-in for com.revenuecat.purchases, a billing service that cannot be reached from here. It
 * answers unpaid: no purchase completes and no "pro" entitlement is active. Only code among the
 * tests may set it paid (the package-private field Purchases.paid).
 */
package com.revenuecat.purchases;

public enum PackageType {
    MONTHLY,
    CUSTOM
}
