package org.galnonix.appvaani;

import android.app.Activity;

/**
 * The scheduled calls.
 */
public class ScheduleActivity extends Activity {
}
