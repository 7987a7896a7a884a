/*
 * Shows the screen for an incoming call handled through pjsua and wakes the display over the lock
 * screen. onCreate reads the call id and the caller's number from the launching intent and sends
 * status 180 for that call. The answer button sends 200 for the same call_id and hands the number
 * and id to CallingActivity, while the hang-up button ends the call. A receiver that is registered
 * between onResume and onStop listens for broadcasts from inside the app, and it returns to
 * HomePageActivity when the far end disconnects.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

public class IncomingCallActivity extends Activity {

    private BroadcastReceiver receiver;
    public static final String MESSAGE_NUMBER = "com.vaani.MESSAGE_NUMBER";
    public static final String MESSAGE_EXTRA = "com.vaani.MESSAGE_EXTRA";
    public static final String MESSAGE_SENT_ACTION = "com.vaani.MESSAGE_RECEIVED_ACTION";
    String Subs_num = null;
    ImageButton answer_button, hangup_button, reject_button;
    /**
     * Id of the pjsua call this screen belongs to; the answer button reuses it, so it must be set
     * in onCreate before any tap.
     */
    int call_id;
    String[] msg_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recv_incoming_call);
        hangup_button = (ImageButton) findViewById(R.id.end_call);
        answer_button = (ImageButton) findViewById(R.id.take_call);
        addListenerOnButton();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // Falls back to 200 when the intent has extras but no CALL_ID, so a missing id yields
            // call 200 rather than 0.
            call_id = getIntent().getIntExtra("CALL_ID", 200);
            Subs_num = extras.getString(MESSAGE_NUMBER);
            // Runs only when extras exist; with none, call_id stays at its default 0 and nothing
            // is sent here.
            pjsua.pjsuaCallAnswer(call_id, 180);
        }
    }

        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is built on every resume, and onStop or the next resume unregisters it, so
        // each registration is paired with one unregistration.
        if (receiver != null)
            unregisterReceiver(receiver);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context arg0, Intent intent) {
                String messages = intent.getExtras().getString(MESSAGE_EXTRA);
                // Only the first comma-separated field is checked, so
                // "CALL_IS_DISCONNECTED_UAS,x,y" matches while "x,CALL_IS_DISCONNECTED_UAS" does
                // not.
                msg_list = messages.split(",");
                if (msg_list[0].equals("CALL_IS_DISCONNECTED_UAS")) {
                    Intent intent1 = new Intent(IncomingCallActivity.this.getApplicationContext(), HomePageActivity.class);
                    startActivity(intent1);
                    IncomingCallActivity.this.finish();
                }
            }
        };
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app, so other apps
        // cannot close the screen through this action.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter(MESSAGE_SENT_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void addListenerOnButton() {
        answer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pjsua.pjsuaCallAnswer(call_id, 200);
                // The number and call id travel as extras so CallingActivity continues the same
                // call that was just answered.
                Intent intent = new Intent(IncomingCallActivity.this.getApplicationContext(), CallingActivity.class);
                intent.putExtra(MESSAGE_NUMBER, Subs_num);
                intent.putExtra("CALL_ID", call_id);
                startActivity(intent);
                IncomingCallActivity.this.finish();
            }
        });
        hangup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pjsua.pjsuaHangupcall();
                IncomingCallActivity.this.finish();
            }
        });
    }

    @Override
    protected void onStop() {
        // Clearing the field afterwards stops onResume from unregistering the same receiver a
        // second time.
        unregisterReceiver(receiver);
        receiver = null;
        super.onStop();
    }
}
