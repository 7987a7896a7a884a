/*
 * Keeps a single socket.io connection for call signalling, shared through getInstance. init must
 * run before any emit because it creates the socket, stores the callback and reads the local
 * username from the "MyPrefs" preferences. On connect, the client registers with that username as
 * both name and uuid. When registration succeeds, an initiator sends an apnsoffer with a fresh
 * uuid, and any other client replies with an apnsanswer that uses the stored uuid. Incoming "chat
 * message" events are sent to SignalingInterface according to their text or their JSON subtype.
 */
package org.galnonix.appvaani;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;

import org.Message;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

public class SignallingClient {
    private static SignallingClient instance;
    private String roomName = null;

    private SignalingInterface callback;
    public boolean isChannelReady = false;
    public boolean isInitiator = false;
    /**
     * isStarted controls whether answer and candidate messages are forwarded; this class reads it
     * but never sets it to true, so callers must set it.
     */
    public boolean isStarted = false;
    SharedPreferences sharedpreferences;
    public static final String Username = "userKey";
    /**
     * remoteUser and callType are only read here, so callers must set them before "register
     * succeed" arrives; a responder must also set uuid, because only the initiator path generates
     * one.
     */
    String localUsername,remoteUser,uuid,callType;
	final String MyPREFERENCES = "MyPrefs" ;

    /**
     * Creates the shared instance on first use and sets roomName to "testroom" whenever it is
     * null.
     */
    public static SignallingClient getInstance() {
        if (instance == null) {
            instance = new SignallingClient();
        }

        if (instance.roomName == null) {
            instance.roomName = "testroom";
        }

        return instance;
    }

    private Socket socket;

