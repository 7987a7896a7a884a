/*
 * Shows the subscriber's call records in a list fetched from the server. When the view is created,
 * the stored user key is read from the MyPrefs preferences, and getCdrs starts a worker thread
 * that encrypts the key, posts it as the form field comm and reads the reply as a string. The
 * reply goes to a Handler on the thread that called getCdrs. That Handler parses it as a JSON
 * array and binds it to a JSONAdapter, or shows an alert for no network, a parse error or a
 * missing reply. Subs_num must be set before getCdrs runs, because the worker reads it.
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

public class Tab3 extends Fragment {

    final String MyPREFERENCES = "MyPrefs";
    public static final String Username = "userKey";
    public static final String Sip_account = "sip_acc";
    /**
     * Subscriber key sent to the server; onCreateView fills it from preferences, or with an empty
     * string when the key is absent.
     */
    String Subs_num=null;
    LinearLayout wrapper;
    SharedPreferences sharedpreferences;
    JSONAdapter jSONAdapter;
    ListView list;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated into a fresh LinearLayout kept in a field, so the Handler can
        // later find the list and empty-text views inside it.
        wrapper = new LinearLayout(getActivity());
        inflater.inflate(R.layout.activity_cdr, wrapper, true);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Subs_num = sharedpreferences.getString(Username, "");
        // Started only after Subs_num is read, because the worker thread encrypts that value.
        getCdrs();
        return wrapper;
    }
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }
    public static Tab3 newInstance() {
        return new Tab3();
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
    public void getCdrs() {

        // The toast and the Encrypt object are built here on the calling thread while getActivity
        // is still attached; the worker only uses the captured Encrypt.
        Toast.makeText(getActivity(),"Please wait, connecting to server.",Toast.LENGTH_SHORT).show();
        final Encrypt doencrypt=new Encrypt(getActivity());
        // Each call builds a new Runnable, so the client, the POST request and the Handler fields
        // below are fresh for every fetch.
        Thread network_thrd = new Thread(new Runnable() {
            final String url = "https://www.voiceapp.example/mobile/callrecord.php";
            final HttpClient Client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            public void run() {

                // With no network, the worker sends the No Internet marker through threadMsg
                // instead of attempting the request.
                if(!MainActivity.networkStatus) {
                    threadMsg("No Internet");
                }
                else {
                    String encrypted_str = doencrypt.encrypt_string(Subs_num);
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
                    pairs.add(new BasicNameValuePair("comm", encrypted_str));
                    try {
                        httppost.setEntity(new UrlEncodedFormEntity(pairs));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    ResponseHandler<String> handler = new BasicResponseHandler();
                    String httpresponse = "";
                    try {
                        // A ClientProtocolException, such as one for an error status, leaves
                        // httpresponse empty. threadMsg then sends nothing, so neither a list nor
                        // an alert appears in that case.
                        httpresponse = Client.execute(httppost, handler);
                    } catch (ClientProtocolException e) {

                    } catch (IOException e) {

                        // An I/O failure shows the alert on the UI thread, which is skipped when
                        // the fragment is detached. It then returns, so no message is sent.
                        if(getActivity()!=null)
                            getActivity().runOnUiThread(new Thread(new Runnable() {
                                public void run() {
                                    ShowAlert show_alert = new ShowAlert();
                                    show_alert.show("Service not available.Please try after some time.", getActivity());
                                }
                            }));
                        return;
                    }
                    threadMsg(httpresponse);
                }

            }

            // Hands a non-empty reply to the Handler in a Bundle under the key message; empty
            // strings are dropped here.
            private void threadMsg(String msg) {
                if(!msg.equals(null)&&!msg.equals("")){
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler.sendMessage(msgObj);}
            }


            // Created as a field initializer while getCdrs builds the Runnable, so it is bound to
            // the caller's looper. That is the UI thread when called from onCreateView, which lets
            // handleMessage touch views.
            private final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");
                    // The No Internet marker shows its alert only while the fragment is attached,
                    // and handling stops here.
                    if((aResponse.equals("No Internet"))&&(getActivity()!=null))
                    {
                        ShowAlert show_alert = new ShowAlert();
                        show_alert.show("Active internet connection is not available.", getActivity());
                        return;
                    }
                    if ((null != aResponse)) {
                        JSONArray json;
                        try {
                            json = new JSONArray(aResponse);
                            list = (ListView) wrapper.findViewById(R.id.list);
                            // An empty array hides the list and shows the list_empty text; the
                            // adapter is still set below, with zero rows.
                            if(json.length()==0){
                                TextView txt_view=(TextView)wrapper.findViewById(R.id.list_empty);
                                list.setVisibility(View.GONE);
                                txt_view.setVisibility(View.VISIBLE);
                            }
                            jSONAdapter = new JSONAdapter(getActivity(),json);
                            list.setAdapter(jSONAdapter);
                        } catch (JSONException e) {
                            ShowAlert show_alert = new ShowAlert();
                            show_alert.show("Operation could not be completed.Please try again later.", getActivity());
                            e.printStackTrace();
                        }

                    }

                    else { ShowAlert show_alert = new ShowAlert();
                        show_alert.show("No Response from Server", getActivity());}
                }
            };

        });
        network_thrd.start();

    }
}
