/*
 * Shows the user's gift credit balance and lets them ask to redeem it. onCreateView inflates the
 * layout, reads the stored subscriber number, keeps the redeem button dimmed and disabled, and
 * starts the balance request. That request posts the passed-through subscriber number on a
 * background thread. Its UI-thread Handler parses the JSON reply, shows the first object's amount
 * and enables redeem at 0.50 or more. Pressing redeem sends a second request to another endpoint
 * and shows whatever text comes back in an InfoAlert. Both requests follow the same
 * thread-to-Handler pattern and use the "No Internet" marker.
 */
package org.galnonix.appvaani;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import org.json.JSONObject;

public class GiftCardActivity extends Fragment {

    TextView credit;
    Button redeem;
    LinearLayout wrapper;

    SharedPreferences sharedpreferences;
    final String MyPREFERENCES = "MyPrefs";
    public static final String Username = "userKey";
    public static final String Sip_account = "sip_acc";
    Boolean user_info_received = false;
    String Subs_num = null;

    /**
     * Factory that takes no arguments and passes no bundle.
     */
    public static GiftCardActivity newInstance() {
        GiftCardActivity fragment = new GiftCardActivity();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        wrapper = new LinearLayout(getActivity());
        // The layout is inflated into a LinearLayout built here, with attachToRoot set to true.
        // That makes wrapper the returned root, so the views are looked up through it.
        inflater.inflate(R.layout.activity_gift_card, wrapper, true);

        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Reads the subscriber number under "userKey" in "MyPrefs", the same store
        // FreeGiftActivity reads, and gives "" if none was saved.
        Subs_num = sharedpreferences.getString(Username, "");

        credit = (TextView) wrapper.findViewById(R.id.label3);
        redeem = (Button) wrapper.findViewById(R.id.btnOK);

        // The button starts dimmed and disabled until a balance reply shows at least 0.50.
        redeem.setAlpha(.5f);
        redeem.setEnabled(false);

        // The balance request starts every time the view is created, so coming back to this
        // fragment refreshes the amount.
        get_amazon_credit();

        redeem.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        notify_amazon_credit();
                    }
                });
        return wrapper;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The settings item is consumed with no action, and every other item goes to the
            // default handling.
            case R.id.action_settings:

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void get_amazon_credit(){

        Toast.makeText(getActivity(), "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();
        final Encrypt doencrypt= new Encrypt(getActivity());
        Thread networkThread = new Thread(new Runnable() {
            // Each call builds its own client and request inside the Runnable.
            private final HttpClient Client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://www.appserver.example/mobile/getgiftcredit.php");

            @Override
            public void run() {
                // When the shared network flag is false, no request is sent; the marker string
                // takes the same path to the handler as a reply would.
                if(!MainActivity.networkStatus){
                    threadMsg("No Internet");
                }else{
                    String comm;

                    // Subs_num is read when the thread runs, from the field set in onCreateView.
                    comm = doencrypt.encrypt_string(Subs_num);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("comm", comm));

                    try {
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    try {
                        String response = "";
                        // For non-2xx replies BasicResponseHandler throws an
                        // HttpResponseException. That is a ClientProtocolException, and so an
                        // IOException, which ends up in the catch below.
                        response = Client.execute(httppost, responseHandler);

                        threadMsg(response);
                    } catch (IOException e) {
                        // The fragment may already be detached when the request fails, and then no
                        // alert is shown.
                        if(getActivity()!=null)
                        {
                            getActivity().runOnUiThread(new Thread(new Runnable() {
                                public void run() {
                                    new ShowAlert().show("Service not available." +
                                            "Please try after some time.", getActivity());
                                }
                            }));
                        }
                    }

                }
            }

            private void threadMsg(String msg) {

                // Empty replies are dropped before they reach the handler.
                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler.sendMessage(msgObj);
                }
            }

            // Handler that receives the server response on the UI thread
            private final Handler handler = new Handler() {

                // The Handler is built with the Runnable during onCreateView on the UI thread, so
                // this code runs there and can update credit and redeem.
                public void handleMessage(Message msg) {

                    String aResponse = msg.getData().getString("message");

                    if(aResponse.equals("No Internet")){
                        if(getActivity()!=null) {
                            ShowAlert netalert = new ShowAlert();
                            netalert.show("Active internet connection is not available.", getActivity());
                        }
                    }else{


                        if ((null != aResponse)) {

                            try {
                                // Expects an array whose first element has an "amount" string. For
                                // example, [{"amount":"0.75"}] shows "$0.75" and enables redeem,
                                // while "0.40" shows "$0.40" and leaves the button disabled.
                                JSONArray jArray = new JSONArray(aResponse);

                                JSONObject Jobj = jArray.getJSONObject(0);

                                credit.setText("$" + Jobj.getString("amount"));

                                // 0.50 is the smallest balance that can be redeemed, and this
                                // reply only ever enables the button, never disables it.
                                if(Float.parseFloat(Jobj.getString("amount"))>=0.50) {
                                    redeem.setEnabled(true);
                                }

                            } catch (JSONException e) {

                                // Malformed or unexpected JSON, including an empty array or a
                                // missing "amount", ends up here with a generic alert.
                                ShowAlert alert2 = new ShowAlert();
                                alert2.show("Operation could not be completed." +
                                        "Please try again later.", getActivity());
                                e.printStackTrace();
                            }
                        } else {
                            ShowAlert alert2 = new ShowAlert();
                            alert2.show("No Response from Server", getActivity());
                        }
                    }

                }

            };
        });
        networkThread.start();
    }

    public void notify_amazon_credit(){

        Toast.makeText(getActivity(), "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();
        final Encrypt doencrypt= new Encrypt(getActivity());
        Thread networkThread = new Thread(new Runnable() {
            private final HttpClient Client = new DefaultHttpClient();
            // Separate endpoint for the redeem request; its body again holds only the
            // passed-through subscriber number as "comm".
            HttpPost httppost = new HttpPost("https://www.appserver.example/mobile/claimgiftcard.php");

            @Override
            public void run() {
                if(!MainActivity.networkStatus){
                    threadMsg("No Internet");
                }else{
                    String comm;

                    comm = doencrypt.encrypt_string(Subs_num);

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("comm", comm));

                    try {
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    try {
                        String response = "";
                        // As in the balance request, non-2xx replies throw here and are reported
                        // by the catch below.
                        response = Client.execute(httppost, responseHandler);

                        threadMsg(response);
                    } catch (IOException e) {
                        if(getActivity()!=null)
                        {
                            getActivity().runOnUiThread(new Thread(new Runnable() {
                                public void run() {
                                    new ShowAlert().show("Service not available." +
                                            "Please try after some time.", getActivity());
                                }
                            }));
                        }

                    }

                }
            }

            private void threadMsg(String msg) {

                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler.sendMessage(msgObj);
                }
            }

            // Handler that receives the server response on the UI thread
            private final Handler handler = new Handler() {

                // Works like the balance handler but without JSON: the reply text itself is shown
                // to the user.
                public void handleMessage(Message msg) {

                    String aResponse = msg.getData().getString("message");

                    if(aResponse.equals("No Internet")){
                        ShowAlert netalert= new ShowAlert();
                        netalert.show("Active internet connection is not available.",getActivity());
                    }else{
                        if ((null != aResponse)) {
                            InfoAlert balert= new InfoAlert();
                            // The server's message is shown word for word, whether it reports
                            // success or refusal.
                            balert.show(aResponse,getActivity());

                        } else {
                            ShowAlert alert2 = new ShowAlert();
                            alert2.show("No Response from Server", getActivity());
                        }
                    }

                }

            };
        });
        networkThread.start();
    }


}
