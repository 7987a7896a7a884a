/*
 * Shows a full-screen incoming-call screen for WebRTC calls over the lock screen. Callers set the
 * static uuid, caller and callType before starting it, and onCreate labels the screen from those
 * values. The accept button primes the SignallingClient singleton and passes uuid and caller on
 * through static fields of AudioCallActivity or VideoCallActivity. The reject button asks the
 * server to disconnect the call and closes the screen once the server answers. The static active
 * flag and the fa reference expose whether the screen is up and which instance it is.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.galnonix.appvaani.util.DummyContent;

public class IncomingWebrtcCallActivity extends Activity {
    private TextView accept_call,hangup_call,call_type,caller_name;
    /**
     * Set from outside before launch; callType must be non-null because onCreate calls equals on
     * it.
     */
    static String uuid,caller,callType;
    SharedPreferences sharedpreferences;
    String localUsername;
    private long mLastClickTimeAcceptButton = 0;
    private long mLastClickTimeHangupButton = 0;
    /**
     * True from onCreate until onDestroy and readable without an instance.
     */
    public static boolean active = false;
    public static final String Username = "userKey";
    public static Activity fa;
    final String MyPREFERENCES = "MyPrefs";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.incoming_webrtc_call);
        // setShowWhenLocked and setTurnScreenOn exist from API 27, and the window flags below
        // cover older versions as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        active = true;
        fa = this;
        Log.d("wicallrohit", "UUID received IWCA " + uuid+ " and caller is "+caller);
        accept_call=(TextView) findViewById(R.id.accept_call);
        hangup_call=(TextView) findViewById(R.id.hangup_call);
        call_type = (TextView) findViewById(R.id.call_type);
        caller_name = (TextView) findViewById(R.id.caller_name);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        localUsername = sharedpreferences.getString(Username, "");
        // The label, like the accept button, takes "video" and "Video" as a video call.
        if(callType.equals("video")||callType.equals("Video"))
        {
            call_type.setText("Incoming Video call");
        }
        else
        {
            call_type.setText("Incoming Audio call");
        }
        caller_name.setText(DummyContent.getContactName(this,caller));
        MainActivity.buttonEffect(hangup_call);
        MainActivity.buttonEffect(accept_call);
        accept_call.setOnClickListener(v -> {
            Log.d("wicallrohit", "accepted call");
            // Ignores taps within 1000 ms of the last accepted one. With elapsed times 5000 and
            // 5600, the second tap returns because 600 < 1000, while a tap at 6100 goes through
            // because 1100 >= 1000.
            if (SystemClock.elapsedRealtime() - mLastClickTimeAcceptButton < 1000){
                return;
            }
            mLastClickTimeAcceptButton = SystemClock.elapsedRealtime();
            // Marks this device as the answering side and records the peer and media type on the
            // singleton before the call activity starts.
            SignallingClient.getInstance().isInitiator=false;
            SignallingClient.getInstance().remoteUser=caller;
            SignallingClient.getInstance().callType=callType;

            if (!callType.equals("video")&&!callType.equals("Video")) {
                Intent intent = new Intent(IncomingWebrtcCallActivity.this, AudioCallActivity.class);
                AudioCallActivity.uuid = uuid;
                AudioCallActivity.caller = caller;
                IncomingWebrtcCallActivity.this.startActivity(intent);
                IncomingWebrtcCallActivity.this.finish();
            }
            else
            {

                Intent intent = new Intent(IncomingWebrtcCallActivity.this, VideoCallActivity.class);
                VideoCallActivity.uuid = uuid;
                VideoCallActivity.caller = caller;
                IncomingWebrtcCallActivity.this.startActivity(intent);
                IncomingWebrtcCallActivity.this.finish();
            }
        });
        hangup_call.setOnClickListener(v -> {
            Log.d("wicallrohit", "reject call");
            // Keeps its own timestamp, so a recent accept tap does not block a hang-up tap.
            if (SystemClock.elapsedRealtime() - mLastClickTimeHangupButton < 1000){
                return;
            }
            mLastClickTimeHangupButton = SystemClock.elapsedRealtime();
            SignallingClient.getInstance().isInitiator=false;
            SignallingClient.getInstance().remoteUser=caller;
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            // Each parameter is URL-encoded, so a name containing & or = cannot break the query
            // apart.
            String url = "https://webrtc.vendor.example/disconnectCall?from=" + Uri.encode(localUsername) + "&to=" + Uri.encode(caller) + "&callid=" + Uri.encode(uuid);
            // The screen closes only on a successful response; on a network or server error it
            // stays open, and the tap can be repeated after one second.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    response -> {
                        Log.d("wicallrohit", "Response is: " + response);
                        IncomingWebrtcCallActivity.this.finish();
                    }, error -> error.printStackTrace());

            queue.add(stringRequest);
        });
    }
    @Override
    protected void onDestroy() {
        Log.d("wicallrohit", "On destroy IWCA");
        super.onDestroy();
        // Clears the shared uuid and the active flag so later checks do not treat this finished
        // screen as showing a call.
        uuid=null;
        active=false;
        finish();
    }
}
