/*
 * Overrides Tab5's purchase step to pay through Paytm's production service. buy() checks
 * connectivity, then builds an order from a time-based id, the stored username and an amount taken
 * from the product id, and starts the transaction. The callback either reports failure through
 * notPaid or hands a JSON receipt with the checksum to credit.
 */
package org.galnonix.appvaani;

import android.os.Bundle;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The Paytm credits page: the credits page, paid through the Paytm payment service.
 */
public class paytmpayment extends Tab5 {
    public static paytmpayment newInstance(String voucher) {
        return withVoucher(new paytmpayment(), voucher);
    }

    @Override
    protected void buy(final String product) {
        if (!MainActivity.networkStatus) {
            new ShowAlert().show("Active internet connection is not available.", getActivity());
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("ORDER_ID", "PTM" + System.currentTimeMillis());
        // An empty customer id is sent when no username is stored.
        params.put("CUST_ID", sharedpreferences.getString(MainActivity.Username, ""));
        // The amount is whatever follows the "vaani_credit_" prefix, e.g. "vaani_credit_50" sends
        // "50". A product id shorter than the prefix throws StringIndexOutOfBoundsException.
        params.put("TXN_AMOUNT", product.substring("vaani_credit_".length()));
        PaytmPGService service = PaytmPGService.getProductionService();
        service.initialize(new PaytmOrder(params));
        service.startPaymentTransaction(getActivity(), new PaytmPaymentTransactionCallback() {
            public void onTransactionResponse(Bundle response) {
                // Any status other than "TXN_SUCCESS", including a missing one, counts as unpaid.
                if (!"TXN_SUCCESS".equals(response.getString("STATUS"))) {
                    notPaid();
                    return;
                }
                try {
                    JSONObject transaction = new JSONObject();
                    transaction.put("orderId", response.getString("ORDERID"));
                    transaction.put("productId", product);
                    // The receipt is JSON of the form
                    // {"orderId":"PTM…","productId":"vaani_credit_50"}; a JSON error is treated as
                    // not paid.
                    credit(response.getString("CHECKSUMHASH"), transaction.toString());
                } catch (JSONException e) {
                    notPaid();
                }
            }
        });
    }
}
