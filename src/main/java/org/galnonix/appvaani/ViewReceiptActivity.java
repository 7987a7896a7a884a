/*
 * Shows one topup receipt and lets the user share a screenshot of it. onCreate reads the REFID
 * extra and calls getReceipt, which shows a progress HUD and starts a worker thread that posts the
 * encrypted id to the server. The worker hands the response body to a Handler whose handleMessage
 * runs on the UI thread, parses the first JSON object and fills the list with label and value
 * rows. The share button captures the whole window through takeScreenShotAndShare and offers the
 * image to other apps.
 */
package org.galnonix.appvaani;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewReceiptActivity extends AppCompatActivity implements View.OnClickListener {
	public static final String Username = "userKey";
	public static final String Sip_account = "sip_acc";
	SharedPreferences sharedpreferences;
	ListView list;
	public View preView;
	private Button topupButton;
	String Subs_num = null;
	String display_number, display_name, provider_name, plan_name, send_value, recv_value, sendstatus, sentdate;
	JSONPlansAdapter jSONAdapter;
	File imagePath;
	/**
	 * Name of the preferences file; the receipt list fragment reads the subscriber number from the
	 * same file.
	 */
	final String MyPREFERENCES = "MyPrefs";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receipt_activity);
		getIntent().getExtras();
		// Receipt id put in the intent by ViewTopupReceiptFragment when a row is tapped; if the
		// extra is absent this is null and is still passed to getReceipt.
		String reftid = getIntent().getStringExtra("REFID");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Topup Receipt");
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		topupButton = findViewById(R.id.sendTopup);
		topupButton.setOnClickListener(this);
		getReceipt(reftid);
	}

	public void onClick(View v) {
		Log.i("appvaanilog","share button clicked ");
		// The decor view is the root of the whole window, so the image includes the action bar and
		// everything on screen, not only the list.
		preView = this.getWindow().getDecorView();
		takeScreenShotAndShare(this, preView, true, "Share Receipt");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				Log.i("appvaanilog","onOptionsItemSelected");
				// Finishing returns to whichever screen started this activity, such as the receipt
				// list.
				finish();
				return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

// save the shared image to external directory and show for sharing.
	public static void takeScreenShotAndShare(Context context, View view, boolean withtext, String message) {
		try {
			// Always the same file name in the app-specific pictures folder, so each share
			// overwrites the previous image.
			File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot.png");
			// The drawing cache has to be on while the bitmap is taken from it, and is turned off
			// again once the bitmap exists.
			view.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);
			FileOutputStream fileoutputstream = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect; the stream is flushed
			// and closed before the file is handed out.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileoutputstream);
			fileoutputstream.flush();
			fileoutputstream.close();

			final Intent intent = new Intent(Intent.ACTION_SEND);
			// FileProvider needs a provider declared with this authority, the package name plus
			// .fileprovider, whose paths cover the pictures folder; otherwise getUriForFile throws
			// and the catch below only logs it.
			Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			intent.setType("image/*");
			//if optional text is passed
			if (withtext)
				intent.putExtra(Intent.EXTRA_TEXT, message);

			intent.putExtra(Intent.EXTRA_STREAM, uri);
			// Lets the app picked from the chooser read the content URI without holding storage
			// permission itself.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(Intent.createChooser(intent, "Share image using"));
		} catch (Throwable e) {
			// Any failure, such as a null drawing cache or an I/O error, is only logged and no
			// chooser appears.
			Log.i("appvaanilog", "Couldn't save screenshot", e);
		}

	}

	public void getReceipt(String refidpassed) {
		// Cancellable, so the user can dismiss it with back even when no response message ever
		// arrives.
		final KProgressHUD hud = KProgressHUD.create(ViewReceiptActivity.this)
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setLabel("Please wait")
				.setDetailsLabel("Getting receipt...")
				.setCancellable(true)
				.setAnimationSpeed(2)
				.setDimAmount(0.5f)
				.show();
		final Encrypt doencrypt = new Encrypt(ViewReceiptActivity.this);
		Thread thread = new Thread(new Runnable() {
			private final HttpClient Client = new DefaultHttpClient();
			// Created while the Runnable is being built on the calling thread, so it is bound to
			// that thread's looper; called from onCreate, handleMessage runs on the UI thread and
			// may touch views.
			private final Handler handler = new Handler() {

				public void handleMessage(Message msg) {
					hud.dismiss();
					String aResponse = msg.getData().getString("message");
					Log.i("appvaanilog", "getplans response " + aResponse);
					// No Internet is the marker string that run sends when
					// MainActivity.networkStatus is false.
					if (aResponse.equals("No Internet")) {
						ShowAlert m = new ShowAlert();
						m.show("Active internet connection is not available.", ViewReceiptActivity.this);
						return;
					}
					if (aResponse != null) {
						JSONArray jArray = null;
						try {
							jArray = new JSONArray(aResponse);
							// Only the first element is used; an empty array or a missing key
							// throws JSONException and the activity closes.
							JSONObject json = jArray.getJSONObject(0);
							final ListView listView = (ListView) findViewById(R.id.listViewId);
							display_number = json.getString("destination");
							display_name = json.getString("destinationname");
							provider_name = json.getString("operator");
							recv_value = json.getString("recvvalue");
							send_value = json.getString("sendvalue");
							plan_name = json.getString("plan");
							sendstatus = json.getString("status");
							sentdate = json.getString("purchase_date");
							// Making another array for detailed data....get size of rows.
							final List<String> listrows = new ArrayList<String>();
							listrows.add(display_name);
							listrows.add(display_number);
							listrows.add(provider_name);
							listrows.add(plan_name);
							listrows.add(recv_value);
							listrows.add(send_value);
							listrows.add(sendstatus);
							listrows.add(sentdate);
							List<Map<String, String>> list = new ArrayList<Map<String, String>>();
							// One row per label; with eight labels, for example, row 2 pairs the
							// third label with provider_name. The label array may not be longer
							// than the eight values, or listrows.get throws.
							int arrayLen = getResources().getStringArray(R.array.staticText2Elements).length;
							for (int i = 0; i < arrayLen; i++) {
								Map<String, String> row = new HashMap<String, String>();
								row.put("text1", getResources().getStringArray(R.array.staticText2Elements)[i]);
								row.put("text2", listrows.get(i));
								list.add(row);
							}
							// This built-in layout has two text views, text1 and text2, which
							// receive the label and the value of each map.
							SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), list, android.R.layout.simple_expandable_list_item_2,
									new String[]{"text1", "text2"}, new int[]{android.R.id.text1, android.R.id.text2});
							listView.setAdapter(adapter);

						} catch (JSONException e1) {
							e1.printStackTrace();
							// Without a parsable receipt there is nothing to show, so the screen
							// is closed.
							finish();
						}
					} else {
						ShowAlert m = new ShowAlert();
						m.show("No Response from Server", ViewReceiptActivity.this);
					}
				}
			};

			public void run() {
				if(!MainActivity.networkStatus){
					threadMsg("No Internet");
				}
				else {
					// The receipt id is sent encrypted as the single form field refid.
					String refid = doencrypt.encrypt_string(refidpassed);
					final HttpPost httppost = new HttpPost("https://www.topup.example/mobile/dingconnect/getReceipt.php");
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

					nameValuePairs.add(new BasicNameValuePair("refid", refid));
					try {
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler throws HttpResponseException, a
					// ClientProtocolException, for status 300 or above. It is an IOException, so
					// it gets the same alert as a failed connection.
					String msg = "";
					try {
						msg = Client.execute(httppost, responseHandler);
					}
					catch (IOException e) {
						// Only the Runnable side of this Thread is used: runOnUiThread calls its
						// run on the UI thread, where the HUD can be dismissed and the alert
						// shown, and return skips threadMsg.
						Thread t = new Thread(new Runnable() {
							public void run() {
								hud.dismiss();
								ShowAlert m = new ShowAlert();
								m.show("Service not available.Please try after some time.", ViewReceiptActivity.this);
							}
						});
						runOnUiThread(t);
						return;
					}
					threadMsg(msg);
				}
			}

			private void threadMsg(String msg) {

				// An empty body is not forwarded, so handleMessage never runs and the HUD stays up
				// until the user cancels it.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				}
			}

		}
		);
		// Start the thread

		thread.start();
	}

}
