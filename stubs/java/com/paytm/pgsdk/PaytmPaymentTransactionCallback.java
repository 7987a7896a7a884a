/*
 * Stand-in for the Paytm payment service (com.paytm.pgsdk, a billing service that cannot be
 * reached from here). It answers unpaid: every transaction fails. Only code among the tests may
 * set it paid (the package-private field PaytmPGService.paid).
 */
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle response);
}
