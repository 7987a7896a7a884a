/*
 * Shows the credit balance passed in the host activity's Credit extra, plus two buttons that buy
 * credit packs through RevenueCat. A completed purchase goes to credit, which first writes the
 * signature, transaction and country code under pending=yes in the shared preferences and only
 * then posts them to the server. Only a reply that parses as a JSON array with a credit field
 * resets those keys to nill and pending to no. A voucher set with newInstance(String) or
 * withVoucher is only shown in a label.
 */
package org.galnonix.appvaani;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The credits page, where the user buys credit through the billing service. A paid purchase is
 * kept in the pending-purchase preferences until updateandroidcredit.php credits it, so that
 * MainActivity replays it on the next login if that fails. A voucher from a "GooglePay-<voucher>"
 * command comes in the arguments.
 */
public class Tab5 extends Fragment {
    /**
     * Set in onCreateView and updated by credit once the server returns the new amount.
     */
    TextView balance;
    SharedPreferences sharedpreferences;

    public static Tab5 newInstance() {
        return new Tab5();
    }

    public static Tab5 newInstance(String voucher) {
        return withVoucher(new Tab5(), voucher);
    }

    /**
     * Generic, so a subclass of Tab5 gets back its own type with the voucher argument set.
     */
    static <T extends Tab5> T withVoucher(T page, String voucher) {
        Bundle args = new Bundle();
        args.putString("voucher", voucher);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_credits, container, false);
        sharedpreferences = getActivity().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        balance = (TextView) view.findViewById(R.id.label3);
        // A missing extra leaves the label blank rather than showing "Balance: $null".
        String credit = getActivity().getIntent().getStringExtra("Credit");
        balance.setText(credit == null ? "" : "Balance: $" + credit);
        // An empty voucher counts as none, so the label keeps its layout text.
        if (getArguments() != null && !getArguments().getString("voucher", "").equals("")) {
            ((TextView) view.findViewById(R.id.label2)).setText("Voucher: " + getArguments().getString("voucher"));
        }
        view.findViewById(R.id.buy_5).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buy("vaani_credit_5");
            }
        });
        view.findViewById(R.id.buy_10).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buy("vaani_credit_10");
            }
        });
        return view;
    }

    /** Buys the credit pack of that product through RevenueCat. */
    protected void buy(final String product) {
        if (!MainActivity.networkStatus) {
            new ShowAlert().show("Active internet connection is not available.", getActivity());
            return;
        }
        // Configures the SDK on every tap, with the saved username as the app user id, before
        // asking for offerings.
        Purchases.configure(getActivity(), "REVENUECAT_API_KEY", sharedpreferences.getString(MainActivity.Username, ""));
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override public void onReceived(Offerings offerings) {
                // Only packages of the credits offering are searched; the one whose store SKU
                // equals the product is bought, and if none matches, no purchase starts.
                for (Package aPackage : offerings.get("credits").getAvailablePackages()) {
                    if (aPackage.getProduct().getSku().equals(product)) {
                        Purchases.getSharedInstance().purchasePackage(getActivity(), aPackage, new MakePurchaseListener() {
                            @Override public void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo) {
                                // The store's signature and raw purchase JSON are passed to
                                // credit, which forwards both to the server.
                                credit(purchase.getSignature(), purchase.getOriginalJson());
                            }

                            @Override public void onError(PurchasesError error, boolean userCancelled) {
                                // This covers a cancelled purchase as well as a failed one, since
                                // userCancelled is not checked.
                                notPaid();
                            }
                        });
                    }
                }
            }

            // Offerings could not be fetched, so no purchase was attempted.
            @Override public void onError(PurchasesError error) {
                new ShowAlert().show("Service not available.Please try after some time.", getActivity());
            }
        });
    }

    void notPaid() {
        new ShowAlert().show("Payment was not completed. No credit was added.", getActivity());
    }

    /** Keeps the purchase pending, then has the server credit it and shows the new balance. */
    void credit(String signature, String transaction) {
        String countrycode = Locale.getDefault().getISO3Country();
        // commit writes synchronously, so the pending purchase is stored before the request
        // leaves; if no usable reply comes, the keys stay set for the replay on next login.
        sharedpreferences.edit().putString("pending", "yes").putString("signature", signature)
                .putString("transaction", transaction).putString("countrycode", countrycode).commit();
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("transaction", transaction));
        form.add(new BasicNameValuePair("signature", signature));
        form.add(new BasicNameValuePair("comm", new Encrypt(getActivity()).encrypt_string(sharedpreferences.getString(MainActivity.Username, ""))));
        // The transaction, signature and country code are sent as they are; only the username is
        // encrypted.
        form.add(new BasicNameValuePair("data", countrycode));
        ServerPost.send("https://www.service.example/mobile/updateandroidcredit.php", form, new ServerPost.Reply() {
            public void onReply(String reply) {
                // A reply that arrives after the fragment is detached returns before the
                // preferences are cleared, so the purchase stays pending.
                if (getActivity() == null) {
                    return;
                }
                if (reply == null) {
                    new ShowAlert().show("Service not available.Please try after some time.", getActivity());
                    return;
                }
                try {
                    // The reply must be an array whose first object has a credit field:
                    // [{"credit":"12.50"}] shows "Balance: $12.50".
                    String credit = new JSONArray(reply).getJSONObject(0).getString("credit");
                    sharedpreferences.edit().putString("pending", "no").putString("signature", "nill")
                            .putString("transaction", "nill").putString("countrycode", "nill").commit();
                    balance.setText("Balance: $" + credit);
                } catch (JSONException e) {
                    // Any reply that does not parse that way is shown as the error text itself,
                    // and the pending keys are kept.
                    new ShowAlert().show(reply, getActivity());
                }
            }
        });
    }
}
