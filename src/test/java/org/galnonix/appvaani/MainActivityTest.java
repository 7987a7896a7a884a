/*
 * Runs the login activity's first launch and its login form checks. Accepting the terms dialog
 * stores "yes" under the Eula key, asks for READ_CONTACTS and leaves the login form showing.
 * Declining the dialog must end the process with status 0. The login screen must survive
 * recreation, and an empty password must raise an alert. Each test builds its own activity and
 * reads dialogs through the newest one shown.
 */
package org.galnonix.appvaani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunShowsTheEulaThenTheLoginForm() {
        // setup() runs create, start and resume, so the terms dialog is already on screen when
        // this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each test starts with empty preferences, so the newest dialog is the terms dialog.
        AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Terms of Service and Privacy Policy", shadowOf(eula).getTitle().toString());
        eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the button click posted, so the preference write is done before it is
        // read.
        ShadowLooper.idleMainLooper();
        // The "" default makes a missing key fail the comparison instead of returning null.
        assertEquals("yes", activity.getSharedPreferences(MainActivity.MyPREFERENCES, 0).getString(MainActivity.Eula, ""));
        // The permission request records the whole array passed in; READ_CONTACTS only has to be
        // one of its entries.
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.READ_CONTACTS));

        assertEquals("Username", ((TextView) activity.findViewById(R.id.inputUsername)).getHint().toString());
        assertEquals("Password", ((TextView) activity.findViewById(R.id.inputPwd)).getHint().toString());
        assertEquals("Login", ((TextView) activity.findViewById(R.id.login)).getText().toString());
        assertEquals("Join Vaani", ((TextView) activity.findViewById(R.id.register)).getText().toString());
        assertEquals("FORGOT PASSWORD", ((TextView) activity.findViewById(R.id.skip)).getText().toString());
    }

    @Test
    @SuppressWarnings("removal")
    public void cancellingTheEulaEndsTheApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The previous manager is kept so the finally block can put it back; otherwise later tests
        // would run with exit blocked.
        SecurityManager previous = System.getSecurityManager();
        // Makes System.exit throw a SecurityException carrying the status, so the test JVM keeps
        // running and the status can be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // With no permission checks, every other operation still passes, including the restore
            // in the finally block.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            eula.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Reached only if neither the click nor the work it posted called exit.
            org.junit.Assert.fail("the app did not end");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void rotationRecreatesTheLoginScreen() {
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroys the activity and builds a new one, as a configuration change would, so the view
        // must be looked up in the new instance.
        screen.recreate();
        assertEquals("Login", ((TextView) screen.get().findViewById(R.id.login)).getText().toString());
    }

    @Test
    public void loginWithAnEmptyFieldAlerts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.inputUsername)).setText("15550001");
        activity.findViewById(R.id.login).performClick();
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Username or Password cannot be empty.", shadowOf(alert).getMessage().toString());
    }
}
