/*
 * Keeps one pjsua2 Account per account id in a map and tracks each account's live calls in a list.
 * Every command arrives as a started-service intent whose action picks a branch of onStartCommand.
 * A command naming an unknown id is ignored, except SET_ACCOUNT, which creates the account.
 * Registration and call-state changes come back through the overridden pjsua2 callbacks and are
 * broadcast, limited to this package, under BroadcastReceiverEvent's actions and keys.
 */
package org.galnonix.appvaani.sip;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.galnonix.appvaani.MyCall;
import org.galnonix.appvaani.recievers.BroadcastReceiverEvent;
import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the SIP accounts and their calls on pjsua2, on SipServiceInteractor's commands, and
 * broadcasts their events to BroadcastReceiverEvent.
 */
public class SipService extends Service {
    static final String ACTION_SET_ACCOUNT = "org.galnonix.appvaani.sip.SET_ACCOUNT";
    static final String ACTION_REMOVE_ACCOUNT = "org.galnonix.appvaani.sip.REMOVE_ACCOUNT";
    static final String ACTION_MAKE_CALL = "org.galnonix.appvaani.sip.MAKE_CALL";
    static final String ACTION_HANG_UP_CALLS = "org.galnonix.appvaani.sip.HANG_UP_CALLS";
    static final String ACTION_SEND_DTMF = "org.galnonix.appvaani.sip.SEND_DTMF";
    static final String ACCOUNT_ID = "accountID";
    static final String REGISTRAR = "registrar";
    static final String USERNAME = "username";
    static final String PASSWORD = "password";
    static final String NUMBER = "number";
    static final String DTMF = "dtmf";

    /**
     * Keyed by the SIP address that SipServiceInteractor.setAccount builds; only onStartCommand
     * adds or removes entries.
     */
    private final Map<String, SipAccount> accounts = new HashMap<>();

    private class SipAccount extends Account {
        final String id;
        final String host;
        /**
         * Calls made through this account that have not yet reached DISCONNECTED; the last one
         * receives DTMF.
         */
        final List<SipCall> calls = new ArrayList<>();

        SipAccount(String id) {
            this.id = id;
            this.host = id.substring(id.indexOf('@') + 1);
        }

        @Override
        public void onRegState(pjsip_status_code code, String reason, int expiration) {
            // An expiration of 0 is an unregistration (as notifyRegState reads it), not a registration.
            if (expiration == 0 && code.swigValue() / 100 == 2) {
                return;
            }
            // Failures are broadcast whatever the expiration: 408 / 100 is 4, so a 408 with
            // expiration 0 still goes out. Only a 2xx with expiration 0 is dropped above.
            sendBroadcast(new Intent(BroadcastReceiverEvent.ACTION_REGISTRATION).setPackage(getPackageName())
                    .putExtra(BroadcastReceiverEvent.ACCOUNT_ID, id)
                    .putExtra(BroadcastReceiverEvent.CODE, code.swigValue()));
        }
    }

    private class SipCall extends MyCall {
        final SipAccount account;
        /**
         * Stays 0 until the call reaches CONFIRMED, so a call that never connects is always
         * reported with timestamp 0.
         */
        long connectTimestamp;

        SipCall(SipAccount account) {
            super(account);
            this.account = account;
        }

        @Override
        public void onCallState() {
            pjsip_inv_state state;
            try {
                // getInfo is declared to throw; if it does, the event is dropped without a
                // broadcast.
                CallInfo info = getInfo();
                state = info.getState();
            } catch (Exception e) {
                return;
            }
            if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                // Set at each CONFIRMED event, in milliseconds since the epoch.
                connectTimestamp = System.currentTimeMillis();
            }
            if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                // Removed before broadcasting, so from then on DTMF and hang-up commands no longer
                // reach this call.
                account.calls.remove(this);
            }
            sendBroadcast(new Intent(BroadcastReceiverEvent.ACTION_CALL_STATE).setPackage(getPackageName())
                    .putExtra(BroadcastReceiverEvent.ACCOUNT_ID, account.id)
                    .putExtra(BroadcastReceiverEvent.CALL_ID, getId())
                    .putExtra(BroadcastReceiverEvent.CALL_STATE, state.swigValue())
                    .putExtra(BroadcastReceiverEvent.CONNECT_TIMESTAMP, connectTimestamp));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without an action does nothing.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        String accountID = intent.getStringExtra(ACCOUNT_ID);
        // Looked up before the switch, so every branch except SET_ACCOUNT acts only on an account
        // that already exists.
        SipAccount account = accounts.get(accountID);
        switch (intent.getAction()) {
            case ACTION_SET_ACCOUNT:
                if (account != null) {
                    // Setting an id that already exists shuts the old account down and replaces
                    // it, together with its list of calls.
                    account.shutdown();
                }
                account = new SipAccount(accountID);
                accounts.put(accountID, account);
                account.create(accountID, intent.getStringExtra(REGISTRAR), intent.getStringExtra(USERNAME),
                        intent.getStringExtra(PASSWORD));
                break;
            case ACTION_MAKE_CALL:
                // The request is dropped silently when the account is missing or isRegistered is
                // false.
                if (account != null && account.isRegistered()) {
                    SipCall call = new SipCall(account);
                    account.calls.add(call);
                    call.makeCall("sip:" + intent.getStringExtra(NUMBER) + "@" + account.host, new CallOpParam());
                }
                break;
            case ACTION_SEND_DTMF:
                if (account != null && !account.calls.isEmpty()) {
                    // Digits go to the most recently added call still tracked.
                    account.calls.get(account.calls.size() - 1).dialDtmf(intent.getStringExtra(DTMF));
                }
                break;
            case ACTION_HANG_UP_CALLS:
                if (account != null) {
                    // Iterates over a copy, because a hang-up can fire onCallState, which removes
                    // the call from this same list.
                    for (SipCall call : new ArrayList<>(account.calls)) {
                        call.hangup(new CallOpParam());
                    }
                }
                break;
            case ACTION_REMOVE_ACCOUNT:
                if (account != null) {
                    for (SipCall call : new ArrayList<>(account.calls)) {
                        call.hangup(new CallOpParam());
                    }
                    // Calls are hung up first. Then the account is shut down, leaves the map, and
                    // ACCOUNT_REMOVED is broadcast with its id.
                    account.shutdown();
                    accounts.remove(accountID);
                    sendBroadcast(new Intent(BroadcastReceiverEvent.ACTION_ACCOUNT_REMOVED).setPackage(getPackageName())
                            .putExtra(BroadcastReceiverEvent.ACCOUNT_ID, accountID));
                }
                break;
            default:
                break;
        }
        // Not sticky: a service the system kills is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }
}
