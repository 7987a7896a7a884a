/*
 * Turns SipService's broadcasts back into typed callbacks. A screen subclasses this, overrides any
 * of onRegistration, onCallState or onAccountRemoved, and pairs register with unregister.
 * onReceive picks a branch by the intent's action and reads the extras under the keys defined
 * here, which SipService also uses when it sends.
 */
package org.galnonix.appvaani.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Receives the events SipService broadcasts and hands each to the method a screen overrides.
 */
public class BroadcastReceiverEvent extends BroadcastReceiver {
    /**
     * SipService builds its broadcasts from these action strings and extra keys, so both sides
     * change together.
     */
    public static final String ACTION_REGISTRATION = "org.galnonix.appvaani.sip.REGISTRATION";
    public static final String ACTION_CALL_STATE = "org.galnonix.appvaani.sip.CALL_STATE";
    public static final String ACTION_ACCOUNT_REMOVED = "org.galnonix.appvaani.sip.ACCOUNT_REMOVED";
    public static final String ACCOUNT_ID = "accountID";
    public static final String CODE = "code";
    public static final String CALL_ID = "callID";
    public static final String CALL_STATE = "callState";
    public static final String CONNECT_TIMESTAMP = "connectTimestamp";
    public static final String LOCAL_HOLD = "localHold";
    public static final String LOCAL_MUTE = "localMute";

    /**
     * Whether this instance is registered now; it makes repeated register calls harmless.
     */
    private boolean registered;

    /** Registers for the service's events; a second call while registered changes nothing. */
    public void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter(ACTION_REGISTRATION);
        filter.addAction(ACTION_CALL_STATE);
        filter.addAction(ACTION_ACCOUNT_REMOVED);
        // RECEIVER_NOT_EXPORTED takes only broadcasts from this app, which matches SipService
        // restricting its intents with setPackage(getPackageName()).
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context) {
        // Cleared here so that a later register call registers again.
        registered = false;
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String accountID = intent.getStringExtra(ACCOUNT_ID);
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            // A missing code reads as 0.
            int code = intent.getIntExtra(CODE, 0);
            // The int is mapped back by scanning every enum value; a code matching no constant
            // produces no callback.
            for (pjsip_status_code status : pjsip_status_code.values()) {
                if (status.swigValue() == code) {
                    onRegistration(accountID, status);
                }
            }
        } else if (ACTION_CALL_STATE.equals(intent.getAction())) {
            // Missing extras fall back to call id -1, state 0, timestamp 0 and both flags false.
            // SipService puts no hold or mute extras, so those arrive false.
            onCallState(accountID, intent.getIntExtra(CALL_ID, -1),
                    pjsip_inv_state.swigToEnum(intent.getIntExtra(CALL_STATE, 0)),
                    intent.getLongExtra(CONNECT_TIMESTAMP, 0),
                    intent.getBooleanExtra(LOCAL_HOLD, false), intent.getBooleanExtra(LOCAL_MUTE, false));
        } else if (ACTION_ACCOUNT_REMOVED.equals(intent.getAction())) {
            // SipService sends the removed account's id with this action, but this callback does
            // not pass it on.
            onAccountRemoved();
        }
    }

    /**
     * Empty default hooks, so a subclass overrides only the events it needs.
     */
    public void onRegistration(String accountID, pjsip_status_code registrationStateCode) {
    }

    public void onAccountRemoved() {
    }

    public void onCallState(String accountID, int callID, pjsip_inv_state callStateCode,
                            long connectTimestamp, boolean isLocalHold, boolean isLocalMute) {
    }
}
