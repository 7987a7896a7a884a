package org.galnonix.appvaani;

/**
 * The WebRTC video call screen: the audio call screen with the local and the far end's video
 * shown. Its uuid and caller are AudioCallActivity's.
 */
public class VideoCallActivity extends AudioCallActivity {
    @Override
    boolean isVideo() {
        return true;
    }
}
