/*
 * Wraps each SipService command in an explicit startService intent that carries the account id and
 * at most one extra, under SipService's own key constants. Callers call setAccount first and pass
 * its returned id to every other command.
 */
package org.galnonix.appvaani.sip;

import android.content.Context;
import android.content.Intent;

/**
 * The commands the screens send to SipService. Each one names the account by the id that
 * setAccount returned.
 */
public class SipServiceInteractor {

    /**
     * Shared by every command except setAccount; a null extraName sends only the action and the
     * account id.
     */
    private static void send(Context context, String action, String accountID, String extraName, String extra) {
        Intent intent = new Intent(context, SipService.class).setAction(action);
        intent.putExtra(SipService.ACCOUNT_ID, accountID);
        if (extraName != null) {
            intent.putExtra(extraName, extra);
        }
        context.startService(intent);
    }

    /** Adds the account and registers it; returns its id. */
    public static String setAccount(Context context, SipAccountData data) {
        String accountID = data.getIdUri();
        Intent intent = new Intent(context, SipService.class).setAction(SipService.ACTION_SET_ACCOUNT);
        intent.putExtra(SipService.ACCOUNT_ID, accountID);
        // The registrar is the host and port plus the transport, e.g. port 5060 over TCP gives
        // "sip:example.org:5060;transport=tcp".
        intent.putExtra(SipService.REGISTRAR, data.getRegistrarUri());
        intent.putExtra(SipService.USERNAME, data.username);
        intent.putExtra(SipService.PASSWORD, data.password);
        context.startService(intent);
        // Returned as soon as the start request is sent; the registration result arrives later as
        // an ACTION_REGISTRATION broadcast.
        return accountID;
    }

    public static void removeAccount(Context context, String accountID) {
        send(context, SipService.ACTION_REMOVE_ACCOUNT, accountID, null, null);
    }

    public static void makeCall(Context context, String accountID, String numberToCall) {
        send(context, SipService.ACTION_MAKE_CALL, accountID, SipService.NUMBER, numberToCall);
    }

    /**
     * SipService hangs up every tracked call of the account, not only the last one.
     */
    public static void hangUpActiveCalls(Context context, String accountID) {
        send(context, SipService.ACTION_HANG_UP_CALLS, accountID, null, null);
    }

    public static void sendDTMF(Context context, String accountID, String dtmf) {
        send(context, SipService.ACTION_SEND_DTMF, accountID, SipService.DTMF, dtmf);
    }
}
