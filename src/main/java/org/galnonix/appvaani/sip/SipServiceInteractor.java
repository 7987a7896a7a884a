package org.galnonix.appvaani.sip;

import android.content.Context;

/**
 * The calls the screens make into the SIP service.
 */
public class SipServiceInteractor {
    public static String setAccount(Context context, SipAccountData data) {
        return data.getIdUri();
    }

    public static void removeAccount(Context context, String accountID) {
    }

    public static void makeCall(Context context, String accountID, String numberToCall) {
    }

    public static void hangUpActiveCalls(Context context, String accountID) {
    }

    public static void sendDTMF(Context context, String accountID, String dtmf) {
    }
}
