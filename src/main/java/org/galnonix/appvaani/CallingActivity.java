/*
 * Shows in-call controls for the pjsua call whose id arrives as CALL_ID, using the pjsua bindings
 * for the caller id, mute and hang-up, with the dial pad and speaker hidden. It listens for the
 * app's MESSAGE_SENT_ACTION broadcasts and closes when one begins with CALL_IS_DISCONNECTED. The
 * receiver is registered in onCreate and removed in onDestroy.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The in-call screen of the pjsua screens (CALL_ID): who, mute and hang-up; it closes when the
 * call is disconnected.
 */
public class CallingActivity extends Activity {
    int call_id;
    boolean muted;
    private BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_call_pad);
        // A missing extra gives -1, which is passed unchanged to the pjsua calls.
        call_id = getIntent().getIntExtra("CALL_ID", -1);
        ((TextView) findViewById(R.id.call_num)).setText(pjsua.pjsuaGetCallerid(call_id));
        ((TextView) findViewById(R.id.call_time)).setText("Connected");
        findViewById(R.id.dtmf_pad).setVisibility(View.GONE);
        findViewById(R.id.speaker).setVisibility(View.GONE);
        final ImageButton mute = (ImageButton) findViewById(R.id.mute_call);
        mute.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mute state is tracked only in this field; the icon shows the unmute image while
                // muted, which is what the next tap will do.
                muted = !muted;
                if (muted) {
                    pjsua.pjsuaCallMute(call_id);
                } else {
                    pjsua.pjsuaCallUnMute(call_id);
                }
                mute.setImageResource(muted ? R.drawable.unmute : R.drawable.mute);
            }
        });
        findViewById(R.id.hangup_active_call).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hangs up without a call id; the screen stays open until the disconnect broadcast
                // closes it.
                pjsua.pjsuaHangupcall();
            }
        });
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Matching by prefix allows text after the marker, and any other message is
                // ignored.
                if (intent.getStringExtra(SwipeActivity.MESSAGE_EXTRA).startsWith("CALL_IS_DISCONNECTED")) {
                    finish();
                }
            }
        };
        // Not exported, so broadcasts from other apps cannot reach this receiver.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter(SwipeActivity.MESSAGE_SENT_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
