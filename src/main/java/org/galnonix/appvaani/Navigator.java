package org.galnonix.appvaani;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the subscriber's screen (the dialer, for the plan's calls) or the upsell screen; newTask
 * when the caller is a gate that finishes.
 */
public class Navigator {
    public static void startCatsActivity(Context context, boolean newTask) {
        start(context, CallPhoneDrawer.class, newTask);
    }

    public static void startUpsellActivity(Context context, boolean newTask) {
        start(context, UpsellActivity.class, newTask);
    }

    private static void start(Context context, Class<?> screen, boolean newTask) {
        Intent intent = new Intent(context, screen);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
