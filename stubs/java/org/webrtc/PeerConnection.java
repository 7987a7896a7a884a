/*
 * Stand-in for org.webrtc (native media engine; the served Android build cannot load on this
 * host): a peer connection that makes and takes session descriptions, reports one local
 * candidate, and connects once both descriptions and a remote candidate are set. No media flows;
 * the video views show a plain frame while their stream would play.
 */
package org.webrtc;

public class PeerConnection {
    public enum IceConnectionState {
        NEW, CONNECTED, CLOSED
    }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState state);
    }

    public interface SdpObserver {
        void onCreateSuccess(SessionDescription description);
    }

    private final boolean video;
    private final Observer observer;
    private SessionDescription local, remote;
    private boolean remoteCandidate;
    private IceConnectionState state = IceConnectionState.NEW;
    private SurfaceViewRenderer localView, remoteView;

    public PeerConnection(boolean video, Observer observer) {
        this.video = video;
        this.observer = observer;
    }

    /** The views of the local camera and of the far end's video. */
    public void setVideoSinks(SurfaceViewRenderer localView, SurfaceViewRenderer remoteView) {
        this.localView = localView;
        this.remoteView = remoteView;
        localView.render(true);
    }

    private String sdp(String role) {
        return "v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=" + role + "\r\nm=audio 9 RTP/AVP 111\r\n"
                + (video ? "m=video 9 RTP/AVP 96\r\n" : "");
    }

    public void createOffer(SdpObserver observer) {
        observer.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp("offer")));
    }

    public void createAnswer(SdpObserver observer) {
        observer.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp("answer")));
    }

    public void setLocalDescription(SessionDescription description) {
        local = description;
        observer.onIceCandidate(new IceCandidate(video ? "video" : "audio", 0,
                "candidate:1 1 UDP 2122252543 127.0.0.1 " + (40000 + (int) (System.nanoTime() % 1000)) + " typ host"));
        connectIfReady();
    }

    public void setRemoteDescription(SessionDescription description) {
        remote = description;
        connectIfReady();
    }

    public void addIceCandidate(IceCandidate candidate) {
        remoteCandidate = true;
        connectIfReady();
    }

    private void connectIfReady() {
        if (state == IceConnectionState.NEW && local != null && remote != null && remoteCandidate) {
            state = IceConnectionState.CONNECTED;
            if (remoteView != null) {
                remoteView.render(true);
            }
            observer.onIceConnectionChange(state);
        }
    }

    public void close() {
        if (state != IceConnectionState.CLOSED) {
            state = IceConnectionState.CLOSED;
            if (localView != null) {
                localView.render(false);
                remoteView.render(false);
            }
            observer.onIceConnectionChange(state);
        }
    }
}
