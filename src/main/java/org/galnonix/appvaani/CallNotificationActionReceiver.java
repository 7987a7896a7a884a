/*
 * Acts on the incoming-call notification's buttons using the caller, uuid and call type stored
 * earlier in its static fields. Answering sets up the shared SignallingClient as callee, gives the
 * uuid and caller to AudioCallActivity's statics, then opens the matching screen. Refusing reports
 * the close to the backend, and the dialog action passes the same three values to
 * IncomingWebrtcCallActivity.
 */
package org.galnonix.appvaani;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The actions of the incoming call notification (ACTION_TYPE): RECEIVE_CALL answers on the audio
 * or video screen as the callee, CANCEL_CALL refuses the call through disconnectCall, DIALOG_CALL
 * opens the full-screen IncomingWebrtcCallActivity. Each one stops the ringing.
 */
public class CallNotificationActionReceiver extends BroadcastReceiver {
    public static String uuid;
    public static String caller;
    public static String callType;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The ringing stops before the action is read, so even a missing or unknown ACTION_TYPE
        // silences it.
        context.stopService(new Intent(context, IncomingCallNotificationService.class));
        String action = intent.getStringExtra("ACTION_TYPE");
        if ("RECEIVE_CALL".equals(action)) {
            SignallingClient.getInstance().isInitiator = false;
            SignallingClient.getInstance().remoteUser = caller;
            SignallingClient.getInstance().callType = callType;
            AudioCallActivity.uuid = uuid;
            AudioCallActivity.caller = caller;
            // Any call type other than "video" in any letter case, null included, opens the audio
            // screen.
            Class<?> screen = "video".equalsIgnoreCase(callType) ? VideoCallActivity.class : AudioCallActivity.class;
            // NEW_TASK is needed because a receiver's context is not an activity.
            context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if ("CANCEL_CALL".equals(action)) {
            String localUsername = context.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                    .getString(MainActivity.Username, "");
            AudioCallActivity.disconnectCall(context, localUsername, caller, uuid);
        } else if ("DIALOG_CALL".equals(action)) {
            IncomingWebrtcCallActivity.uuid = uuid;
            IncomingWebrtcCallActivity.caller = caller;
            IncomingWebrtcCallActivity.callType = callType;
            context.startActivity(new Intent(context, IncomingWebrtcCallActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
