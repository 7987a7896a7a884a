package org.galnonix.appvaani;

import android.app.Activity;
import android.os.Bundle;

/**
 * The dialer screen: hosts InCallScreen, with its drawer of countries beside it.
 */
public class CallPhoneDrawer extends Activity {
    /** The SIP account InCallScreen registered, for the commands it sends. */
    public static String accountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_phone_drawer);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.content_frame, InCallScreen.newInstance()).commit();
        }
    }
}
