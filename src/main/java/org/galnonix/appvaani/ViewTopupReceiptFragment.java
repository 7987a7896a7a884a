/*
 * Lists the current subscriber's topup receipts and opens one in ViewReceiptActivity when tapped.
 * onCreateView inflates the layout into a LinearLayout wrapper, reads the subscriber number from
 * the MyPrefs file under userKey and calls getReceipts. That starts a worker thread which posts
 * the encrypted number and passes the response body to a Handler on the UI thread, where the JSON
 * array is bound to a JSONReceiptAdapter. Every call of onCreateView fetches the list again.
 */
package org.galnonix.appvaani;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import org.json.JSONArray;
import org.json.JSONException;

public class ViewTopupReceiptFragment extends Fragment {
	public static final String Username = "userKey";
	public static final String Sip_account = "sip_acc";
	SharedPreferences sharedpreferences;
	LinearLayout wrapper;
	ListView list;
	String Subs_num = null;
	JSONReceiptAdapter jSONAdapter;
	final String MyPREFERENCES = "MyPrefs";

	public static ViewTopupReceiptFragment newInstance() {
		ViewTopupReceiptFragment fragmentFirst = new ViewTopupReceiptFragment();
		return fragmentFirst;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The wrapper is kept in a field so the handler can look up the list and empty views after
		// the response arrives.
		wrapper = new LinearLayout(getActivity());
		inflater.inflate(R.layout.activity_cdr, wrapper, true);
		sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// Empty string when no user key is stored; that value is still encrypted and sent.
		Subs_num = sharedpreferences.getString(Username, "");
		getReceipts();
		return wrapper;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item is consumed here without any action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void getReceipts() {
		// A toast only, so there is no progress indicator to dismiss on any outcome.
		Toast.makeText(getActivity(), "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();
		final Encrypt doencrypt = new Encrypt(getActivity());
		Thread thread = new Thread(new Runnable() {
			private final HttpClient Client = new DefaultHttpClient();
			// Built on the thread that calls getReceipts, which from onCreateView is the UI
			// thread, so handleMessage may update views.
			private final Handler handler = new Handler() {

				public void handleMessage(Message msg) {
					String msg1;

					msg1 = msg.getData().getString("message");
					// getActivity() is null once the fragment is detached, so the alert is shown
					// only while attached.
					if (msg1.equals("No Internet") && getActivity() != null) {
						ShowAlert m = new ShowAlert();
						m.show("Active internet connection is not available.", getActivity());
						return;
					}
					if (msg1 != null) {
						Log.i("appvaanilog", "CDR Response " + msg1);
						JSONArray jArray;
						try {
							jArray = new JSONArray(msg1);
							list = (ListView) wrapper.findViewById(R.id.list);
							// With no receipts the list is hidden and the empty-state text shown;
							// the adapter is still set on the empty array.
							if (jArray.length() == 0) {
								//empty list view....
								TextView empty = (TextView) wrapper.findViewById(R.id.list_empty);
								list.setVisibility(View.GONE);
								empty.setVisibility(View.VISIBLE);
							}
							jSONAdapter = new JSONReceiptAdapter(getActivity(), jArray);
							list.setAdapter(jSONAdapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(final AdapterView<?> parent, View view,
														int position, long id) {
									// The receipt id is read from the row's img1 TextView, so the
									// adapter must place the id in that view.
									String reftid = ((TextView) view.findViewById(R.id.img1)).getText().toString();
									Log.i("appvaanilog", "Choosen receipt id = : " + reftid);
									Intent i = new Intent(getActivity(), ViewReceiptActivity.class);
									// If a ViewReceiptActivity is already in the task, the
									// activities above it are cleared.
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									i.putExtra("REFID", reftid);
									startActivity(i);
								}
							});
						} catch (JSONException e1) {
							ShowAlert m = new ShowAlert();
							m.show("Operation could not be completed.Please try again later.", getActivity());

							e1.printStackTrace();
						}
					} else {
						ShowAlert m = new ShowAlert();
						m.show("No Response from Server", getActivity());
					}
				}
			};

			public void run() {
				if(!MainActivity.networkStatus){
					threadMsg("No Internet");
				}
				else {
					// The subscriber number is sent encrypted as the single form field comm.
					String comm = doencrypt.encrypt_string(Subs_num);
					final HttpPost httppost = new HttpPost("https://www.topup.example/mobile/dingconnect/getReceipts.php");
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

					nameValuePairs.add(new BasicNameValuePair("comm", comm));
					try {
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String msg = "";
					try {
						// ClientProtocolException, which covers a status of 300 or above, is
						// ignored, so msg stays empty and threadMsg sends nothing; only other I/O
						// errors lead to an alert.
						msg = Client.execute(httppost, responseHandler);
					} catch (ClientProtocolException e) {

					}
					catch (IOException e) {
						// Skipped when detached, since the alert needs an activity; the Thread
						// object serves only as a Runnable for runOnUiThread.
						if(getActivity() != null) {
							Thread t = new Thread(new Runnable() {
								public void run() {
									ShowAlert m = new ShowAlert();
									m.show("Service not available.Please try after some time.", getActivity());
								}
							});
							getActivity().runOnUiThread(t);
						}
						return;
					}
					threadMsg(msg);
				}
			}

			private void threadMsg(String msg) {

				// Only non-empty bodies reach the handler; an empty body leaves the screen with
				// neither list nor alert.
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
