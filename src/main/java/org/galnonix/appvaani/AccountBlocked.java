/*
 * Builds its whole screen in code, one centred and padded TextView saying the account is blocked,
 * with no layout file and nothing the user can tap.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown when the login reply says the account is blocked (status "4").
 */
public class AccountBlocked extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        // setPadding takes pixels, not dp, so the margin looks smaller on denser screens.
        message.setPadding(48, 48, 48, 48);
        message.setText("Your Vaani account is blocked. Please contact support@mail.example.");
        setContentView(message);
    }
}
