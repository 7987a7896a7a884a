/*
 * Rings for an incoming call from a started service, then posts a foreground call notification.
 * Depending on the ringer mode it loops the default ringtone under transient audio focus, runs a
 * repeating vibration, or stays silent. The notification's reject, answer and full-screen actions
 * are broadcasts to CallNotificationActionReceiver, and this class fills that receiver's static
 * uuid, caller and callType fields, so those details pass through shared state rather than the
 * intents. onDestroy and the two release helpers stop the ringtone, the vibration and the audio
 * focus, and they can run repeatedly because each one nulls what it frees.
 */
package org.galnonix.appvaani;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.galnonix.appvaani.util.DummyContent;

public class IncomingCallNotificationService extends Service implements MediaPlayer.OnPreparedListener {

    /**
     * Call details copied from the start intent's "caller", "uuid" and "call_type" extras and
     * forwarded to the notification receiver.
     */
    String uuid, caller, callType;
    MediaPlayer mediaPlayer;
    AudioManager.OnAudioFocusChangeListener afChangeListener;
    private Handler handler;
    Vibrator mvibrator;
    AudioManager audioManager;
    AudioAttributes playbackAttributes;
    /**
     * status means ring with sound and vstatus means vibrate; the ringer-mode switch sets them
     * before the rest of onStartCommand reads them.
     */
    private boolean status=false,vstatus=false;

