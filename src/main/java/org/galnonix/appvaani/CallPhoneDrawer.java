package org.galnonix.appvaani;

import android.app.Activity;

/**
 * The dialer screen.
 */
public class CallPhoneDrawer extends Activity {
    public static String accountId;
}
