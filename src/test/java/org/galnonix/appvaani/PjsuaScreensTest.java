/*
 * Exercises the tabbed main screen and the call screens against the native pjsua library, with
 * PjsuaFarEnd placing and ending far-end calls. It also reports what the engine was told for a
 * call as "answered muted player dtmf". Before each test the saved login is written, the swipe
 * screen is built, and the test waits until the screen stores "0" as its SIP account. After each
 * test any call is hung up and the screen destroyed, so no call or receiver carries over. The
 * tests cover the tabs, dialing, contact and recording pickers, both incoming-call screens,
 * receiver pairing across pauses, the options menu, and scheduling a call.
 */
package org.galnonix.appvaani;

import static org.galnonix.appvaani.Screens.await;
import static org.galnonix.appvaani.Screens.nextStarted;
import static org.galnonix.appvaani.Screens.prefs;
import static org.galnonix.appvaani.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PjsuaScreensTest {
    /**
     * The controller is kept so that teardown and the receiver test can drive the screen's
     * lifecycle.
     */
    private org.robolectric.android.controller.ActivityController<SwipeActivity> controller;
    private SwipeActivity swipe;

    @Before
    public void swipe() {
        // commit() writes synchronously, so the screen reads these values when it is created.
        prefs().edit().putString(MainActivity.Username, "15550001").putString(MainActivity.Sip_account, "nill").commit();
        controller = Robolectric.buildActivity(SwipeActivity.class).setup();
        swipe = controller.get();
        // The screen replaces "nill" with "0" once its account is set up; calls are placed only
        // after that.
        await(() -> prefs().getString(MainActivity.Sip_account, "").equals("0"));
    }

    @After
    public void endCalls() {
        // Hangs up whatever call a test left and runs the resulting callbacks before the screen is
        // destroyed.
        pjsua.pjsuaHangupcall();
        ShadowLooper.idleMainLooper();
        controller.destroy();
    }

    /**
     * The call button's root view gives lookups across the whole hierarchy of the first tab.
     */
    private View tab1() {
        return swipe.findViewById(R.id.image_call).getRootView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void swipeActivityShowsHomeCreditsAndOptions() throws Exception {
        ActionBar bar = swipe.getActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals("Credits", bar.getTabAt(1).getText().toString());
        bar.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // The Credits tab fills in after the looper runs, so the test polls for its buy_5 view.
        assertTrue(await(() -> swipe.findViewById(R.id.buy_5) != null));
        assertEquals("Ready to call", text(tab1(), R.id.currentStatus));
        String credit = Screens.account("15550001").getString("credit");
        // The balance is fetched in the background; polling ends once it matches the credit the
        // account endpoint reports.
        await(() -> text(tab1(), R.id.currentBalance).equals(credit));
    }

    @Test
    public void tab1DialsAndHangsUp() {
        type(swipe, R.id.inputDestination, "919812345678");
        swipe.findViewById(R.id.image_call).performClick();
        // pjsuaGetcalls counts live calls: 1 after dialing and 0 after the cut button.
        assertEquals(1, pjsua.pjsuaGetcalls());
        assertEquals(View.VISIBLE, swipe.findViewById(R.id.image_cut).getVisibility());
        swipe.findViewById(R.id.image_cut).performClick();
        assertEquals(0, pjsua.pjsuaGetcalls());
        // The call button comes back only after the hang-up callback has run.
        await(() -> swipe.findViewById(R.id.image_call).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tab1PicksAContactAndPlaysARecordingIntoTheCall() throws Exception {
        PhoneContacts.register(new String[] {"Ravi Kumar", "+919812345678"});
        swipe.findViewById(R.id.image_contacts).performClick();
        // The contact picker is started for a result; the test builds it from that intent, picks
        // row 0 and hands its result back to the swipe screen.
        Intent pick = shadowOf(swipe).getNextStartedActivityForResult().intent;
        SelectContacts contacts = Robolectric.buildActivity(SelectContacts.class, pick).setup().get();
        ListView list = contacts.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(swipe).receiveResult(pick, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        assertEquals("+919812345678", text(tab1(), R.id.inputDestination));

        // An empty greeting.wav in the recordings folder gives the recordings list exactly one
        // row.
        File dir = new File(swipe.getExternalFilesDir(null), "recordings");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "greeting.wav")).close();
        View audio = swipe.findViewById(R.id.image_audio);
        // The audio button must have been laid out with a width and must lie within its parent.
        assertTrue(audio.getWidth() > 0 && audio.getRight() <= ((View) audio.getParent()).getWidth());
        audio.performClick();
        Intent choose = shadowOf(swipe).getNextStartedActivityForResult().intent;
        RecordedListActivity recordings = Robolectric.buildActivity(RecordedListActivity.class, choose).setup().get();
        ListView files = recordings.findViewById(R.id.list);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        assertEquals(0, RecordedListActivity.counter);
        shadowOf(swipe).receiveResult(choose, Activity.RESULT_OK, shadowOf(recordings).getResultIntent());
        // The label updates after the result is handled, so it is polled.
        await(() -> text(tab1(), R.id.choosen_audio).equals("Audio Selected: greeting.wav"));
        assertEquals("Unselect Audio", text(tab1(), R.id.unselect_audio));

        swipe.findViewById(R.id.image_call).performClick();
        // Call 0 reports four space-separated fields; the last one, dtmf, is empty, which leaves
        // the trailing space.
        assertEquals("0 0 0 ", PjsuaFarEnd.told(0));
    }

    @Test
    public void incomingCallRingsAndIsAnsweredIntoTheCallScreen() {
        // The returned id is what the ringing screen must receive as CALL_ID.
        int call = PjsuaFarEnd.incomingCall("sip:15550002@sip-server.example");
        Intent ringing = nextStarted(swipe);
        assertEquals(IncomingCallActivity.class.getName(), ringing.getComponent().getClassName());
        assertEquals(call, ringing.getIntExtra("CALL_ID", -1));
        IncomingCallActivity incoming = Robolectric.buildActivity(IncomingCallActivity.class, ringing).setup().get();
        incoming.findViewById(R.id.take_call).performClick();
        // After answering, the first field is 1 and the mute field is still 0.
        assertTrue(PjsuaFarEnd.told(call).startsWith("1 0"));
        Intent answered = nextStarted(incoming);
        CallingActivity calling = Robolectric.buildActivity(CallingActivity.class, answered).setup().get();
        assertEquals("sip:15550002@sip-server.example", text(calling.getWindow().getDecorView(), R.id.call_num));
        calling.findViewById(R.id.mute_call).performClick();
        // Mute sets the second field to 1 and switches the button icon to the unmute drawable.
        assertTrue(PjsuaFarEnd.told(call).startsWith("1 1"));
        assertEquals(R.drawable.unmute, shadowOf(((android.widget.ImageButton) calling.findViewById(R.id.mute_call)).getDrawable()).getCreatedFromResId());
        // A hang-up from the far end must finish the calling screen, which happens on a callback
        // and so is polled.
        PjsuaFarEnd.hangUp(call);
        await(() -> calling.isFinishing());
    }

    @Test
    public void incomingCallScreenAnswersSendsDigitsAndHangsUp() {
        int call = PjsuaFarEnd.incomingCall("sip:15550003@sip-server.example");
        nextStarted(swipe);
        // This ringing screen is started by hand with the call id and caller, and it shows its
        // ringing and in-call views as dialogs.
        Intent intent = new Intent(swipe, Incoming_Call_Activity.class).putExtra("CALL_ID", call).putExtra("CALLER_ID", "15550003");
        Robolectric.buildActivity(Incoming_Call_Activity.class, intent).setup();
        Dialog ring = ShadowDialog.getLatestDialog();
        assertEquals("15550003", text(ring.getWindow().getDecorView(), R.id.call_num));
        ring.findViewById(R.id.take_call).performClick();
        Dialog incall = ShadowDialog.getLatestDialog();
        android.media.AudioManager audio = (android.media.AudioManager) swipe.getSystemService(android.content.Context.AUDIO_SERVICE);
        incall.findViewById(R.id.dtmf_pad).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.seven_dtmf).performClick();
        // Answered, not muted, player -1, and the digit 7 sent through the DTMF pad.
        assertEquals("1 0 -1 7", PjsuaFarEnd.told(call));
        ShadowDialog.getLatestDialog().findViewById(R.id.dtmf_pad_back).performClick();
        incall.findViewById(R.id.hangup_active_call).performClick();
        assertEquals(0, pjsua.pjsuaGetcalls());

        // A second call reuses the intent with the new id. After a far-end hang-up and a full
        // teardown, the audio mode must be normal again and no timer callback may be left pending.
        int next = PjsuaFarEnd.incomingCall("sip:15550003@sip-server.example");
        nextStarted(swipe);
        org.robolectric.android.controller.ActivityController<Incoming_Call_Activity> again = Robolectric.buildActivity(Incoming_Call_Activity.class,
                new Intent(intent).putExtra("CALL_ID", next)).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_call).performClick();
        PjsuaFarEnd.hangUp(next);
        await(() -> again.get().isFinishing());
        again.pause().stop().destroy();
        assertEquals(android.media.AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(again.get().timerHandler.hasCallbacks(again.get().timerRunnable));
    }

    @Test
    public void statusReceiversArePairedAcrossPausesAndAWrongPasswordEndsTheScreen() {
        Intent status = new Intent(SwipeActivity.MESSAGE_SENT_ACTION);
        // The receiver count is taken first; two pause and resume rounds must not change it, so
        // each pause removes what resume added. The ringing screen then adds exactly one.
        int receivers = shadowOf(swipe.getApplication()).getReceiversForIntent(status).size();
        controller.pause().resume().pause().resume();
        int call = PjsuaFarEnd.incomingCall("sip:15550002@sip-server.example");
        org.robolectric.android.controller.ActivityController<IncomingCallActivity> ringing =
                Robolectric.buildActivity(IncomingCallActivity.class, nextStarted(swipe)).setup();
        ringing.pause().resume();
        assertEquals(receivers + 1, shadowOf(swipe.getApplication()).getReceiversForIntent(status).size());
        PjsuaFarEnd.hangUp(call);

        // The broadcast is limited to the app's package. A wrong-password status raises an alert
        // whose OK button finishes the screen.
        swipe.sendBroadcast(new Intent(status).setPackage(swipe.getPackageName()).putExtra(SwipeActivity.MESSAGE_EXTRA, "REG_WRONG_PWD"));
        ShadowLooper.idleMainLooper();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(swipe.isFinishing());
    }

    @Test
    public void optionsOpenTheirPagesAndLogoutReturnsToLogin() {
        swipe.getActionBar().getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // The options list appears once the tab has loaded, so the test polls for a ListView whose
        // adapter is an OptionsList.
        ListView options = await(() -> {
            View list = swipe.findViewById(R.id.list);
            return list instanceof ListView && ((ListView) list).getAdapter() instanceof OptionsList ? (ListView) list : null;
        });
        // Rows 0, 1, 2 and 4 open PageActivity with that fragment class as the PAGE extra. Row 3
        // opens a chooser and row 5 the schedule screen; row 7, below, logs out.
        String[] pages = {NewsActivity.class.getName(), ResetPasswordActivity.class.getName(), RatesActivity.class.getName(),
                null, TransactionActivity.class.getName(), null};
        for (int row = 0; row < pages.length; row++) {
            options.performItemClick(options.getAdapter().getView(row, null, options), row, row);
            Intent started = nextStarted(swipe);
            if (pages[row] != null) {
                assertEquals(pages[row], started.getStringExtra(PageActivity.PAGE));
                PageActivity page = Robolectric.buildActivity(PageActivity.class, started).setup().get();
                ShadowLooper.idleMainLooper();
                // PageActivity must host the named fragment in its content frame.
                assertEquals(pages[row], page.getFragmentManager().findFragmentById(R.id.content_frame).getClass().getName());
            } else if (row == 3) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
            } else {
                assertEquals(ScheduleActivity.class.getName(), started.getComponent().getClassName());
            }
        }
        options.performItemClick(options.getAdapter().getView(7, null, options), 7, 7);
        assertEquals(MainActivity.class.getName(), nextStarted(swipe).getComponent().getClassName());
        assertTrue(swipe.isFinishing());
    }

    @Test
    public void scheduledCallIsAddedAndListed() throws Exception {
        // reminder.wav gives the recording list in the add-call screen one row to pick.
        File dir = new File(swipe.getExternalFilesDir(null), "recordings");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "reminder.wav")).close();
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        schedule.findViewById(R.id.btnOK).performClick();
        ScheduleCall add = Robolectric.buildActivity(ScheduleCall.class, nextStarted(schedule)).setup().get();
        // The number is typed with '+' and spaces; it is listed later as digits only,
        // "919812345678".
        type(add, R.id.inputDestination, "+91 98123 45678");
        type(add, R.id.inputCode, "18:30");
        ListView recordings = add.findViewById(R.id.list);
        recordings.performItemClick(recordings.getAdapter().getView(0, null, recordings), 0, 0);
        add.findViewById(R.id.btnOK).performClick();
        // Saving finishes the add-call screen, which is polled because the save runs in the
        // background.
        await(() -> add.isFinishing());

        // A new schedule screen reads the stored calls; polling waits until its list has a row.
        ScheduleActivity listed = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
        ListView calls = await(() -> {
            ListView l = listed.findViewById(R.id.list);
            return l.getAdapter() != null && l.getAdapter().getCount() > 0 ? l : null;
        });
        assertEquals("919812345678 filename:reminder.wav scheduled at: 18:30",
                ((TextView) calls.getAdapter().getView(0, null, calls).findViewById(R.id.txt)).getText().toString());
    }
}
