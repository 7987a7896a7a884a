/*
 * Stand-in for org.pjsip.pjsua2 (native SIP and media engine, not served).
 */
package org.pjsip.pjsua2;

public class CallOpParam {
    private pjsip_status_code statusCode;

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }
}
