/*
 * Shows a subscription upsell screen that loads the current RevenueCat offering, wires its monthly
 * package to a single button, and runs the purchase. onCreate configures the SDK and shows the
 * button in a disabled "Loading..." state. onResume then fetches offerings, and showScreen and
 * setupPackageButton enable the button with a price label kept in its tag. A completed purchase
 * stores the PurchaserInfo in a field and posts the saved "userKey" value to a server on a
 * background thread. The reply comes back through a Handler, and only a non-empty reply other than
 * two fixed error strings leads to the "pro" entitlement check that opens the next activity.
 */
package org.galnonix.appvaani;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UpsellActivity extends AppCompatActivity {

	Button monthlyPurchaseView;
	/**
	 * Written by the purchase callback and read later by the Handler's entitlement check, so it
	 * stays null until a purchase completes.
	 */
	PurchaserInfo globalPurchaserInfo;
	SharedPreferences sharedpreferences;
	public static final String Username = "userKey";

	final String MyPREFERENCES = "MyPrefs";
	/**
	 * Holds the value stored under "userKey" in MyPrefs, or an empty string if absent, and is sent
	 * as the "comm" form field after a purchase.
	 */
	String Subs_num = null;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_upsell);

		Purchases.setDebugLogsEnabled(true);
		// Configuration must come before the getSharedInstance calls below and in onResume.
		Purchases.configure(this, "REVENUECAT_API_KEY");

		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		myToolbar.setTitle("Unlimited India Plan");

		setSupportActionBar(myToolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		((TextView) findViewById(R.id.terms)).setMovementMethod(LinkMovementMethod.getInstance());
		((TextView) findViewById(R.id.privacy)).setMovementMethod(LinkMovementMethod.getInstance());

		monthlyPurchaseView = (Button) findViewById(R.id.monthly_purchase);

		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		Subs_num = sharedpreferences.getString("userKey", "");

		Log.i("wicalldev", "Purchases identified username as " + Purchases.getSharedInstance().getAppUserID());
		// A null argument puts the button into its disabled "Loading..." state until the fetch in
		// onResume returns.
		showScreen(null);
	}

	@Override protected void onResume() {
		super.onResume();
		Log.i("pjsua", "Loading offerings");
		// Runs on every resume, so returning to this screen fetches offerings again and rebuilds
		// the button's label and click listener.
		Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
			@Override public void onReceived(Offerings offerings) {
				showScreen(offerings);
			}

			@Override public void onError(PurchasesError error) {
				Log.e("pjsua", "Got error in offerings " + error.getMessage());
			}
		});
	}

	/**
	 * Only the monthly package of the current offering is used; if there is no current offering it
	 * is only logged and the button stays disabled.
	 */
	private void showScreen(Offerings offerings) {
		if (offerings == null) {
			monthlyPurchaseView.setText("Loading...");
			monthlyPurchaseView.setEnabled(false);
		} else {
			Offering current = offerings.getCurrent();
			if (current != null) {
				setupPackageButton(current.getMonthly(), monthlyPurchaseView);
			} else {
				Log.i("pjsua", "Error loading current offering");
			}
		}
	}

	private void setupPackageButton(final Package aPackage, final Button button) {
		if (aPackage != null) {
			SkuDetails product = aPackage.getProduct();
			// The label is kept in the tag so showLoading can restore it after showing
			// "Loading..."; for example, type MONTHLY, currency INR and price "₹99" give "Buy
			// MONTHLY - INR ₹99".
			button.setTag("Buy " + aPackage.getPackageType() + " - "
					+ product.getPriceCurrencyCode() + " " + product.getPrice());
			showLoading(button, false);
			button.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					makePurchase(aPackage, button);
				}
			});
		} else {
			Log.i("pjsua", "Error loading package");
		}
	}

	private void makePurchase(Package aPackage, final Button button) {
		// Disabling the button while the purchase runs keeps a second tap from starting another
		// purchase.
		showLoading(button, true);
		Purchases.getSharedInstance().purchasePackage(this, aPackage,
				new MakePurchaseListener() {
					@Override public void onCompleted(Purchase purchase,
													  PurchaserInfo purchaserInfo) {
						showLoading(button, false);
						globalPurchaserInfo = purchaserInfo;
						// Sends the stored user value rather than purchase data, and the
						// entitlement check waits for the server's reply.
						update_subscription(Subs_num);
					}

					@Override public void onError(PurchasesError error, boolean userCancelled) {
						if (!userCancelled) {
							Log.e("pjsua", error.getMessage());
						}
					}
				});
	}

	/**
	 * Only an active "pro" entitlement opens the next screen; a missing or inactive one does
	 * nothing.
	 */
	private void checkForProEntitlement(PurchaserInfo purchaserInfo) {
		Log.i("wicalldev", "checkForProEntitlement called");
		EntitlementInfo proEntitlement = purchaserInfo.getEntitlements().get("pro");
		if (proEntitlement != null) {
			if (proEntitlement.isActive()) {
				// Unlock that great "pro" content
				Navigator.startCatsActivity(this, false);
			}
		}
	}

	private void showLoading(Button button, boolean isLoading) {
		// Restores the text from the tag set in setupPackageButton, and the tag is null before
		// that method has run.
		button.setText(isLoading ? "Loading..." : (String) button.getTag());
		button.setEnabled(!isLoading);
	}

	public void update_subscription(String comm) {
		Toast.makeText(this, "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();

		final String comm1 = comm;
		final Runnable r = new Runnable() {
			// Each call to update_subscription builds its own client inside a new Runnable.
			private final HttpClient Client = new DefaultHttpClient();

			public void run() {
				final String comm2 = comm1;
				// When the flag is false no request is made, and "No Internet" goes through the
				// Handler so the alert is raised there.
				if (MainActivity.networkStatus == false) {
					threadMsg("No Internet");
				} else {
					String result = "";

						HttpPost httppost = new HttpPost("https://www.vendor.example/mobile/activatesubscription_android.php");
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
						nameValuePairs.add(new BasicNameValuePair("comm",comm2));
						try {
							// If encoding fails, the stack trace is printed and the post is sent
							// without a body.
							httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						try {
							// BasicResponseHandler returns the body for statuses below 300 and
							// otherwise throws an HttpResponseException, a
							// ClientProtocolException; that case leaves result empty, and
							// threadMsg then drops it.
							result =  Client.execute(httppost, responseHandler);
						} catch (ClientProtocolException e) {
						} catch (IOException e) {
							// A network failure posts its alert to the UI thread and returns
							// without sending any message to the Handler.
							runOnUiThread(new Thread(new Runnable() {
								public void run() {
									ShowAlert sf = new ShowAlert();
									sf.show("Service not available.Please try after some time.",  getApplicationContext());
								}
							}));
							return;
						}

					threadMsg(result);
				}
			}

			private void threadMsg(String msg) {
				// Only non-empty strings are posted, so an empty result leads to no alert and no
				// entitlement check.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				}
			}

			// Define the Handler that receives messages from the thread and update the
			// progress
			private final Handler handler = new Handler() {
				// The Handler is built together with the Runnable, so it is tied to the looper of
				// the thread that calls update_subscription, not the worker thread, and this
				// method runs there.
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");
					Log.i("wicalldev","updaterewardcredit "+aResponse);

					// The two fixed strings are checked first, and any other non-null reply is
					// treated as success.
					if ((null != aResponse) && aResponse.equals("No Internet")) {
						ShowAlert sf = new ShowAlert();
						sf.show("Active internet connection is not available.",  getApplicationContext());
						return;
					}
					if ((null != aResponse) && aResponse.equals("NumAds")) {
						ShowAlert sf = new ShowAlert();
						sf.show("Number of Ads limited to 5 per day.",  getApplicationContext());
						return;
					}

					if ((null != aResponse)) {
						// Any exception from the check, including one caused by
						// globalPurchaserInfo still being null, ends in the generic failure alert.
						try {
							checkForProEntitlement(globalPurchaserInfo);
						} catch (Exception e) {
							ShowAlert sf = new ShowAlert();
							sf.show("Operation could not be completed.Please try again later.",  getApplicationContext());
							e.printStackTrace();
						}
					} else {
						ShowAlert sf = new ShowAlert();
						sf.show("No Response from Server",  getApplicationContext());
					}
				}
			};
		};
		// The request runs on a new thread, so the toast above appears before any reply.
		new Thread(r).start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The up arrow enabled in onCreate closes this screen.
		if (id == android.R.id.home) {
			Log.i("wicalldev","onOptionsItemSelected");

			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
