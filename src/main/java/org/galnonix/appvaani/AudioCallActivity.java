package org.galnonix.appvaani;

import android.app.Activity;

/**
 * The WebRTC audio call screen.
 */
public class AudioCallActivity extends Activity {
    public static String uuid;
    public static String caller;
}
