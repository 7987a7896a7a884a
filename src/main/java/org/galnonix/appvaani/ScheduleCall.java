package org.galnonix.appvaani;

import android.app.Activity;

/**
 * Schedules a call.
 */
public class ScheduleCall extends Activity {
    public static int counter = -1;
}