    public void init(SignalingInterface signalingInterface) {
        this.callback = signalingInterface;
        // Reads the same "MyPrefs"/"userKey" entry that SignupActivity writes after a successful
        // signup; if it is missing, an empty username is used.
        sharedpreferences = MainApplication.getAppContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        localUsername=sharedpreferences.getString(Username, "");
    	Log.d("wicall", "SignallingClient Got Remote username as "+remoteUser);
        try {
            // Passing null to SSLContext.init selects the platform's default key managers, trust
            // managers and random source. The context is set as socket.io's default before
            // IO.socket so that the new socket uses it.
            SSLContext mySSLContext = SSLContext.getInstance("TLS");
            mySSLContext.init(null, null, null);
            IO.setDefaultSSLContext(mySSLContext);
            socket=IO.socket("https://webrtc.example");
            socket.connect();
            Log.d("wicall", "init() called");
            // Runs on every connect event, so the client registers again after each reconnect.
            socket.on("connect", args -> {
                JSONObject obj = new JSONObject();
                try {

                    obj.put("name", localUsername);
                    obj.put("uuid", localUsername);

                    emitRegisterStatement(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });

            socket.on("register succeed", args -> {
                JSONObject result = new JSONObject();
                isChannelReady = true;
                // The role is fixed by isInitiator at the moment the reply arrives: true sends the
                // offer, and false sends the answer.
                if(isInitiator) {
                    uuid = Message.generateUUID();
                try {
                    result = Message.setMessageObject(localUsername, remoteUser, "signal","apnsoffer",uuid,"",callType);
                       emitApnsOfferStatement(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    try {
                        Log.d("wicall", "sending apnsanswer");
                        // getInstance() returns this same object. The answer passes the literal
                        // "apnsanswer" in the position where the offer passes callType.
                        result = Message.setMessageObject(localUsername, remoteUser, "signal","apnsanswer",getInstance().uuid,"","apnsanswer");
                        getInstance().emitMessage(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // A "full" event is only logged; no callback is invoked.
            socket.on("full", args -> Log.d("SignallingClient", "full call() called with: args = [" + Arrays.toString(args) + "]"));

            socket.on("join", args -> {
                Log.d("wicall", "join call() called with: args = [" + Arrays.toString(args) + "]");
                isChannelReady = true;
                callback.onNewPeerJoined();
            });

            socket.on("joined", args -> {
                Log.d("SignallingClient", "joined call() called with: args = [" + Arrays.toString(args) + "]");
                isChannelReady = true;
                callback.onJoinedRoom();
            });

            socket.on("log", args ->
                    Log.d("SignallingClient", "log call() called with: args = [" + Arrays.toString(args) + "]"));

            socket.on("chat message", args -> {

                Log.d("wicall", "message call() called with: args = [" + Arrays.toString(args) + "]");
                    // The payload is either a plain string or a JSONObject, and any other type is
                    // ignored. The strings "got user media" and "bye" are matched without regard
                    // to case.
                    if(args[0] instanceof String){
                        Log.d("wicall", "String received :: " + args[0]);
                        String data = (String) args[0];
                        if (data.equalsIgnoreCase("got user media")) {
                            callback.onTryToStart();
                        }
                        if (data.equalsIgnoreCase("bye")) {
                            callback.onRemoteHangUp();
                        }

                    }
                     else if(args[0] instanceof JSONObject){
                    try {
                    JSONObject data = (JSONObject) args[0];
                    Log.d("wicall", "Json Received :: " + data.toString());
                    // If subtype is missing, getString throws JSONException; it is caught below
                    // and nothing is dispatched.
                    String subtype = data.getString("subtype");
                    if (subtype.equalsIgnoreCase("offer")) {

                    Log.d("wicall", "offer received");
                    callback.onOfferReceived(data);
                    } 
                    else if (subtype.equalsIgnoreCase("answer") && isStarted) {
                    callback.onAnswerReceived(data);
                     } 
                    else if (subtype.equalsIgnoreCase("candidate") && isStarted) {
                    Log.d("wicall", "candidate received");
                    callback.onIceCandidateReceived(data);
                 	 } 
                 	else if(subtype.equalsIgnoreCase("apnsanswer")){
                    callback.onApnsAnswerReceived(data);
                 	}
                 	else if(subtype.equalsIgnoreCase("close")){
                    callback.onRemoteHangUp();
                 	}
                 	else if(subtype.equalsIgnoreCase("ringing")){
                    callback.onRingingReceived(data);
                 	}
                 	 }catch (JSONException e) {
                    e.printStackTrace();                        
                    }           
                }
            });

        } catch (URISyntaxException | NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
    }

    private void emitRegisterStatement(Object registration) {
        Log.d("wicall", "emitRegisterStatement() called with: event = [register], message = [" + registration + "]");
        socket.emit("register", registration);
    }
    /**
     * The offer goes out on the "chat message" event, the same one that emitMessage(Object) uses.
     */
    private void emitApnsOfferStatement(Object offer) {
        Log.d("wicall", "emitApnsOfferStatement() called with: event = [apnsoffer], message = [" + offer + "]");
        socket.emit("chat message", offer);
    }

    private void emitInitStatement(String message) {
        Log.d("wicall", "emitInitStatement() called with: event = [create or join], message = [" + message + "]");
        socket.emit("create or join", message);
    }

    /**
     * Overload choice depends on the static argument type: a String goes out on "message", while a
     * JSONObject variable such as result in the register handler selects the Object overload and
     * goes out on "chat message".
     */
    public void emitMessage(String message) {
        Log.d("wicall", "emitMessage() called with: message = [" + message + "]");
        socket.emit("message", message);
    }
    
    public void emitMessage(Object message) {
        Log.d("wicall", "emitMessage() called with message = [" + message + "]");
        socket.emit("chat message", message);
    }

    /**
     * Builds a candidate message from sdpMLineIndex, sdpMid and sdp and sends it on "message".
     * sendIceCandidate instead sends a message the caller has already built on "chat message".
     */
    public void emitIceCandidate(IceCandidate iceCandidate) {
        try {
            JSONObject message = new JSONObject();

            message.put("type", "candidate");
            message.put("label", iceCandidate.sdpMLineIndex);
            message.put("id", iceCandidate.sdpMid);
            message.put("candidate", iceCandidate.sdp);

            this.socket.emit("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void sendIceCandidate(Object message) {
		try { 
			Log.d("wicall","Emitting Ice candidate");
            this.socket.emit("chat message", message);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
    }
    
    /**
     * Disconnects and closes the socket. The singleton and its flags stay, so init must run again
     * to create a new socket.
     */
    public void close() {
        socket.disconnect();
        socket.close();
    }
    public void remoteClose() {
        socket.disconnect();
        socket.close();        
    }
    /**
     * Receives the signalling events that init dispatches. Its methods are called from within the
     * socket's event listeners.
     */
    interface SignalingInterface {
        void onIceCandidateReceived(JSONObject data);
        void onOfferReceived(JSONObject data) throws JSONException;
        void onAnswerReceived(JSONObject data);
        void onRingingReceived(JSONObject data);
        void onApnsAnswerReceived(JSONObject data);
        void onNewPeerJoined();
        void onTryToStart();
        void onCreatedRoom();
        void onJoinedRoom();
        void onRemoteHangUp();
    }
}
