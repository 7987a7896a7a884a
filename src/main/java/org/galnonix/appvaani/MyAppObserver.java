package org.galnonix.appvaani;

import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Receives the SIP engine's events for the screen that placed the call.
 */
public interface MyAppObserver {
    void notifyRegState(pjsip_status_code code, String reason, int expiration);

    void notifyIncomingCall(MyCall call);

    void notifyCallState(MyCall call);

    void notifyCallMediaState(MyCall call);

    void notifyChangeNetwork();
}
