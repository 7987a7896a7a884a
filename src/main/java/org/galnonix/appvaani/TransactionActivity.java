/*
 * A fragment that lists the subscriber's transactions fetched from the server. onCreateView reads
 * the stored user key from MyPrefs and calls getTransactions. Its worker thread encrypts the key,
 * posts it as the comm form field and passes the reply string to a Handler on the caller's thread.
 * The Handler parses the reply as a JSON array for a JSONTransactionAdapter and switches to the
 * empty-text view when there are no rows. It shows alerts for no network, unparseable replies or
 * failed requests. Subs_num must be set before getTransactions runs, because the worker reads it.
 */
package org.galnonix.appvaani;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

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

public class TransactionActivity extends Fragment {
    final String MyPREFERENCES = "MyPrefs";
    /**
     * An empty string when the user key is missing from preferences; it is still encrypted and
     * sent.
     */
    String Subs_num = null;
    public static final String Username = "userKey";
    LinearLayout wrapper;
    SharedPreferences sharedpreferences;
    JSONTransactionAdapter jSONAdapter;
    ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper is kept in a field so the Handler can locate the list views after the fetch
        // returns.
        wrapper = new LinearLayout(getActivity());
        inflater.inflate(R.layout.activity_cdr, wrapper, true);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Subs_num = sharedpreferences.getString(Username, "");
        // Called after Subs_num is filled. Each call spawns another request and rebinds the list
        // when that request completes.
        getTransactions();
        return wrapper;
    }

    public static TransactionActivity newInstance() {
        return new TransactionActivity();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void getTransactions() {

        // Shown on the calling thread before the worker starts; the request itself runs off this
        // thread.
        Toast.makeText(getActivity(), "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();
        Thread network_thrd = new Thread(new Runnable() {

        // Field initializers run on the thread calling getTransactions, before the worker starts.
        final Encrypt doencrypt=new Encrypt(getActivity());
            // The client and the POST request belong to this Runnable, so every getTransactions
            // call uses its own.
            final HttpClient Client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://www.voiceapp.example/mobile/gettransactions.php");

            public void run() {

                // The shared network flag is checked before any request; when it is false, the No
                // Internet marker goes to the Handler.
                if (!MainActivity.networkStatus) {
                    threadMsg("No Internet");
                } else {
                    String encrypted_str = doencrypt.encrypt_string(Subs_num);
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
                    pairs.add(new BasicNameValuePair("comm", encrypted_str));
                    try {
                        // An encoding failure is only logged, and the request then goes out
                        // without a form body.
                        httppost.setEntity(new UrlEncodedFormEntity(pairs));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ResponseHandler<String> handler = new BasicResponseHandler();
                    String httpresponse = "";
                    try {
                        // A ClientProtocolException for an error status is an IOException and gets
                        // the alert below.
                        httpresponse = Client.execute(httppost, handler);
                    } catch (IOException e) {
                        // Alerts on the UI thread only while attached, then returns, so threadMsg
                        // never runs for a failed request.
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Thread(new Runnable() {
                                public void run() {
                                    ShowAlert show_alert = new ShowAlert();
                                    show_alert.show("Service not available.Please try after some time.", getActivity());
                                }
                            }));
                        return;
                    }
                    // An empty reply body is dropped inside threadMsg, so nothing changes on
                    // screen in that case.
                    threadMsg(httpresponse);
                }

            }

            // Packs a non-empty reply into a Bundle under the key message for handleMessage.
            private void threadMsg(String msg) {
                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler.sendMessage(msgObj);
                }
            }


            // Bound to the looper of the thread that builds this Runnable, the caller of getTransactions,
            // so handleMessage may update views.
            private final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    // The marker string is checked before parsing, so it never reaches the JSON
                    // parser.
                    if (aResponse.equals("No Internet")) {
                        if (getActivity() != null) {
                            ShowAlert show_alert = new ShowAlert();
                            show_alert.show("Active internet connection is not available.", getActivity());
                        }
                        return;
                    }

                    if ((null != aResponse)) {
                        JSONArray json;
                        try {
                            Log.i("txndebug", "transaction activity"+aResponse);
                            // Throws JSONException unless the whole reply is a JSON array, which
                            // leads to the generic alert below.
                            json = new JSONArray(aResponse);
                            Log.i("txndebug", "transaction activity"+json.length());
                            list = (ListView) wrapper.findViewById(R.id.list);
                            // Zero rows hides the list and shows list_empty; the empty adapter is
                            // still attached below.
                            if (json.length() == 0) {
                                TextView txt_view = (TextView) wrapper.findViewById(R.id.list_empty);
                                list.setVisibility(View.GONE);
                                txt_view.setVisibility(View.VISIBLE);
                            }
                            // Each completed fetch replaces the previous adapter with one built
                            // from the new array.
                            jSONAdapter = new JSONTransactionAdapter(getActivity(), json);
                            list.setAdapter(jSONAdapter);
                        } catch (JSONException e) {
                            ShowAlert show_alert = new ShowAlert();
                            show_alert.show("Operation could not be completed.Please try again later.", getActivity());
                            e.printStackTrace();
                        }

                    } else {
                        ShowAlert show_alert = new ShowAlert();
                        show_alert.show("No Response from Server", getActivity());
                    }
                }
            };

        });
        network_thrd.start();

    }
}
