/*
 * Runs one audio call over a PeerConnection, with the shared SignallingClient singleton carrying
 * signalling messages both ways. onCreate fills the singleton's remote user, call type and started
 * flag, plus the uuid for the callee, before init(this) hands it this screen as listener. The
 * caller builds its offer once the callee's apnsanswer arrives; the callee signals ringing,
 * applies the remote offer and replies with an answer; ICE candidates go out through send from
 * both sides. Each signalling callback posts its work with runOnUiThread, and end() is the single
 * teardown path for a local hang-up and a remote close alike.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.Message;
import org.galnonix.appvaani.util.DummyContent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;

/**
 * The WebRTC audio call screen, for the caller (SignallingClient.isInitiator) or the callee. The
 * caller's "apnsoffer" is answered by the callee's "apnsanswer"; the caller then sends the offer,
 * the callee rings and answers, and both send their candidates. Either side hangs up with
 * "close". uuid and caller are set before the screen starts.
 */
public class AudioCallActivity extends Activity implements SignallingClient.SignalingInterface {
    public static String uuid;
    public static String caller;

    SignallingClient signalling;
    PeerConnection peer;
    TextView state;
    String localUsername;
    boolean ended;

    /**
     * Every audio-or-video choice in this class goes through this method: the PeerConnection mode,
     * whether sinks are attached, and signalling.callType.
     */
    boolean isVideo() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        localUsername = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString(MainActivity.Username, "");
        // If the contacts lookup returns null, the label falls back to the raw caller id.
        String name = DummyContent.getContactName(this, caller);
        ((TextView) findViewById(R.id.caller_name)).setText(name != null ? name : caller);
        state = (TextView) findViewById(R.id.call_type);
        peer = new PeerConnection(isVideo(), new PeerConnection.Observer() {
            public void onIceCandidate(IceCandidate candidate) {
                try {
                    // Each local candidate goes out as a "candidate" signal; if building its JSON
                    // fails, the error is only logged and that candidate is never sent.
                    send("candidate", Message.setIceMessageContent(candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onIceConnectionChange(PeerConnection.IceConnectionState connection) {
                // Only CONNECTED changes the label; any other ICE state leaves the text as it is
                // and does not end the call.
                if (connection == PeerConnection.IceConnectionState.CONNECTED) {
                    state.setText("Connected");
                }
            }
        });
        SurfaceViewRenderer local = (SurfaceViewRenderer) findViewById(R.id.local_video);
        SurfaceViewRenderer remote = (SurfaceViewRenderer) findViewById(R.id.remote_video);
        if (isVideo()) {
            peer.setVideoSinks(local, remote);
        } else {
            local.setVisibility(View.GONE);
            remote.setVisibility(View.GONE);
        }
        signalling = SignallingClient.getInstance();
        signalling.remoteUser = caller;
        signalling.callType = isVideo() ? "video" : "audio";
        // Cleared on every start because the singleton outlives this screen and is set true during
        // an earlier call's offer or answer.
        signalling.isStarted = false;
        // The callee takes the uuid handed in from the notification, while the caller keeps
        // whatever uuid the singleton already holds.
        if (!signalling.isInitiator) {
            signalling.uuid = uuid;
        }
        state.setText(signalling.isInitiator ? "Calling..." : "Connecting...");
        findViewById(R.id.hangup_call).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The backend tells the other side, as a rejected call does: a "close" emitted on the
                // socket can be dropped when end() closes that socket before it has gone out.
                disconnectCall(AudioCallActivity.this, localUsername, caller, signalling.uuid);
                end("Call ended");
            }
        });
        // init comes last, so the listener is registered only after the peer, the views and the
        // singleton fields are ready.
        signalling.init(this);
    }

