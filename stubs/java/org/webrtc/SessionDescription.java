/*
 * Stand-in for org.webrtc (native media engine; the served Android build cannot load on this
 * host): a peer connection that makes and takes session descriptions, reports one local
 * candidate, and connects once both descriptions and a remote candidate are set. No media flows;
 * the video views show a plain frame while their stream would play.
 */
package org.webrtc;

public class SessionDescription {
    public enum Type {
        OFFER, ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
