/*
 * Lets the user claim a reward once enough gift ads have been watched, then hands the server's
 * answer back to the activity that started it. onCreate reads the watched count from the launching
 * intent and the stored subscriber number from preferences. It shows how many ads remain and
 * enables the claim button at 60. A click runs update_credit, which posts the subscriber number
 * and an ISO3 country code, each passed through Encrypt, on a background thread. That thread
 * forwards the reply to a Handler on the UI thread, and a reply starting with "Success" becomes
 * the activity's OK result and closes it.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class FreeGiftActivity extends AppCompatActivity {
    Button mClaim;
    TextView adstogo;
    SharedPreferences sharedpreferences;
    /**
     * GiftCardActivity uses the same preferences file and key, so both screens read one stored
     * subscriber number.
     */
    final String MyPREFERENCES = "MyPrefs";
    public static final String Username = "userKey";
    String Subs_num = null;
    private String countryCodevalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_gift);
        mClaim = (Button) findViewById(R.id.btnSignup);
        adstogo = (TextView) findViewById(R.id.adstogo);

        Intent rec_in = getIntent();
        // Number of ads watched, sent by the launcher under "key"; it is 0 when the extra is
        // absent.
        int gift_ads_watched = rec_in.getIntExtra("key", 0);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // The remaining count never goes below zero: 45 watched shows 15, 60 shows 0 through the
        // else branch, and 75 shows 0.
        if(gift_ads_watched>60)
            adstogo.setText("0");
        else
            adstogo.setText(Integer.toString(60-gift_ads_watched));

        // Gives an empty string when no subscriber number has been stored, and that value is still
        // sent as is.
        Subs_num = sharedpreferences.getString(Username, "");

        // The button is only ever enabled here; under 60 it keeps whatever state the layout gives
        // it.
        if(gift_ads_watched>=60){
            mClaim.setEnabled(true);
        }

        mClaim.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        update_credit(Subs_num);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        Log.i("wicalltag", "free gift activity on back pressed");

        Intent returnIntent = new Intent();
        // Setting CANCELED before finishing tells the caller that no credit was claimed.
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
        super.onBackPressed();
    }
    public void update_credit(final String user){

        Toast.makeText(FreeGiftActivity.this, "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();
        final Encrypt doencrypt= new Encrypt(FreeGiftActivity.this);

        Thread networkThread = new Thread(new Runnable() {
            // The client and request are created along with the Runnable, so each click uses its
            // own pair.
            private final HttpClient Client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://www.appserver.example/mobile/updatehundredadreward.php");

            @Override
            public void run() {
                String comm = null;

                // When the shared MainActivity.networkStatus flag is false, no request is made and
                // the "No Internet" marker goes to the handler instead.
                if(!MainActivity.networkStatus){
                    threadMsg("No Internet");
                }else{
                    TelephonyManager telephonyManager = ((TelephonyManager) FreeGiftActivity.this.getSystemService(Context.TELEPHONY_SERVICE));
                    int phoneType = telephonyManager.getPhoneType();

                    // Without a radio fall back to the device locale for the country
                    switch (phoneType) {
                        case (TelephonyManager.PHONE_TYPE_NONE):

                            Locale loc= getResources().getConfiguration().locale;
                            countryCodevalue=loc.getISO3Country();
                            break;

                        default:
                            // The network ISO code has two letters, so "in" becomes "IN" and the
                            // Locale built from it turns that into "IND". An empty network code
                            // gives an empty ISO3 value, which triggers the locale fallback below.
                            countryCodevalue = telephonyManager.getNetworkCountryIso().toUpperCase();

                            Locale loc1 = new Locale("",countryCodevalue);
                            countryCodevalue=loc1.getISO3Country();
                            if(countryCodevalue.equals("")){
                                countryCodevalue=getResources().getConfiguration().locale.getISO3Country();
                            }
                            break;
                    }

                    // The country code field is overwritten with its encrypted form and holds that
                    // value until the next claim recomputes it.
                    comm = doencrypt.encrypt_string(user);
                    countryCodevalue = doencrypt.encrypt_string(countryCodevalue);

                    List<NameValuePair> nameValuePairs = new ArrayList<>(1);
                    nameValuePairs.add(new BasicNameValuePair("comm", comm));
                    nameValuePairs.add(new BasicNameValuePair("data", countryCodevalue));

                    try {
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    ResponseHandler<String> responseHandler = new BasicResponseHandler();
                    try {
                        String response = "";
                        // BasicResponseHandler returns the body for 2xx replies and throws for any
                        // other status. That ClientProtocolException is caught below with no
                        // message, so the screen just stays open.
                        response = Client.execute(httppost, responseHandler);
                        threadMsg(response);
                    } catch (ClientProtocolException e) {



                    } catch (IOException e) {
                        // The alert is posted to the UI thread because this catch runs on the
                        // network thread.
                        runOnUiThread(new Thread(new Runnable() {
                            public void run() {
                                new ShowAlert().show("Service not available." +
                                        "Please try after some time.", getApplicationContext());
                            }
                        }));

                    }

                }
            }

            private void threadMsg(String msg) {

                // Empty replies are dropped, so nothing reaches the handler and the screen stays
                // as it is.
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

                // The Handler is created when the Runnable is built on the clicking UI thread. Its
                // messages are therefore handled there, where setResult and finish can be called.
                public void handleMessage(Message msg) {

                    String aResponse = msg.getData().getString("message");
                    Log.i("wicalltag", "updatesixtyads " + aResponse);
                    if(aResponse.equals("No Internet")){
                        ShowAlert netalert= new ShowAlert();
                        netalert.show("Active internet connection is not available.",getApplicationContext());
                    }else{
                        // Splitting with a limit of 2 keeps everything after the first comma:
                        // "Success,12.5" returns "12.5", and "Success,1,2" returns "1,2". Any
                        // other reply is only logged.
                        if ((null != aResponse)&& (aResponse.startsWith("Success"))) {
                            String temp[]=aResponse.split(",",2);

                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result",temp[1]);
                            setResult(Activity.RESULT_OK,returnIntent);
                            finish();

                        }
                    }

                }
            };
        });
        networkThread.start();
    }
}
