/*
 * Stand-in for com.revenuecat.purchases, a billing service that cannot be reached from here. It
 * answers unpaid: no purchase completes and no "pro" entitlement is active. Only code among the
 * tests may set it paid (the package-private field Purchases.paid).
 */
package com.revenuecat.purchases;

import com.android.billingclient.api.SkuDetails;

public class Package {
    private final String identifier;
    private final PackageType packageType;
    private final SkuDetails product;

    public Package(String identifier, PackageType packageType, SkuDetails product) {
        this.identifier = identifier;
        this.packageType = packageType;
        this.product = product;
    }

    public PackageType getPackageType() {
        return packageType;
    }

    public SkuDetails getProduct() {
        return product;
    }
}
