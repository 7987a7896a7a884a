package com.paytm.pgsdk;

/** Test code alone sets the Paytm stand-in paid. */
public final class PaidForTests {
    private PaidForTests() {
    }

    public static void set(boolean paid) {
        PaytmPGService.paid = paid;
    }
}
