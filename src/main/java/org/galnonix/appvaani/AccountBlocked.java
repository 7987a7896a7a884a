package org.galnonix.appvaani;

import android.app.Activity;

/**
 * Shown when the server reports the account blocked.
 */
public class AccountBlocked extends Activity {
}
