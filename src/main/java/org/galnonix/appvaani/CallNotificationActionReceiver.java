package org.galnonix.appvaani;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the actions of the incoming call notification.
 */
public class CallNotificationActionReceiver extends BroadcastReceiver {
    public static String uuid;
    public static String caller;
    public static String callType;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
