/*
 * Stand-in for net.khirr.android.privacypolicy (not served): the first-run terms dialog, showing
 * the policy lines and the two links, with Accept and Cancel.
 */
package net.khirr.android.privacypolicy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a plain AlertDialog from the added lines and both URLs; acceptance is not remembered, so
 * every show() opens the dialog again and Accept always reports true for isFirstTime.
 */
public class PrivacyPolicyDialog {
    public interface OnClickListener {
        void onAccept(boolean isFirstTime);

        void onCancel();
    }

    private final Context context;
    private final String termsOfServiceUrl;
    private final String privacyPolicyUrl;
    private final List<String> lines = new ArrayList<>();
    private OnClickListener listener;
    private int acceptButtonColor;

    public PrivacyPolicyDialog(Context context, String termsOfServiceUrl, String privacyPolicyUrl) {
        this.context = context;
        this.termsOfServiceUrl = termsOfServiceUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setAcceptButtonColor(int color) {
        acceptButtonColor = color;
    }

    public void addPoliceLine(String line) {
        lines.add(line);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        StringBuilder message = new StringBuilder();
        for (String line : lines) {
            message.append("\u2022 ").append(line).append("\n\n");
        }
        message.append("Terms of Service: ").append(termsOfServiceUrl).append("\n");
        message.append("Privacy Policy: ").append(privacyPolicyUrl);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Terms of Service and Privacy Policy")
                .setMessage(message.toString())
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onAccept(true);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onCancel();
                    }
                })
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(acceptButtonColor);
    }
}
