/*
 * Stand-in for org.pjsip.pjsua2 (native SIP and media engine, not served): a call's state and its
 * short text, as the engine names them.
 */
package org.pjsip.pjsua2;

public class CallInfo {
    private final pjsip_inv_state state;

    public CallInfo(pjsip_inv_state state) {
        this.state = state;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public String getStateText() {
        switch (state) {
            case PJSIP_INV_STATE_CALLING: return "CALLING";
            case PJSIP_INV_STATE_INCOMING: return "INCOMING";
            case PJSIP_INV_STATE_EARLY: return "EARLY";
            case PJSIP_INV_STATE_CONNECTING: return "CONNECTING";
            case PJSIP_INV_STATE_CONFIRMED: return "CONFIRMED";
            case PJSIP_INV_STATE_DISCONNECTED: return "DISCONNCTD";
            default: return "NULL";
        }
    }
}
