/*
 * Stand-in for org.pjsip.pjsua2 (native SIP and media engine, not served): a call records what
 * the engine was told (the number dialled, the digits sent, the hang-up) and moves through its
 * states on command: setState stands for the far end ringing (EARLY), answering (CONFIRMED) or
 * hanging up (DISCONNECTED). No media flows.
 */
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class Call {
    private static final List<Call> placed = new ArrayList<>();
    private static int nextId;

    private final int id;
    private pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private String destination;
    private final StringBuilder digits = new StringBuilder();
    private boolean hungUp;

    public Call(Account account) {
        synchronized (placed) {
            id = nextId++;
        }
    }

    /** Every call the engine placed, oldest first. */
    public static List<Call> placed() {
        synchronized (placed) {
            return new ArrayList<>(placed);
        }
    }

    public int getId() {
        return id;
    }

    public void makeCall(String dstUri, CallOpParam prm) {
        destination = dstUri;
        synchronized (placed) {
            placed.add(this);
        }
        setState(pjsip_inv_state.PJSIP_INV_STATE_CALLING);
    }

    public void dialDtmf(String digits) {
        this.digits.append(digits);
    }

    public void hangup(CallOpParam prm) {
        hungUp = true;
        setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
    }

    public String getDestination() {
        return destination;
    }

    public String getDigitsSent() {
        return digits.toString();
    }

    public boolean isHungUp() {
        return hungUp;
    }

    public CallInfo getInfo() throws Exception {
        return new CallInfo(state);
    }

    public void setState(pjsip_inv_state state) {
        if (this.state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
            return;
        }
        this.state = state;
        onCallState();
    }

    public void onCallState() {
    }
}
