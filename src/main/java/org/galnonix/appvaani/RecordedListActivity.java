package org.galnonix.appvaani;

import android.app.Activity;

/**
 * Lists the recordings that Tab1 can play into a call.
 */
public class RecordedListActivity extends Activity {
    public static int counter = -1;
}
