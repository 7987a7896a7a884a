package com.revenuecat.purchases;

/** Test code alone sets the billing stand-in paid. */
public final class PaidForTests {
    private PaidForTests() {
    }

    public static void set(boolean paid) {
        Purchases.paid = paid;
    }
}
