package org.galnonix.appvaani.sip;

/**
 * The settings of one SIP account, handed to the SIP service by SipServiceInteractor.setAccount.
 */
public class SipAccountData {
    String accountName;
    String authenticationType;
    String host;
    String username;
    String password;
    String realm;
    long port;
    boolean tcpTransport;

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

    /** The account's id: its SIP address. */
    String getIdUri() {
        return "sip:" + username + "@" + host;
    }

    /** Where the account registers: the host and port, over TCP or UDP. */
    String getRegistrarUri() {
        return "sip:" + host + ":" + port + (tcpTransport ? ";transport=tcp" : "");
    }
}
