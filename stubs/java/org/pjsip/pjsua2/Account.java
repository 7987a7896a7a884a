/*
 * Stand-in for org.pjsip.pjsua2 (native SIP and media engine, not served): an account registers
 * at once when it has a password, and unregisters when shut down. No network is used.
 */
package org.pjsip.pjsua2;

public class Account {
    private boolean registered;

    public void create(String idUri, String registrar, String username, String password) {
        registered = password != null && !password.isEmpty();
        if (registered) {
            onRegState(pjsip_status_code.PJSIP_SC_OK, "OK", 3600);
        } else {
            onRegState(pjsip_status_code.PJSIP_SC_UNAUTHORIZED, "Unauthorized", 0);
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    public void shutdown() {
        if (registered) {
            registered = false;
            onRegState(pjsip_status_code.PJSIP_SC_OK, "OK", 0);
        }
    }

    public void onRegState(pjsip_status_code code, String reason, int expiration) {
    }
}