    /** Has the backend tell "to" that "from" closed the call. */
    static void disconnectCall(Context context, String from, String to, String callid) {
        // Each value is URL-encoded, so a name holding spaces or "&" cannot break the query
        // string.
        String url = "https://webrtc.vendor.example/disconnectCall?from=" + Uri.encode(from)
                + "&to=" + Uri.encode(to) + "&callid=" + Uri.encode(callid);
        // A fire-and-forget GET with no listeners, so its outcome is ignored; a new request queue
        // is built on each call from the application context.
        Volley.newRequestQueue(context.getApplicationContext()).add(new StringRequest(Request.Method.GET, url, null, null));
    }

    void send(String subtype, JSONObject content) throws JSONException {
        // Every outgoing signal carries this user, the peer, the "signal" type, the subtype, the
        // call uuid and an empty sixth field.
        signalling.emitMessage(Message.setMessageObject(localUsername, caller, "signal", subtype, signalling.uuid, "", content));
    }

    void end(String text) {
        // Stops a second teardown, for example a remote close that arrives after a local hang-up
        // has already run end().
        if (ended) {
            return;
        }
        ended = true;
        peer.close();
        state.setText(text);
        signalling.close();
        finish();
    }

    /** The callee is ready: the caller sends its offer. */
    @Override
    public void onApnsAnswerReceived(JSONObject data) {
        runOnUiThread(new Runnable() {
            public void run() {
                peer.createOffer(new PeerConnection.SdpObserver() {
                    public void onCreateSuccess(SessionDescription offer) {
                        // The call counts as started only once the offer exists, just before it is
                        // sent.
                        signalling.isStarted = true;
                        try {
                            send("offer", Message.setMessageContent("offer", offer.description));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        peer.setLocalDescription(offer);
                    }
                });
            }
        });
    }

    /** The callee rings, then answers the offer. */
    @Override
    public void onOfferReceived(final JSONObject data) throws JSONException {
        // Parsed on the calling thread, so a message without content or sdp throws JSONException
        // back to the signalling client instead of failing inside the Runnable.
        final String sdp = data.getJSONObject("content").getString("sdp");
        runOnUiThread(new Runnable() {
            public void run() {
                signalling.isStarted = true;
                try {
                    // Tells the caller to show "Ringing..." before the answer is built.
                    signalling.emitMessage(Message.setMessageObject(localUsername, caller, "signal", "ringing", signalling.uuid, "", "ringing"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The remote offer has to be set before createAnswer, which builds its answer
                // against it.
                peer.setRemoteDescription(new SessionDescription(SessionDescription.Type.OFFER, sdp));
                peer.createAnswer(new PeerConnection.SdpObserver() {
                    public void onCreateSuccess(SessionDescription answer) {
                        try {
                            send("answer", Message.setMessageContent("answer", answer.description));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        peer.setLocalDescription(answer);
                    }
                });
            }
        });
    }

    @Override
    public void onAnswerReceived(final JSONObject data) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Only the answer's sdp is read; a malformed message is logged and dropped.
                    peer.setRemoteDescription(new SessionDescription(SessionDescription.Type.ANSWER,
                            data.getJSONObject("content").getString("sdp")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onIceCandidateReceived(final JSONObject data) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject content = data.getJSONObject("content");
                    // The argument order is sdpMid from "id", the m-line index from "label" and
                    // the sdp line from "candidate".
                    peer.addIceCandidate(new IceCandidate(content.getString("id"), content.getInt("label"), content.getString("candidate")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRingingReceived(JSONObject data) {
        runOnUiThread(new Runnable() {
            public void run() {
                state.setText("Ringing...");
            }
        });
    }

    @Override
    public void onRemoteHangUp() {
        runOnUiThread(new Runnable() {
            public void run() {
                // A remote close takes the same end() path as a local hang-up, so the ended guard
                // covers both.
                end("Call ended");
            }
        });
    }

    /**
     * These room callbacks belong to the interface but play no part in this call flow.
     */
    @Override
    public void onNewPeerJoined() {
    }

    @Override
    public void onTryToStart() {
    }

    @Override
    public void onCreatedRoom() {
    }

    @Override
    public void onJoinedRoom() {
    }
}
