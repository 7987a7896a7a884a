/*
 * Stand-in for the Paytm payment service (com.paytm.pgsdk, a billing service that cannot be
 * reached from here). It answers unpaid: every transaction fails. Only code among the tests may
 * set it paid (the package-private field PaytmPGService.paid).
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {
    static boolean paid = false;
    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order) {
        this.order = order;
    }

    /** Answers with STATUS "TXN_SUCCESS" and the order's id, amount and checksum when paid. */
    public void startPaymentTransaction(Context context, PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        if (paid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("CHECKSUMHASH", Integer.toHexString(order.params.hashCode()));
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPMSG", "Payment was not completed.");
        }
        callback.onTransactionResponse(response);
    }
}
