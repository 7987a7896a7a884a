package org.galnonix.appvaani;

import android.app.Activity;

/**
 * The in-call screen of the pjsua screens.
 */
public class CallingActivity extends Activity {
}