    @Nullable

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * These initializers read MainApplication.getAppContext(), so the application context must
     * exist before this service is constructed; createChannel and the notification builder share
     * CHANNEL_ID.
     */
    private String CHANNEL_ID = MainApplication.getAppContext().getString(R.string.app_name)+"CallChannel";
    private String CHANNEL_NAME = MainApplication.getAppContext().getString(R.string.app_name)+"Call Channel";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // A ringer mode not listed here leaves both flags at their earlier values.
                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                    status = false;
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        status = false;
                        vstatus=true;
                        Log.d("wicallrohit", "vibrate mode");
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        status=true;
                        break;
                }
            }
            if (status) {
                // Frees only the player; it is posted when focus is lost for good, so a paused
                // ringtone does not hold the player indefinitely.
                Runnable delayedStopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        releaseMediaPlayer();
                    }
                };
                afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        // Only a permanent loss is handled, and a transient loss keeps ringing.
                        // The ringtone pauses at once, and the player is released 30 seconds
                        // (30000 ms) later.
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                            // Pause playback
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            // Wait 30 seconds before stopping playback
                            handler.postDelayed(delayedStopRunnable,
                                    TimeUnit.SECONDS.toMillis(30));
                        }
                    }
                };

                // Frees any player left by an earlier start command before a new one is created,
                // so repeated starts keep at most one player.
                releaseMediaPlayer();
                mediaPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
                mediaPlayer.setLooping(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Created on the thread running onStartCommand, because the focus listener
                    // posts its delayed stop to this handler.
                    handler = new Handler();


                    playbackAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();

                    AudioFocusRequest focusRequest =
                            new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                    .setAudioAttributes(playbackAttributes)
                                    .setAcceptsDelayedFocusGain(true)
                                    .setOnAudioFocusChangeListener(afChangeListener, handler)
                                    .build();
                    int res = audioManager.requestAudioFocus(focusRequest);
                    if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        Log.d("wicallrohit", "Starting Media Player Build.VERSION_CODES.O");

                        mediaPlayer.start();
                    }
                } else {
                        // The focus listener posts the delayed stop on this handler
                        handler = new Handler();
                        int res = audioManager.requestAudioFocus(afChangeListener,
                                // Use the music stream.
                                AudioManager.STREAM_MUSIC,
                                // Request transient focus.
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        Log.d("wicallrohit", "Starting Media Player Else Build.VERSION_CODES.O");
                        mediaPlayer.start();
                    }
                    }



            }
            else if(vstatus) {
                mvibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

                // Alternating off and on times in milliseconds, starting with a 0 ms wait. One
                // pass lasts 0+250+200+250+150+150+75+150+75+150 = 1450 ms, and repeat index 0
                // loops it from the start until releaseVibration cancels it.
                mvibrator.vibrate(new long[] { 0, 250, 200, 250, 150, 150, 75, 150, 75, 150 },0);
                Log.e("Service!!", "vibrate mode start");
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        Bundle extras = null;
        Notification finalNotification=null;
        // The fields are reset only when the intent carries extras; a null intent, which a sticky
        // restart can deliver, leaves uuid, caller and callType as they were.
        if (intent != null && intent.getExtras() != null) {
            uuid=null;
            caller = null;
            extras = intent.getExtras();
            caller = extras.getString("caller");
            uuid = extras.getString("uuid");
            Log.d("wicallrohit", "UUID recvdd ICNS " + uuid);
            callType = extras.getString("call_type");
        }
        try {
            // The receiver takes uuid, caller and callType from its static fields, which these
            // assignments overwrite, so whichever action fires later sees the values of the most
            // recent start command.
            Intent receive_call_button = new Intent(MainApplication.getAppContext(), CallNotificationActionReceiver.class);
            receive_call_button.putExtra("ConstantApp.CALL_RESPONSE_ACTION_KEY", "ConstantApp.CALL_RECEIVE_ACTION");
            receive_call_button.putExtra("ACTION_TYPE", "RECEIVE_CALL");
            receive_call_button.putExtra("NOTIFICATION_ID", 120);
            CallNotificationActionReceiver.uuid = uuid;
            CallNotificationActionReceiver.caller = caller;
            CallNotificationActionReceiver.callType = callType;
            receive_call_button.setAction("RECEIVE_CALL");

            Intent cancel_call_button = new Intent(MainApplication.getAppContext(), CallNotificationActionReceiver.class);
            cancel_call_button.putExtra("ConstantApp.CALL_RESPONSE_ACTION_KEY", "ConstantApp.CALL_CANCEL_ACTION");
            cancel_call_button.putExtra("ACTION_TYPE", "CANCEL_CALL");
            cancel_call_button.putExtra("NOTIFICATION_ID", 120);
            CallNotificationActionReceiver.uuid = uuid;
            CallNotificationActionReceiver.caller = caller;
            CallNotificationActionReceiver.callType = callType;
            cancel_call_button.setAction("CANCEL_CALL");

            Intent full_screen_button = new Intent(MainApplication.getAppContext(), CallNotificationActionReceiver.class);
            full_screen_button.putExtra("ACTION_TYPE", "DIALOG_CALL");
            full_screen_button.putExtra("NOTIFICATION_ID", 120);
            CallNotificationActionReceiver.uuid = uuid;
            CallNotificationActionReceiver.caller = caller;
            CallNotificationActionReceiver.callType = callType;
            full_screen_button.setAction("DIALOG_CALL");

            // Distinct request codes 1200, 1201 and 1202, together with distinct actions, keep the
            // three PendingIntents apart, and FLAG_UPDATE_CURRENT replaces an existing one's
            // extras with these.
            PendingIntent receive_call_Intent = PendingIntent.getBroadcast(MainApplication.getAppContext(), 1200, receive_call_button, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent cancel_call_Intent = PendingIntent.getBroadcast(MainApplication.getAppContext(), 1201, cancel_call_button, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent dialog_open_call_Intent = PendingIntent.getBroadcast(MainApplication.getAppContext(), 1202, full_screen_button, PendingIntent.FLAG_UPDATE_CURRENT);
            createChannel();

            // The notification text and actions are built only when call extras arrived; otherwise
            // finalNotification stays null.
            if (extras!= null) {
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setContentTitle("")
                                .setContentText("Incoming " + callType+" call from "+DummyContent.getContactName(MainApplication.getAppContext(), caller))
                                .setSmallIcon(R.drawable.icon_call)
                                .setPriority(NotificationCompat.PRIORITY_MAX)
                                .setCategory(NotificationCompat.CATEGORY_CALL)
                                .addAction(R.drawable.icon_cut, "Reject Call", cancel_call_Intent)
                                .addAction(R.drawable.icon_call, "Answer Call", receive_call_Intent)
                                .setAutoCancel(true)
                                .setFullScreenIntent(dialog_open_call_Intent, true);
                finalNotification = mBuilder.build();
            }

            // Id 120 is the same value every action intent carries as NOTIFICATION_ID, so each
            // action refers to this notification.
            startForeground(120, finalNotification);

        }

    catch (Exception e)

    {
        e.printStackTrace();
    }
        // START_STICKY asks the system to recreate the service after it is killed, and it may then
        // call onStartCommand with a null intent.
        return START_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper tolerates a null field, so this works whether the ringtone, the vibration or
        // neither was started.
        releaseMediaPlayer();
        releaseVibration();
        if (audioManager != null)
            audioManager.abandonAudioFocus(afChangeListener);
        // Only this uuid is cleared; the copies on CallNotificationActionReceiver keep their last
        // values.
        uuid=null;

    }
    /**
     * Channels exist only from API 26, so older versions post without one. Creating a channel
     * whose id already exists only updates its name and description, so calling this on every
     * start does not duplicate it.
     */
    public void createChannel(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("Call Notifications");
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

                Objects.requireNonNull(MainApplication.getAppContext().getSystemService(NotificationManager.class))
                        .createNotificationChannel(mChannel);
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void releaseVibration(){
        try {
            if (mvibrator != null) {
                // Cancel is skipped on hardware without a vibrator, but the field is nulled either
                // way, so a second call does nothing.
                if (mvibrator.hasVibrator()) {
                    mvibrator.cancel();
                }
                mvibrator=null;
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void releaseMediaPlayer() {
        try {
            // If the media player is not null, then it may be currently playing a sound.
            if (mediaPlayer != null) {
                // Regardless of the current state of the media player, release its resources
                // because we no longer need it.
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                // Set the media player back to null. For our code, we've decided that
                // setting the media player to null is an easy way to tell that the media player
                // is not configured to play an audio file at the moment.
                mediaPlayer = null;

            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


}
