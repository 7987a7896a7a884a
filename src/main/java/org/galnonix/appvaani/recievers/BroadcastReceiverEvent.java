package org.galnonix.appvaani.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Receives the SIP service's events; screens override the events they need.
 */
public class BroadcastReceiverEvent extends BroadcastReceiver {

    public void register(Context context) {
    }

    public void unregister(Context context) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onRegistration(String accountID, pjsip_status_code registrationStateCode) {
    }

    public void onAccountRemoved() {
    }

    public void onCallState(String accountID, int callID, pjsip_inv_state callStateCode,
                            long connectTimestamp, boolean isLocalHold, boolean isLocalMute) {
    }
}
