/*
 * Plays the other party of a call over its own socket.io connection, separate from the app under
 * test. The constructor connects, registers its name on every connect, and blocks until register
 * succeed arrives or fails after 30 seconds; each chat message carrying a JSON object is queued in
 * received. expect drains that queue while running the app's main looper, send wraps content with
 * Message.setMessageObject as a signal to another name, and close ends the connection.
 */
package org.galnonix.appvaani;

import static org.junit.Assert.assertNotNull;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.Message;
import org.json.JSONObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The other phone of a call: a plain socket.io client of the signalling stand-in. */
class FarPhone {
    final String name;
    final Socket socket;
    /**
     * Filled on the socket's event thread and drained on the test thread, which a blocking queue
     * permits.
     */
    final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();

    FarPhone(String name) throws Exception {
        this.name = name;
        socket = IO.socket("https://webrtc.example");
        CountDownLatch registered = new CountDownLatch(1);
        socket.on("connect", args -> {
            try {
                socket.emit("register", new JSONObject().put("name", name).put("uuid", name));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        socket.on("register succeed", args -> registered.countDown());
        socket.on("chat message", args -> {
            if (args[0] instanceof JSONObject) {
                received.add((JSONObject) args[0]);
            }
        });
        socket.connect();
        if (!registered.await(30, TimeUnit.SECONDS)) {
            throw new AssertionError(name + " could not register with the signalling stand-in");
        }
    }

    /** The next message of that subtype, running the app's main looper while it waits. */
    JSONObject expect(String subtype) throws Exception {
        // Up to 600 polls of 50 ms, about 30 seconds plus looper time; messages of another subtype
        // are dropped, not requeued, so they are lost to later expect calls.
        for (int i = 0; i < 600; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            JSONObject message = received.poll(50, TimeUnit.MILLISECONDS);
            if (message != null && message.getString("subtype").equals(subtype)) {
                return message;
            }
        }
        // Asserting null as non-null always fails, naming the subtype and the phone that never got
        // it.
        assertNotNull("no " + subtype + " reached " + name, null);
        return null;
    }

    void send(String to, String subtype, String callid, Object content) throws Exception {
        // Non-JSON content, null included, is sent as its String.valueOf text.
        JSONObject message = content instanceof JSONObject
                ? Message.setMessageObject(name, to, "signal", subtype, callid, "", (JSONObject) content)
                : Message.setMessageObject(name, to, "signal", subtype, callid, "", String.valueOf(content));
        socket.emit("chat message", message);
    }

    void close() {
        socket.disconnect();
        socket.close();
    }
}
