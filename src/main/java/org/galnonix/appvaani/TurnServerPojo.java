/*
 * Gson model for a JSON payload with keys "v", "s", "e" and "p", where the "v" object holds a list
 * of ICE server entries under "iceServers".
 */
package org.galnonix.appvaani;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TurnServerPojo {
    @SerializedName("v")
    @Expose
    public IceServerList iceServerList;
    @SerializedName("s")
    @Expose
    public Integer s;
    @SerializedName("e")
    @Expose
    public Object e;
    @SerializedName("p")
    @Expose
    public String p;

    class IceServerList {
        @SerializedName("iceServers")
        @Expose
        public List<IceServer> iceServers = null;
    }
}
