/*
 * Holds one ICE server entry that Gson maps from the JSON keys url, username and credential;
 * toString prints all three fields, including credential.
 */
package org.galnonix.appvaani;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IceServer {

    @SerializedName("url")
    @Expose
    public String url;

    @SerializedName("username")
    @Expose
    public String username;

    @SerializedName("credential")
    @Expose
    public String credential;

    @Override
    public String toString() {
        return "IceServer{url='" + url + '\'' + ", username='" + username + '\'' + ", credential='" + credential + '\'' + '}';
    }
}
