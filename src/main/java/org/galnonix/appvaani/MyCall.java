package org.galnonix.appvaani;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.Call;

/**
 * A SIP call of the app, on an account of SipService.
 */
public class MyCall extends Call {
    public MyCall(Account account) {
        super(account);
    }
}
