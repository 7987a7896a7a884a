package org.galnonix.appvaani.sip;

/**
 * The settings of one SIP account.
 */
public class SipAccountData {
    private String accountName;
    private String authenticationType;
    private String host;
    private String username;
    private String password;
    private String realm;
    private long port;
    private boolean tcpTransport;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public void setPort(long port) {
        this.port = port;
    }

    public void setTcpTransport(boolean tcpTransport) {
        this.tcpTransport = tcpTransport;
    }

    /** The account's id, as the SIP engine names it. */
    public String getIdUri() {
        return "sip:" + username + "@" + host;
    }
}
