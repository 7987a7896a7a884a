/*
 * Robolectric tests that drive sign-up through real activities: the login screen's register
 * button, the phone-number picker's result, the sign-up form, the code-verification screen and the
 * not-activated countdown. The Screens helpers start screens, type into fields, read the latest
 * alert, wait on conditions and read the server's account records. Each test can therefore check
 * both what a screen shows and what the server stored. signupFor builds the chain up to a
 * SignupActivity and fill submits its form. Tests that make an endpoint fail call
 * serverFails(null) in a finally block.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import phonenumberui.PhoneNumberActivity;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    /**
     * Walks from a fresh login screen to a built SignupActivity for the given digits. Register
     * opens the phone-number picker, and the picker's OK result carries the number under
     * PHONE_NUMBER. The main screen must then start SignupActivity. Each hop is asserted, so
     * changing the class started or the extra name fails here first.
     */
    private static SignupActivity signupFor(String number) {
        MainActivity main = login(null);
        // A device has an id from its first start; Robolectric's has none.
        android.provider.Settings.Secure.putString(main.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        main.findViewById(R.id.register).performClick();
        Intent phone = nextStarted(main);
        assertEquals(PhoneNumberActivity.class.getName(), phone.getComponent().getClassName());
        // receiveResult hands main the picker's result as if the picker had finished. The plus is
        // added here because callers pass digits only, so "15550099" arrives as "+15550099".
        shadowOf(main).receiveResult(phone, Activity.RESULT_OK, new Intent().putExtra("PHONE_NUMBER", "+" + number));
        Intent signup = nextStarted(main);
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        // setup() runs create, start and resume with the started intent, so the form sees the
        // number extra.
        return Robolectric.buildActivity(SignupActivity.class, signup).setup().get();
    }

    /**
     * Fields are typed in the order name, password, confirmation, email. Only the button press at
     * the end submits the form.
     */
    private static void fill(SignupActivity signup, String name, String password, String confirm, String email) {
        type(signup, R.id.yourname, name);
        type(signup, R.id.inputPassword1, password);
        type(signup, R.id.inputPassword2, confirm);
        type(signup, R.id.inputEmail, email);
        signup.findViewById(R.id.btnSignup).performClick();
    }

    @Test
    public void joinWithoutANumberReturnsNothing() {
        MainActivity main = login(null);
        main.findViewById(R.id.register).performClick();
        Intent phone = nextStarted(main);
        shadowOf(main).receiveResult(phone, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void formIsValidatedInOrder() {
        SignupActivity signup = signupFor(Screens.newNumber());
        TextView phone = signup.findViewById(R.id.inputPhoneNumber);
        // The number comes from the picker, and the field holding it is disabled on this form.
        assertFalse(phone.isEnabled());
        fill(signup, "", "pw", "pw", "a@mail.example");
        assertEquals("Please provide your name", alert());
        fill(signup, "Ann", "pw", "pw", "not-an-email");
        assertEquals("Email Format is invalid.Please enter valid email address.", alert());
        fill(signup, "Ann", "pw", "other", "a@mail.example");
        assertEquals("Password and Confirm Password texts do not match.", alert());
    }

    @Test
    public void newUserJoinsVerifiesLogsOutAndLogsInByPassword() throws Exception {
        String number = Screens.newNumber();
        SignupActivity signup = signupFor(number);
        // The form shows the number without the plus that signupFor added.
        assertEquals(number, ((TextView) signup.findViewById(R.id.inputPhoneNumber)).getText().toString());
        fill(signup, "Ann Lee", "pw123", "pw123", "ann@mail.example");
        // A successful join goes straight to the home page. It also stores the account on the
        // server with the device id set in signupFor and saves the number as the user in shared
        // preferences.
        assertEquals(HomePageActivity.class.getName(), nextStarted(signup).getComponent().getClassName());
        assertEquals("a1b2c3d4e5f60718", Screens.account(number).getString("deviceId"));
        assertEquals(number, prefs().getString(MainActivity.Username, ""));

        // The same number cannot join twice.
        SignupActivity again = signupFor(number);
        fill(again, "Ann Lee", "pw123", "pw123", "ann@mail.example");
        assertEquals("User already exists with this number.", alert());
        // After the refusal the button is enabled again, so the user can retry.
        assertTrue(again.findViewById(R.id.btnSignup).isEnabled());

        // Not verified yet: the login opens SignupSuccess; a wrong code, then the SMS's code.
        MainActivity main = login(null);
        type(main, R.id.inputUsername, number);
        type(main, R.id.inputPwd, "pw123");
        main.findViewById(R.id.login).performClick();
        Intent verify = nextStarted(main);
        assertEquals(SignupSuccess.class.getName(), verify.getComponent().getClassName());
        SignupSuccess success = Robolectric.buildActivity(SignupSuccess.class, verify).setup().get();
        assertEquals(number, ((TextView) success.findViewById(R.id.label26)).getText().toString());
        // The server keeps the SMS text, and stripping every non-digit leaves the code.
        String code = Screens.account(number).getString("sms").replaceAll("\\D", "");
        // Any value other than the real code is wrong. Choosing 11111 only when the real code is
        // 00000 keeps the two different.
        String wrong = code.equals("00000") ? "11111" : "00000";
        // The test submits the code by typing alone, with no button press.
        type(success, R.id.inputCode, wrong);
        assertEquals("Wrong Code Entered.Try Again.", alert());
        type(success, R.id.inputCode, code);
        Intent home = nextStarted(success);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // A freshly verified account hands on a zero balance as the Credit extra, with two
        // decimals.
        assertEquals("0.00", home.getStringExtra("Credit"));

        // Logged out, the typed password logs in.
        prefs().edit().putString(MainActivity.Username, "nill").putString(MainActivity.Pwd, "nill").commit();
        MainActivity relogin = login(null);
        type(relogin, R.id.inputUsername, number);
        type(relogin, R.id.inputPwd, "pw123");
        relogin.findViewById(R.id.login).performClick();
        assertEquals(HomePageActivity.class.getName(), nextStarted(relogin).getComponent().getClassName());
    }

    @Test
    public void resendingCodesCountsDownThenBlocksAndLogoutSignsOut() throws Exception {
        String number = Screens.newNumber();
        SignupActivity signup = signupFor(number);
        fill(signup, "Bo", "pw1", "pw1", "bo@mail.example");
        // Consumes the home-page start the join left, so it is not read as a later start.
        nextStarted(signup);
        // SignupSuccess is built directly with the USERNAME and PASSWORD extras, the password
        // taken from what the join saved in preferences.
        Intent verify = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SignupSuccess.class)
                .putExtra("USERNAME", number).putExtra("PASSWORD", prefs().getString(MainActivity.Pwd, ""));
        SignupSuccess success = Robolectric.buildActivity(SignupSuccess.class, verify).setup().get();
        TextView attempts = success.findViewById(R.id.label23);
        success.findViewById(R.id.btnOK).performClick();
        // await polls until the label updates, since the resend's reply arrives later.
        await(() -> attempts.getText().toString().equals("1 more attempts left"));
        success.findViewById(R.id.btnOK).performClick();
        await(() -> attempts.getText().toString().equals("0 more attempts left"));
        success.findViewById(R.id.btnOK).performClick();
        assertEquals(AccountBlocked.class.getName(), nextStarted(success).getComponent().getClassName());

        // Logout sets result code 2999 with MESSAGE Signout.
        success.findViewById(R.id.btnlogout).performClick();
        assertEquals(2999, shadowOf(success).getResultCode());
        assertEquals("Signout", shadowOf(success).getResultIntent().getStringExtra("MESSAGE"));
    }

    @Test
    public void serverErrorsLeaveJoiningAndResendingOpenToARetry() throws Exception {
        String number = Screens.newNumber();
        SignupActivity signup = signupFor(number);
        try {
            Screens.serverFails("/mobile/addandroidv5.php");
            fill(signup, "Cy", "pw2", "pw2", "cy@mail.example");
            // await polls until the button is enabled again, which ends the wait for the failed
            // request.
            await(() -> signup.findViewById(R.id.btnSignup).isEnabled());
            assertEquals("Service not available.Please try after some time", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

            Screens.serverFails("/mobile/send_sms_again.php");
            // Built from the sign-up screen's context with the extras SignupSuccess reads.
            SignupSuccess success = Robolectric.buildActivity(SignupSuccess.class, new Intent(signup, SignupSuccess.class)
                    .putExtra("USERNAME", number).putExtra("PASSWORD", "pw2")).setup().get();
            success.findViewById(R.id.btnOK).performClick();
            assertEquals("Service not available.Please try after some time.", alert());
            assertTrue(success.findViewById(R.id.btnOK).isEnabled());
        } finally {
            Screens.serverFails(null);
        }
    }

    @Test
    public void notActivatedCountsDownThenVerifiesByCall() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NotActivated.class)
                .putExtra("USERNAME", "15550006").putExtra("TIME", "2");
        NotActivated screen = Robolectric.buildActivity(NotActivated.class, intent).setup().get();
        TextView verify = screen.findViewById(R.id.btnVerify);
        assertFalse(verify.isEnabled());
        ShadowLooper.idleMainLooper(121, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(verify.isEnabled());
        // The first press verifies by call. Afterwards the button reads Re-Login and logout is
        // hidden, and the second press finishes with MESSAGE Signout.
        verify.performClick();
        await(() -> verify.getText().toString().equals("Re-Login"));
        assertEquals(android.view.View.INVISIBLE, screen.findViewById(R.id.btnlogout).getVisibility());
        verify.performClick();
        assertEquals("Signout", shadowOf(screen).getResultIntent().getStringExtra("MESSAGE"));
    }
}
