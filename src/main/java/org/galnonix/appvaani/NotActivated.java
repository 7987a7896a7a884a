/*
 * Shows a countdown screen for a user who is not yet activated. The username and a minute count
 * arrive as intent extras, and a CountDownTimer writes the remaining time into a label. The Verify
 * button is enabled only when the countdown finishes. Pressing Verify posts the username and a
 * unit code, derived from the minute count, to a server on a background thread. A non-empty reply
 * comes back through a Handler, which renames the button to Re-Login and hides Logout. Re-Login
 * and Logout both end the activity with result code 2999 and a MESSAGE extra of Signout, and the
 * back key is ignored.
 */
package org.galnonix.appvaani;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class NotActivated extends AppCompatActivity {
    private TextView musername;
    private TextView mtimer;
    private Button mverify;
    private Button mlogout;
    /**
     * Minute count from the TIME extra, kept as text; it sets the timer length and picks the unit
     * code that make_call sends.
     */
    private String time;
    private MyCounter timer;
    private String username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_not_activated);
        this.musername=(TextView)findViewById(R.id.label4);
        this.mtimer=(TextView)findViewById(R.id.label9);
        this.mverify=(Button)findViewById(R.id.btnVerify);
        this.mlogout=(Button)findViewById(R.id.btnlogout);
        // Verify starts dimmed and disabled; MyCounter.onFinish is the only place that brings it
        // back to full opacity and enables it.
        mverify.setAlpha(0.5f);
        mverify.setEnabled(false);

        Bundle extras=getIntent().getExtras();

        if(extras != null) {
            musername.setText(extras.getString("USERNAME"));
            username=extras.getString("USERNAME");
            time=extras.getString("TIME");

        }

        mverify.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The button's label doubles as its state: it reads Verify before a successful
                // call and Re-Login after the Handler renames it, and in that second state a click
                // signs out the same way Logout does.
                if(mverify.getText().equals("Verify"))
                    make_call(username);
                else{
                    Intent intent=new Intent();
                    intent.putExtra("MESSAGE","Signout");
                    setResult(2999,intent);
                    finish();
                }

            }
        });


        mlogout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Stops the countdown so no further ticks or onFinish run once the activity is
                // finishing.
                timer.cancel();

                Intent intent=new Intent();

                intent.putExtra("MESSAGE","Signout");

                setResult(2999,intent);

                finish();
            }
        });

        // The length is the minute count in milliseconds, with one tick per second; TIME of 5
        // gives 5*60*1000 = 300000 ms. This has to run after the extras are read, since time comes
        // from them.
        timer = new MyCounter(Integer.parseInt(time)*60*1000,1000);
        timer.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.not_activated, menu);
        return true;
    }

    @Override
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

    public class MyCounter extends CountDownTimer{

        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mverify.setAlpha(1);
            mverify.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into whole minutes and leftover seconds; 125000 ms gives 2
            // and 5, shown as 2:5 because seconds are not zero-padded.
            long minutes=millisUntilFinished/(60*1000);
            long seconds=(millisUntilFinished%(60*1000))/1000;
            String text=Long.toString(minutes)+":"+Long.toString(seconds);
            mtimer.setText(text);
        }
    }

    /**
     * The network request runs on a new thread, and its results reach the screen either through
     * the Handler below or through runOnUiThread.
     */
    public void make_call(String subs_num) {
        Toast.makeText(this,"Please wait, connecting to server.", Toast.LENGTH_SHORT).show();

        final Encrypt doencrypt=new Encrypt(this);
        new Thread(new Runnable() {
            private final HttpClient Client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://www.vendor.example/mobile/make_call.php");

            // Built when the Runnable is constructed, which happens on the thread calling
            // make_call. With the no-argument constructor, its messages are therefore handled on
            // that thread's looper, which is the UI thread when a click starts the call.
            private final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");

                    // Any non-empty reply counts as success; its content is never inspected.
                    if( null != aResponse ) {

                        mverify.setText("Re-Login");
                        mlogout.setVisibility(View.INVISIBLE);

                    } else {
                        new ShowAlert().show("No Response from Server",getApplicationContext());
                    }

                }
            };

            public void run() {
                String response = "";

                // stays null when the time is none of the known values
                String unit=null;

                final String encrypted_number=doencrypt.encrypt_string(subs_num);

                // Maps the minute count to a unit code: 2 becomes 2, 5 becomes 3, and 10 becomes
                // 4.
                if(time.equals("2"))
                    unit="2";
                else if(time.equals("5"))
                    unit="3";
                else if(time.equals("10"))
                    unit="4";

                final String encrypted_unit=doencrypt.encrypt_string(unit);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                // Both values are sent through doencrypt.encrypt_string as the form fields comm
                // and unit.
                nameValuePairs.add(new BasicNameValuePair("comm", encrypted_number));
                nameValuePairs.add(new BasicNameValuePair("unit", encrypted_unit));

                try {
                    final HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs);
                    httppost.setEntity(entity);
                } catch (final UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ResponseHandler<String> responseHandler = new BasicResponseHandler();


                // BasicResponseHandler throws ClientProtocolException, an IOException, for
                // non-2xx statuses. Those and other I/O errors alert and return.
                try {
                    response = Client.execute(httppost,responseHandler);
                } catch (IOException e) {

                    // This catch runs on the background thread, so the alert is posted to the UI
                    // thread with the activity as its context. The return that follows skips
                    // threadMsg, so the Handler receives nothing.
                    runOnUiThread(new Thread (new Runnable() {
                        public void run() {
                            new ShowAlert().show("Service not available.Please try after some time.",NotActivated.this);
                        }}));


                    return;
                }

                threadMsg(response);
            }

            private void threadMsg(String msg) {

                // A null or empty response sends a message without one, which gets the
                // no-response alert.
                if (msg != null && !msg.equals("")) {

                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler.sendMessage(msgObj);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }


        }).start();

    }

    /**
     * Swallowing the back key keeps the user on this screen; only the Logout and Re-Login paths
     * call finish.
     */
    @Override
    public void onBackPressed() {
        return;
    }
}
