/*
 * Renders the app's startup screens in a single test and writes each screen's visible texts to
 * standard output and a PNG under target. start builds MainActivity and handles the EULA and
 * permissions only if a dialog is showing. Only when the vaani.user property is set does it log in
 * and render what came next, either an alert dialog or the next activity. show lays the view tree
 * out and draws it with native graphics, while printTexts walks the tree depth first.
 */
package org.galnonix.appvaani;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The host's part of starting Vaani (README): launches MainActivity as the launcher would, prints
 * the visible texts of each screen and saves a PNG of it under target/. On a first run the EULA
 * comes first; it is accepted, as a new user would, and the login screen follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartVaani {

    @Test
    public void start() throws Exception {
        // The phone's contacts, as a phone would have them.
        PhoneContacts.register(new String[] {"Ben Okafor", "+15550002"}, new String[] {"Ravi Kumar", "+919812345678"});
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When no dialog is showing, the EULA step is skipped and the login screen is shown at
        // once.
        Dialog eula = ShadowDialog.getLatestDialog();
        if (eula != null && eula.isShowing()) {
            show("eula", eula.getWindow().getDecorView());
            ((android.app.AlertDialog) eula).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idles so the work posted by the accept press runs before the requested permissions
            // are granted.
            ShadowLooper.idleMainLooper();
            // The user allows the permissions the app asks for.
            org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(
                    org.robolectric.Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        }
        show("login", activity.getWindow().getDecorView());

        // -Dvaani.user=... -Dvaani.password=...: types them and presses Login, as a user would.
        String user = System.getProperty("vaani.user");
        if (user != null) {
            Screens.type(activity, R.id.inputUsername, user);
            Screens.type(activity, R.id.inputPwd, System.getProperty("vaani.password", ""));
            activity.findViewById(R.id.login).performClick();
            // Polls until the login produces either an activity start with a component or a
            // showing dialog other than a progress dialog. Intents without a component are
            // skipped.
            Object next = Screens.await(() -> {
                android.content.Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
                while (started != null && started.getComponent() == null) {
                    started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
                }
                if (started != null) {
                    return started;
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Returning null keeps await polling, so a progress dialog, or no dialog at all,
                // means the wait goes on.
                return dialog instanceof android.app.ProgressDialog || dialog == null || !dialog.isShowing() ? null : dialog;
            });
            if (next instanceof Dialog) {
                show("alert", ((Dialog) next).getWindow().getDecorView());
            } else {
                android.content.Intent intent = (android.content.Intent) next;
                // The class is loaded by name from the started intent, so any screen the login
                // leads to can be built with that same intent.
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Activity> screen =
                        (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
                android.app.Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
                Screens.await(() -> true);
                show(screen.getSimpleName(), shown.getWindow().getDecorView());
            }
        }
    }

    /**
     * Prints the texts, then measures and lays out the root at exactly its current size, or 480 by
     * 800 when it has no size yet. It draws into an ARGB bitmap and writes a full-quality PNG
     * named after name, so a repeated name overwrites. FileOutputStream throws if target does not
     * exist.
     */
    static void show(String name, View root) throws Exception {
        System.out.println("== Vaani screen: " + name);
        printTexts(root);
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/vaani-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + file);
    }

    /**
     * A depth-first walk that skips views that are not visible, along with their children. A
     * TextView prints its text, or its hint in brackets when the text is empty, and prints nothing
     * when both are missing.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
