/*
 * Shows an order summary for a topup built from the Intent extras, posts the order to the server
 * once the user confirms, and opens the receipt screen on success. onCreate fills the fields and a
 * two-line list. The button's onClick compares the send value with the available credits, and only
 * the confirmation dialog calls sendTopup. sendTopup shows a progress HUD, makes the request on a
 * worker thread and hands the body to a Handler built on the UI thread; that Handler dismisses the
 * HUD and parses a JSON array. A "success" status forwards the order fields and the server date to
 * ReceiptActivity and closes this screen.
 */
package org.galnonix.appvaani;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewPlanAcrivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Subscriber number from the MyPrefs preferences; it is empty when the userKey entry is
	 * missing.
	 */
	String Subs_num = null;
	String display_number;
	String display_name;
	String provider_name;
	String provider_code;
	String plan_name;
	String recv_value;
	String send_value;
	/**
	 * Available credits as passed in; like send_value, it must end in a four-character suffix,
	 * because onClick strips the last four characters before parsing.
	 */
	String vaani_credits;
	String sku_code;
	ListView list;
	JSONPlansAdapter jSONAdapter;
	private Button topupButton;
	public static final String Sip_account = "sip_acc";
	public static final String Username = "userKey";
	SharedPreferences sharedpreferences;
	final String MyPREFERENCES = "MyPrefs";
	/**
	 * Only logged and posted, after passing through encrypt_string; it is never shown in the
	 * summary.
	 */
	String actualSendValue;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_plan_acrivity);
		list = (ListView) findViewById(R.id.listViewId);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		ActionBar actionBar = getSupportActionBar();
		// The up arrow is handled in onOptionsItemSelected, which just finishes this activity.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Order Summary");
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		Subs_num = sharedpreferences.getString(Username, "");
		display_number = getIntent().getStringExtra("RECEIVER_NUMBER");
		display_name = getIntent().getStringExtra("RECEIVER_NAME");
		provider_code = getIntent().getStringExtra("PROVIDER_CODE");
		provider_name = getIntent().getStringExtra("PROVIDER_NAME");
		recv_value = getIntent().getStringExtra("RECV_VALUE");
		send_value = getIntent().getStringExtra("SEND_VALUE");
		plan_name = getIntent().getStringExtra("PLAN_NAME");
		sku_code = getIntent().getStringExtra("SKU_CODE");
		vaani_credits = getIntent().getStringExtra("CREDITS");
		actualSendValue = getIntent().getStringExtra("ACTUALSENDVALUE");
		Log.d("vaanilog", "Actual Send Value " + actualSendValue);
		// The seven summary values, in the order the labels in staticText1Elements must follow;
		// the credits get " USD" appended for display only, and the field keeps its original text.
		List<String> summary=new ArrayList<>();
		summary.add(display_name);
		summary.add(display_number);
		summary.add(provider_name);
		summary.add(plan_name);
		summary.add(recv_value);
		summary.add(send_value);
		summary.add(vaani_credits+" USD");

		List<HashMap<String, String>> planlist = new ArrayList<HashMap<String, String>>();
		// The loop runs over the label array, so that array must hold at most seven entries; a
		// longer one makes summary.get throw, and a shorter one leaves trailing values out.
		int arrayLen = getResources().getStringArray(R.array.staticText1Elements).length;
		for (int i = 0; i < arrayLen; i++) {
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("text1", getResources().getStringArray(R.array.staticText1Elements)[i]);
			row.put("text2", summary.get(i));
			planlist.add(row);
		}
		topupButton= (Button) findViewById(R.id.sendTopup);
		topupButton.setOnClickListener(this);
		// Each row maps text1 to the label and text2 to the value in the two-line list item
		// layout.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, planlist,
				android.R.layout.simple_expandable_list_item_2, new String[] {"text1", "text2" },
				new int[] {android.R.id.text1, android.R.id.text2 });
		list.setAdapter(simpleAdapter);
	}

	@Override
	public void onClick(final View view) {
		// Both values carry a four-character suffix after the amount.
		String cr_available = vaani_credits.substring(0, vaani_credits.length() - 4);
		// Example: 25.00 followed by four suffix characters becomes "25.00"; against credits of
		// 20.00 the check fails and only the alert is shown. Text that does not parse as a number
		// throws NumberFormatException.
		String send_val = send_value.substring(0, send_value.length() - 4);
		Log.i("vaanilog", "topup button clicked " + send_value + " " + cr_available + " " + sku_code);
		// Equal amounts pass, so credits that exactly cover the send value are enough.
		if (Double.parseDouble(send_val) > Double.parseDouble(cr_available)) {

			ShowAlert alert = new ShowAlert();
			alert.show("Insufficient Vaani credits to send topup.", this);
		} else {
			AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
			dlgAlert.setPositiveButton("Send Topup",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						sendTopup();
					}
				});
			// Cancel only closes the dialog, and nothing is sent.
			dlgAlert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {

					}
				});
			dlgAlert.setMessage("Please review your order. Once order is sent it cannot be refunded.");
			dlgAlert.setTitle("Please Confirm");
			dlgAlert.create().show();

		}
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			Log.i("vaanilog", "onOptionsItemSelected");
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	public void sendTopup() {
		// The user can cancel the HUD; handleMessage and the IOException path also dismiss it.
		final KProgressHUD hud = KProgressHUD.create(this)
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setLabel("Please wait")
				.setDetailsLabel("Contacting Provider...")
				.setCancellable(true)
				.setAnimationSpeed(2)
				.setDimAmount(0.5f)
				.show();
		Encrypt doencrypt = new Encrypt(this);
		Thread thread = new Thread(new Runnable() {
			private final HttpClient Client = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://www.topup-service.example/mobile/dingconnect/sendTopupAndroidv2.php");

			// Built when the Runnable is created on the UI thread, so handleMessage runs there and
			// may start activities and show dialogs.
			private final android.os.Handler handler = new android.os.Handler() {
				@Override
				public void handleMessage(final Message msg) {
					// The HUD is dismissed first, so every outcome below leaves it closed.
					hud.dismiss();
					Bundle bundle = msg.getData();
					String string = bundle.getString("message");
					Log.i("vaanilog", "getplans response " + string);
					if (string.equals("No Internet")) {
						ShowAlert alert = new ShowAlert();
						alert.show("Active internet connection is not available.", ReviewPlanAcrivity.this);
					} else {
						if (string != null) {
							try {
								JSONArray jsonarray = new JSONArray(string);
								// Only the first array element is read; its status key, and on
								// success its date key, are required.
								JSONObject jsonobject = jsonarray.optJSONObject(0);
								String status = jsonobject.getString("status");
								if (status.equals("success")) {
									Intent i = new Intent(ReviewPlanAcrivity.this, ReceiptActivity.class);
									// If a ReceiptActivity is already in the task, CLEAR_TOP
									// closes the activities above it and brings it forward instead
									// of stacking a new copy.
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									i.putExtra("RECEIVER_NUMBER", display_number);
									i.putExtra("PROVIDER_CODE", provider_code);
									i.putExtra("RECEIVER_NAME", display_name);
									i.putExtra("PROVIDER_NAME", provider_name);
									i.putExtra("RECV_VALUE", recv_value);
									i.putExtra("SEND_VALUE", send_value);
									i.putExtra("PLAN_NAME", plan_name);
									i.putExtra("SKU_CODE", sku_code);
									// The receipt is marked Sent and dated with the server's date
									// value, not the device clock.
									i.putExtra("STATUS", "Sent");
									i.putExtra("DATE", jsonobject.getString("date"));
									startActivity(i);
									finish();
								} else {

									// Any status other than "success" gets this generic alert, and
									// the screen stays open for another try.
									ShowAlert alert = new ShowAlert();
									alert.show("There was an error in sending the topup. Please try again later.", ReviewPlanAcrivity.this);
								}

							} catch (JSONException e) {
								// A reply that is not JSON, or lacks a required key, closes the
								// screen; the topup may have gone out, so the user is sent to the receipts.
								e.printStackTrace();
								new ShowAlert().show("The topup status is unknown. Please check your receipts before sending it again.", getApplicationContext());
								finish();
							}
						} else {
							ShowAlert alert1 = new ShowAlert();
							alert1.show("No Response from Server", ReviewPlanAcrivity.this);
						}
					}
				}
			};

			@Override
			public void run() {
				if (MainActivity.networkStatus == false) {
					threadMsg("No Internet");
				} else {
					// Every field, including the constant device name, passes through
					// Encrypt.encrypt_string and is posted under the name the server reads.
					String cmdstr =  doencrypt.encrypt_string(Subs_num);
					// The first character is dropped and then every non-digit is removed; for
					// example, "+12 345-678" becomes "12345678".
					String des = display_number.substring(1);
					des = des.replaceAll("[^0-9]", "");
					String cmdstr2 = doencrypt.encrypt_string(des);
					String cmdstr3 = doencrypt.encrypt_string(sku_code);
					// The same four-character strip as in onClick, so the server gets the bare
					// amount.
					String send = send_value.substring(0, send_value.length() - 4);
					String cmdstr4 = doencrypt.encrypt_string(send);
					String cmdstr5 = doencrypt.encrypt_string(provider_name);
					String cmdstr6 = doencrypt.encrypt_string(display_name);
					String cmdstr7 = doencrypt.encrypt_string(recv_value);
					String cmdstr8 = doencrypt.encrypt_string(plan_name);
					String cmdstr9 = doencrypt.encrypt_string("android");
					String cmdstr10 = doencrypt.encrypt_string(actualSendValue);
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
					nameValuePairs.add(new BasicNameValuePair("comm", cmdstr));
					nameValuePairs.add(new BasicNameValuePair("destination", cmdstr2));
					nameValuePairs.add(new BasicNameValuePair("skucode", cmdstr3));
					nameValuePairs.add(new BasicNameValuePair("sendvalue", cmdstr4));
					nameValuePairs.add(new BasicNameValuePair("operator", cmdstr5));
					nameValuePairs.add(new BasicNameValuePair("destinationname", cmdstr6));
					nameValuePairs.add(new BasicNameValuePair("recvvalue", cmdstr7));
					nameValuePairs.add(new BasicNameValuePair("planname", cmdstr8));
					nameValuePairs.add(new BasicNameValuePair("device", cmdstr9));
					nameValuePairs.add(new BasicNameValuePair("actualSendValue", cmdstr10));
					String responseText = "";
					try {
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					BasicResponseHandler responseHandler = new BasicResponseHandler();
					try {
						// A status of 300 or above throws a ClientProtocolException, an
						// IOException, which gets the alert below.
						responseText = Client.execute(httppost, responseHandler);

					} catch (IOException unex) {

						// The HUD is dismissed here too, because no message reaches the handler on
						// this path.
						runOnUiThread(
								new Thread(new Runnable() {
									@Override
									public void run() {
										hud.dismiss();
										ShowAlert alert = new ShowAlert();
										alert.show("Service not available.Please try after some time.", ReviewPlanAcrivity.this);
									}
								}));
						return;
					}

					threadMsg(responseText);
				}
			}

			// Hands a non-empty response over to the UI thread handler.
			private void threadMsg(final String msg) {

				// An empty body posts nothing, so the HUD stays until the user cancels it and no
				// alert appears.
				if (!msg.equals(null) && !msg.equals("")) {
					android.os.Message msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				}
			}
		});
		thread.start();
	}
}
