package org.galnonix.appvaani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Shows an error message with an OK button. A context that is not an Activity cannot hold a
 * dialog, so the message is shown as a toast there.
 */
public class ShowAlert {
    String title() {
        return "Error";
    }

    public void show(String message, Context context) {
        if (!(context instanceof Activity)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }
}
