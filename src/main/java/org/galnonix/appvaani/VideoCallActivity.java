package org.galnonix.appvaani;

import android.app.Activity;

/**
 * The WebRTC video call screen.
 */
public class VideoCallActivity extends Activity {
    public static String uuid;
    public static String caller;
}
