/*
 * Drives the login screen through seeded accounts that each lead somewhere different: 15550001 to
 * home, 15550002 to home with a server message, 15550003 to verification, 15550004 to the blocked
 * screen and 15550005 to a mailed password reset. Screens.login builds the screen, typeAndLogin
 * fills both fields and taps login, and outcomes are read with nextStarted for screens or alert
 * for refusals. Screens.serverFails and Screens.storeSold change the server's answers and are
 * reset in @After. Other tests cover the offline flag driven by the ping service and the push key
 * stored from a launch extra.
 */
package org.galnonix.appvaani;

import static org.galnonix.appvaani.Screens.alert;
import static org.galnonix.appvaani.Screens.await;
import static org.galnonix.appvaani.Screens.login;
import static org.galnonix.appvaani.Screens.nextStarted;
import static org.galnonix.appvaani.Screens.prefs;
import static org.galnonix.appvaani.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Callers read the outcome afterwards through nextStarted or alert.
     */
    private static Intent typeAndLogin(MainActivity activity, String user, String password) {
        type(activity, R.id.inputUsername, user);
        type(activity, R.id.inputPwd, password);
        activity.findViewById(R.id.login).performClick();
        return null;
    }

    @Test
    public void seededAccountLogsInAndARelaunchLogsInAgainWithoutTyping() {
        MainActivity activity = login(null);
        typeAndLogin(activity, "15550001", "secret1");
        Intent home = nextStarted(activity);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // The Credit extra carries the balance text exactly as stored for the account.
        assertEquals("12.50", home.getStringExtra("Credit"));
        // The SIP password is kept XOR-encoded under PwdXor; decoding it with
        // Make_Call_Activity.xor_decrypt must yield a non-empty value.
        String sipPassword = Make_Call_Activity.xor_decrypt(prefs().getString(MainActivity.PwdXor, ""), "XOR_KEY_PLACEHOLDER");
        assertFalse(sipPassword.isEmpty());

        // With credentials saved by the login above, a new screen goes straight to the home
        // screen.
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomePageActivity.class.getName(), nextStarted(relaunched).getComponent().getClassName());
    }

    @Test
    public void serverMessageIsShownOnLogin() {
        MainActivity activity = login(null);
        typeAndLogin(activity, "15550002", "secret2");
        nextStarted(activity);
        assertEquals("Your plan renews tomorrow.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordUnknownUserAndAServerErrorAreRefused() throws Exception {
        MainActivity activity = login(null);
        typeAndLogin(activity, "15550001", "wrong");
        assertEquals("Password Incorrect.", alert());
        // A refused login resets both stored credentials to nill rather than keeping the typed
        // ones.
        assertEquals("nill", prefs().getString(MainActivity.Username, ""));
        assertEquals("nill", prefs().getString(MainActivity.Pwd, ""));

        typeAndLogin(activity, "19990000", "secret1");
        assertEquals("Username does not exists with Vaani.", alert());

        Screens.serverFails("/mobile/decryptandroidv4.php");
        typeAndLogin(activity, "15550001", "secret1");
        // Besides the alert, the failure must hide the progress dialog and make the login button
        // visible again.
        assertEquals("Service not available GUI.Please try after some time.", alert());
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void unverifiedAndBlockedAccountsOpenTheirScreens() {
        MainActivity activity = login(null);
        typeAndLogin(activity, "15550003", "secret3");
        Intent verify = nextStarted(activity);
        assertEquals(SignupSuccess.class.getName(), verify.getComponent().getClassName());
        assertEquals("15550003", verify.getStringExtra("USERNAME"));
        // The verification screen gets the username plus whatever value preferences hold under
        // Pwd.
        assertEquals(prefs().getString(MainActivity.Pwd, ""), verify.getStringExtra("PASSWORD"));

        typeAndLogin(activity, "15550004", "secret4");
        assertEquals(AccountBlocked.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @After
    public void storeSellsNothing() throws Exception {
        Screens.storeSold(false);
        Screens.serverFails(null);
    }

    @Test
    public void pendingPurchaseIsCreditedOnTheNextLogin() throws Exception {
        Screens.storeSold(true);
        // The order id is made unique with nanoTime so each run presents a purchase the server has
        // not credited before.
        String order = "GPA." + System.nanoTime();
        prefs().edit().putString("pending", "yes").putString("signature", "sig-" + order)
                .putString("transaction", "{\"orderId\":\"" + order + "\",\"productId\":\"vaani_credit_5\"}")
                .putString("countrycode", "USA").commit();
        MainActivity activity = login(null);
        typeAndLogin(activity, "15550002", "secret2");
        double before = Double.parseDouble(nextStarted(activity).getStringExtra("Credit"));
        // The pending purchase is settled in the background after login: pending turns no and
        // transaction nill.
        await(() -> prefs().getString("pending", "").equals("no"));
        assertEquals("nill", prefs().getString("transaction", ""));

        typeAndLogin(activity, "15550002", "secret2");
        // The next login's Credit extra must be the earlier balance plus 5, e.g. 7.00 becomes
        // 12.00.
        assertEquals(before + 5, Double.parseDouble(nextStarted(activity).getStringExtra("Credit")), 0.001);
    }

    @Test
    public void forgotPasswordAsksThenShowsTheServerReply() throws Exception {
        MainActivity activity = login(null);
        // With no username the skip button refuses at once; with one it asks for confirmation
        // before requesting the reset.
        activity.findViewById(R.id.skip).performClick();
        assertEquals("Please specify username.", alert());

        type(activity, R.id.inputUsername, "15550005");
        activity.findViewById(R.id.skip).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your new password will be sent to your registered E-mail address.", String.valueOf(shadowOf(confirm).getMessage()));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server's reply arrives asynchronously, so alert is polled until the sent-password
        // message appears.
        assertEquals("Your new password has been sent to eve@mail.example.",
                await(() -> {
                    String message = alert();
                    return message.startsWith("Your new password has") ? message : null;
                }));
        // The new password is cut from the account's mail text after its fixed prefix and then
        // proved by logging in.
        String reset = Screens.account("15550005").getString("mail").replace("Your new Vaani password is ", "");
        MainActivity again = login(null);
        typeAndLogin(again, "15550005", reset);
        assertEquals(HomePageActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void offlineButtonsAlertUntilThePingAnswersAgain() throws Exception {
        MainActivity activity = login(null);
        // Building the login screen starts a ping service, which Robolectric only records, so it
        // is created and started by hand with the recorded intent.
        Intent ping = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<ConnectionService> service = Robolectric.buildService(ConnectionService.class, ping).create().startCommand(0, 1);
        try {
            // A failing ping clears MainActivity.networkStatus, after which register alerts
            // instead of opening.
            Screens.network(false);
            await(() -> !MainActivity.networkStatus);
            activity.findViewById(R.id.register).performClick();
            assertEquals("Active internet connection is not available.", alert());
        } finally {
            Screens.network(true);
        }
        // Once the ping answers again the flag returns; login with empty fields then fails
        // validation instead of alerting offline.
        await(() -> MainActivity.networkStatus);
        service.destroy();
        activity.findViewById(R.id.login).performClick();
        assertEquals("Username or Password cannot be empty.", alert());
    }

    @Test
    public void launchWithUserIdStoresThePushKey() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("user_id", "push-42");
        // A launch carrying user_id must store it under PushNotificationAction.
        login(launch);
        assertEquals("push-42", prefs().getString(MainActivity.PushNotificationAction, ""));
        assertNotEquals("", prefs().getString(MainActivity.PushNotificationAction, ""));
    }
}
