/*
 * Stand-in for com.revenuecat.purchases, a billing service that cannot be reached from here. It
 * answers unpaid: no purchase completes and no "pro" entitlement is active. Only code among the
 * tests may set it paid (the package-private field Purchases.paid).
 */
package com.revenuecat.purchases;

import java.util.Arrays;
import java.util.List;

public class Offering {
    private final String identifier;
    private final List<Package> packages;

    public Offering(String identifier, Package... packages) {
        this.identifier = identifier;
        this.packages = Arrays.asList(packages);
    }

    public Package getMonthly() {
        for (Package aPackage : packages) {
            if (aPackage.getPackageType() == PackageType.MONTHLY) {
                return aPackage;
            }
        }
        return null;
    }

    public List<Package> getAvailablePackages() {
        return packages;
    }
}
