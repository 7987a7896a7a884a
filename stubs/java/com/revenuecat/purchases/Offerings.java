/*
 * Stand-in for com.revenuecat.purchases, a billing service that cannot be reached from here. It
 * answers unpaid: no purchase completes and no "pro" entitlement is active. Only code among the
 * tests may set it paid (the package-private field Purchases.paid).
 */
package com.revenuecat.purchases;

public class Offerings {
    private final Offering current;
    private final Offering credits;

    public Offerings(Offering current, Offering credits) {
        this.current = current;
        this.credits = credits;
    }

    public Offering getCurrent() {
        return current;
    }

    /** The offering of that identifier: "credits" holds the credit packs. */
    public Offering get(String identifier) {
        return "credits".equals(identifier) ? credits : current;
    }
}
