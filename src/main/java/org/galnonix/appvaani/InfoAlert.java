package org.galnonix.appvaani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Shows an information message with an OK button; as ShowAlert, a toast for a context that is not
 * an Activity.
 */
public class InfoAlert {
    public void show(String message, Context context) {
        if (!(context instanceof Activity)) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Information")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }
}
