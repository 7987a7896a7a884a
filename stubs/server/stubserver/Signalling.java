/*
 * The signalling stand-in (README): a socket.io server on 127.0.0.2:443 (webrtc.example). Users
 * register by name ("register" {name, uuid}, answered by "register succeed"), and each "chat
 * message" is relayed to the user it is addressed to ("to"). The backend's disconnectCall tells
 * the other side that the call is closed.
 */
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Signalling {
    private final Map<String, SocketIOClient> users = new ConcurrentHashMap<>();

    void start(String keyStorePath) throws IOException {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.2");
        config.setPort(443);
        config.setKeyStore(new FileInputStream(keyStorePath));
        config.setKeyStorePassword("changeit");
        config.setKeyStoreFormat("PKCS12");
        SocketIOServer server = new SocketIOServer(config);
        server.addEventListener("register", Map.class, (client, data, ack) -> {
            users.put(String.valueOf(data.get("name")), client);
            client.sendEvent("register succeed", data);
        });
        server.addEventListener("chat message", Object.class, (client, data, ack) -> {
            if (data instanceof Map) {
                send(String.valueOf(((Map<?, ?>) data).get("to")), data);
            }
        });
        server.addDisconnectListener(client -> users.values().remove(client));
        server.start();
    }

    /** Relays a message to a registered user; false when that user is not connected. */
    boolean send(String to, Object message) {
        SocketIOClient client = users.get(to);
        if (client == null) {
            return false;
        }
        client.sendEvent("chat message", message);
        return true;
    }

    /** Tells "to" that "from" closed the call. */
    boolean close(String from, String to, String callid) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("from", from);
        message.put("to", to);
        message.put("type", "signal");
        message.put("subtype", "close");
        message.put("callid", callid);
        return send(to, message);
    }
}
