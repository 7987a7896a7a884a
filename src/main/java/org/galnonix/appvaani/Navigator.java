package org.galnonix.appvaani;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the subscriber's screen or the upsell screen.
 */
public class Navigator {
    public static void startCatsActivity(Context context, boolean newTask) {
    }

    public static void startUpsellActivity(Context context, boolean newTask) {
        context.startActivity(new Intent(context, UpsellActivity.class));
    }
}
