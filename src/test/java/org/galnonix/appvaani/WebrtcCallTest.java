/*
 * Robolectric tests drive the app's voice and video call screens and its push-started ringer
 * against a second phone, FarPhone, that stands in as the other party over the signalling
 * messages. Before each test this phone's user number is stored and a fresh far phone is made;
 * after each test the far phone is closed. Each test waits with far.expect for the app's next
 * message of a given type, and answers with far.send in the order a real peer would. Incoming
 * calls enter through PushMessagingService, which starts IncomingCallNotificationService; the test
 * runs that service itself and works the call through its foreground notification.
 */
package org.galnonix.appvaani;

import static org.galnonix.appvaani.Screens.await;
import static org.galnonix.appvaani.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TextView;

import org.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.SurfaceViewRenderer;

/**
 * Conscrypt is off: the socket.io client's OkHttp reads the trust manager out of the platform's
 * socket factory, which it can do on a phone and, here, only from the JDK's own.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebrtcCallTest {
    /**
     * Made fresh for each test as number 15550002; every far.send is addressed to 15550001, the
     * number phones() stores as this phone's user.
     */
    private FarPhone far;
    private org.robolectric.android.controller.ServiceController<IncomingCallNotificationService> ringer;

    @Before
    public void phones() throws Exception {
        // Stored before any screen or service is built, so the app starts each test as 15550001.
        prefs().edit().putString(MainActivity.Username, "15550001").commit();
        far = new FarPhone("15550002");
    }

    @After
    public void hangUp() {
        // Runs whether the test passed or failed, so no far phone is left over for the next test.
        far.close();
    }

    /**
     * The call_type text doubles as the call state the tests poll, for example "Calling...",
     * "Connected" or "Call ended".
     */
    private static String state(AudioCallActivity screen) {
        return ((TextView) screen.findViewById(R.id.call_type)).getText().toString();
    }

    /** The far phone answers an offer as a callee would: ringing, answer, its candidate. */
    private void farAnswers(String callid) throws Exception {
        // Waiting for the offer first keeps ringing, answer and candidate from reaching the app
        // before it has sent its offer.
        far.expect("offer");
        far.send("15550001", "ringing", callid, "ringing");
        far.send("15550001", "answer", callid, Message.setMessageContent("answer", "v=0 far answer"));
        far.send("15550001", "candidate", callid, Message.setIceMessageContent("candidate:far 1 UDP 1 127.0.0.9 5000 typ host", "audio", 0));
    }

    @Test
    public void outgoingAudioCallConnectsAndEndsWhenTheOtherSideHangsUp() throws Exception {
        // The screen is built with no intent, so the role and the far number come only from this
        // shared client flag and the static caller.
        SignallingClient.getInstance().isInitiator = true;
        AudioCallActivity.caller = "15550002";
        AudioCallActivity screen = Robolectric.buildActivity(AudioCallActivity.class).setup().get();
        assertEquals("Calling...", state(screen));
        JSONObject offer = far.expect("apnsoffer");
        assertEquals("audio", offer.getString("content"));
        // The callid from the app's first message is reused in every later message, so the app can
        // match them to this call.
        String callid = offer.getString("callid");
        // The app's WebRTC offer is expected only after this reply, inside farAnswers.
        far.send("15550001", "apnsanswer", callid, "apnsanswer");
        farAnswers(callid);
        await(() -> state(screen).equals("Connected"));

        // A close from the far side must both finish the screen and leave "Call ended" showing.
        far.send("15550001", "close", callid, "bye");
        await(() -> screen.isFinishing());
        assertEquals("Call ended", state(screen));
    }

    @Test
    public void outgoingVideoCallShowsBothVideosAndHangsUpForBoth() throws Exception {
        SignallingClient.getInstance().isInitiator = true;
        VideoCallActivity.caller = "15550002";
        VideoCallActivity screen = Robolectric.buildActivity(VideoCallActivity.class).setup().get();
        JSONObject offer = far.expect("apnsoffer");
        assertEquals("video", offer.getString("content"));
        String callid = offer.getString("callid");
        far.send("15550001", "apnsanswer", callid, "apnsanswer");
        farAnswers(callid);
        await(() -> state(screen).equals("Connected"));
        assertTrue(((SurfaceViewRenderer) screen.findViewById(R.id.local_video)).isRendering());
        assertTrue(((SurfaceViewRenderer) screen.findViewById(R.id.remote_video)).isRendering());

        // Unlike a close from the far side, a local hang-up finishes the screen at once, with no
        // await, and sends close with the same callid.
        screen.findViewById(R.id.hangup_call).performClick();
        assertEquals(callid, far.expect("close").getString("callid"));
        assertTrue(screen.isFinishing());
    }

    /** A call push from the far phone, as the push service delivers it; returns the notification. */
    private Notification incomingPush(String callType) throws Exception {
        // The uuid extra becomes the callid, so this call is "call-audio" or "call-video" in the
        // later checks.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("caller", "15550002")
                .putExtra("uuid", "call-" + callType).putExtra("call_type", callType);
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);
        // Robolectric only records a started service and does not run it, so the test checks which
        // service was started and builds it from that intent.
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IncomingCallNotificationService.class.getName(), ring.getComponent().getClassName());
        // Kept in a field so a test can start it again and destroy it.
        ringer = Robolectric.buildService(IncomingCallNotificationService.class, ring).create().startCommand(0, 1);
        return shadowOf(ringer.get()).getLastForegroundNotification();
    }

    @Test
    public void incomingCallRingsAndIsAnsweredFromTheNotification() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // In vibrate mode the ringer has to vibrate, which the next assertion checks.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Notification notification = incomingPush("audio");
        assertTrue(shadowOf((android.os.Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Action 1 answers the call; action 0 rejects it, as the reject test uses it.
        assertEquals("Answer Call", notification.actions[1].title.toString());
        notification.actions[1].actionIntent.send();
        ShadowLooper.idleMainLooper();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AudioCallActivity.class.getName(), answer.getComponent().getClassName());

        // As callee the app sends apnsanswer with the push's uuid as callid, then replies to the
        // far offer with ringing and then answer.
        AudioCallActivity screen = Robolectric.buildActivity(AudioCallActivity.class, answer).setup().get();
        JSONObject ready = far.expect("apnsanswer");
        assertEquals("call-audio", ready.getString("callid"));
        far.send("15550001", "offer", "call-audio", Message.setMessageContent("offer", "v=0 far offer"));
        far.expect("ringing");
        far.expect("answer");
        far.send("15550001", "candidate", "call-audio", Message.setIceMessageContent("candidate:far", "audio", 0));
        await(() -> state(screen).equals("Connected"));
    }

    @Test
    public void rejectedCallEndsForTheCallerFromTheNotificationOrTheFullScreen() throws Exception {
        // ShadowMediaPlayer needs MediaInfo registered for a data source before a player can use
        // it; this registers it for the default ringtone URI.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                RuntimeEnvironment.getApplication(), android.provider.Settings.System.DEFAULT_RINGTONE_URI),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        Notification notification = incomingPush("video");
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        android.media.MediaPlayer first = ringer.get().mediaPlayer;
        // A second start with startId 2 must release the first player, whose shadow then reports
        // END.
        ringer.startCommand(0, 2);
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(first).getState());
        notification.actions[0].actionIntent.send();
        assertEquals("call-video", far.expect("close").getString("callid"));
        ringer.destroy();
        // Destroying the ringer must give up audio focus with the same listener it was requested
        // with.
        assertEquals(ringer.get().afChangeListener, shadowOf(audio).getLastAbandonedAudioFocusListener());

        notification.fullScreenIntent.send();
        ShadowLooper.idleMainLooper();
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IncomingWebrtcCallActivity screen = Robolectric.buildActivity(IncomingWebrtcCallActivity.class, full).setup().get();
        assertEquals("Incoming Video call", ((TextView) screen.findViewById(R.id.call_type)).getText().toString());
        // Moves the main looper's clock on by two seconds, so delayed work posted up to then runs
        // before the hang-up click.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        screen.findViewById(R.id.hangup_call).performClick();
        assertEquals("call-video", far.expect("close").getString("callid"));
        // Unlike the notification action, hanging up on this screen finishes it only later, hence
        // the await.
        await(() -> screen.isFinishing());
    }
}
