/*
 * Stand-in for org.pjsip.pjsua2 (native SIP and media engine, not served): a call whose state is
 * moved on command, with no network media.
 */
package org.pjsip.pjsua2;

public class Call {
    private pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;

    public CallInfo getInfo() throws Exception {
        return new CallInfo(state);
    }

    public void setState(pjsip_inv_state state) {
        this.state = state;
        onCallState();
    }

    public void onCallState() {
    }
}
