/*
 * Robolectric tests for placing SIP calls from the dialer, from a picked contact and from recents.
 * Each test first logs in through MainActivity and creates SipService under a ServiceController.
 * Screens send their commands as started-service intents, and runSipService hands these to that
 * one service instance, so a test alternates UI actions with runSipService calls. Call.placed()
 * lists the calls made, and setState, getDigitsSent and isHungUp let a test play the far end and
 * inspect what was sent.
 */
package org.galnonix.appvaani;

import static org.galnonix.appvaani.Screens.login;
import static org.galnonix.appvaani.Screens.nextStarted;
import static org.galnonix.appvaani.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import org.galnonix.appvaani.model.DBHelper;
import org.galnonix.appvaani.sip.SipService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SipCallTest {
    /**
     * The one SipService every delivered command goes to, created in loggedIn after the login.
     */
    private ServiceController<SipService> sip;

    /**
     * Logs in as a fixed account and drains the home-page start before the service is created.
     */
    @Before
    public void loggedIn() {
        MainActivity main = login(null);
        type(main, R.id.inputUsername, "15550001");
        type(main, R.id.inputPwd, "secret1");
        main.findViewById(R.id.login).performClick();
        nextStarted(main);
        sip = Robolectric.buildService(SipService.class).create();
    }

    /** Delivers the commands the screens sent to SipService, as Android would. */
    private void runSipService() {
        Intent command;
        // Loops until no started-service intent is left, so commands started while one is handled
        // are delivered in the same pass. Intents for other services are taken off the queue and
        // dropped.
        while ((command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (command.getComponent().getClassName().equals(SipService.class.getName())) {
                sip.withIntent(command).startCommand(0, 0);
            }
        }
        // Idling afterwards runs whatever the commands posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The most recent entry of Call.placed(). It throws if no call has been placed.
     */
    private static Call lastCall() {
        return Call.placed().get(Call.placed().size() - 1);
    }

    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    @Test
    public void dialerCallsSendsDigitsMutesAndHangsUp() {
        PhoneContacts.register(new String[] {"Ravi Kumar", "+91 98123 45678"});
        CallPhoneDrawer dialer = Robolectric.buildActivity(CallPhoneDrawer.class).setup().get();
        // Idles so the dialer's posted startup work runs before its service commands are
        // delivered.
        ShadowLooper.idleMainLooper();
        runSipService();
        TextView digits = dialer.findViewById(R.id.digits);

        ListView countries = dialer.findViewById(R.id.list_view);
        // Finds India's row by name rather than a fixed index, so the country list's order does
        // not matter.
        int india = 0;
        while (!((org.galnonix.appvaani.model.CountryModel) countries.getAdapter().getItem(india)).getCountryName().equals("India")) {
            india++;
        }
        // Picking a country sets the digits to its prefix and the label to the name with the
        // prefix.
        countries.performItemClick(null, india, india);
        assertEquals("+91", digits.getText().toString());
        assertEquals("India(+91) >", ((TextView) dialer.findViewById(R.id.country_text)).getText().toString());
        // Presses 9812345678, then back, which deletes the last 8, then 8 again. Back removes one
        // digit, so the result is +919812345678.
        press(dialer, R.id.nine, R.id.eight, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.back_btn, R.id.eight);
        assertEquals("+919812345678", digits.getText().toString());

        // Dialing adds a call record that keeps the plus. After delivery, the SIP destination
        // drops the plus and carries the server domain.
        press(dialer, R.id.dial_call);
        runSipService();
        Call call = lastCall();
        assertEquals("sip:919812345678@sip-server.example", call.getDestination());
        assertEquals("+919812345678", new DBHelper(dialer).getCdrs().get(0).getname());
        // The in-call view is a dialog, and its timer reads Calling until the far end answers.
        Dialog incall = ShadowDialog.getLatestDialog();
        assertTrue(incall.isShowing());
        TextView time = incall.findViewById(R.id.call_time);
        assertEquals("Calling", time.getText().toString());

        // Confirming the call from the far end starts the timer. Two seconds later it reads 0:00:0
        // followed by a seconds digit.
        call.setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
        runSipService();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(time.getText().toString().startsWith("0:00:0"));

        // DTMF keys are sent only once runSipService delivers them, and they arrive as a string of
        // the pressed keys, here 1 then #.
        incall.findViewById(R.id.dtmf_pad).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        pad.findViewById(R.id.one_dtmf).performClick();
        pad.findViewById(R.id.pound_dtmf).performClick();
        runSipService();
        assertEquals("1#", call.getDigitsSent());
        pad.findViewById(R.id.dtmf_pad_back).performClick();

        // Mute and speaker act on the system AudioManager. Hanging up closes the dialog and
        // unmutes the microphone again.
        AudioManager audio = (AudioManager) dialer.getSystemService(Context.AUDIO_SERVICE);
        incall.findViewById(R.id.mute_call).performClick();
        assertTrue(audio.isMicrophoneMute());
        incall.findViewById(R.id.speaker).performClick();
        assertTrue(audio.isSpeakerphoneOn());

        incall.findViewById(R.id.hangup_active_call).performClick();
        runSipService();
        assertTrue(call.isHungUp());
        assertFalse(incall.isShowing());
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void farEndHangUpResetsTheDialerAndAContactCanBePicked() {
        PhoneContacts.register(new String[] {"Ravi Kumar", "+91 98123 45678"});
        // A first dialer is created and destroyed before the one under test. The second must still
        // find InCallScreen's connectivity receiver registered.
        Robolectric.buildActivity(CallPhoneDrawer.class).setup().destroy();
        CallPhoneDrawer dialer = Robolectric.buildActivity(CallPhoneDrawer.class).setup().get();
        assertTrue(shadowOf(dialer.getApplication()).getReceiversForIntent(
                new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION)).contains(InCallScreen.mbrreceiver));
        ShadowLooper.idleMainLooper();
        runSipService();
        press(dialer, R.id.contact_btn);
        // The contact button asks for a result with ACTION_PICK. The result points at phone row 0,
        // the only registered contact, whose number fills the digits with its spaces removed.
        Intent pick = shadowOf(dialer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(dialer).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "0")));
        TextView digits = dialer.findViewById(R.id.digits);
        assertEquals("+919812345678", digits.getText().toString());

        press(dialer, R.id.dial_call);
        runSipService();
        Dialog incall = ShadowDialog.getLatestDialog();
        // The far end confirms and then disconnects, which closes the dialog and resets its timer
        // to 0:00:00.
        lastCall().setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
        runSipService();
        lastCall().setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        runSipService();
        assertFalse(incall.isShowing());
        assertEquals("0:00:00", ((TextView) incall.findViewById(R.id.call_time)).getText().toString());
    }

    @Test
    public void recentCallRegistersCallsAndHangsUp() {
        // A static field the screen reads when it is created.
        MakeSIPCallFromRecents.callee = "15550002";
        // Taken before the screen opens, so the end can check that exactly one call was placed.
        int placed = Call.placed().size();
        MakeSIPCallFromRecents screen = Robolectric.buildActivity(MakeSIPCallFromRecents.class).setup().get();
        runSipService();
        // The second pass delivers commands started while the looper idled at the end of the
        // first.
        runSipService();
        Call call = lastCall();
        // Recents calls go to a different SIP domain from the dialer's and keep the number without
        // a plus. The call record stores it with one.
        assertEquals("sip:15550002@sip.example", call.getDestination());
        assertEquals("15550002", ((TextView) screen.findViewById(R.id.call_num)).getText().toString());
        assertEquals("+15550002", new DBHelper(screen).getCdrs().get(0).getname());
        assertEquals("Calling", ((TextView) screen.findViewById(R.id.call_time)).getText().toString());

        screen.findViewById(R.id.dtmf_pad).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.five_dtmf).performClick();
        runSipService();
        assertEquals("5", call.getDigitsSent());

        // Hang-up also finishes the screen. The record count stays at one, and exactly one call
        // was added.
        screen.findViewById(R.id.hangup_active_call).performClick();
        runSipService();
        runSipService();
        assertTrue(call.isHungUp());
        assertTrue(screen.isFinishing());
        assertEquals(1, new DBHelper(screen).getCdrs().size());
        assertEquals(placed + 1, Call.placed().size());
    }
}
