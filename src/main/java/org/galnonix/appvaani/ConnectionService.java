/*
 * Runs one background thread that pings a URL, reports the result and sleeps for the interval,
 * until the service is destroyed. Each result is posted to the main thread and delivered through
 * MainApplication's map of live activities by class name. Only an activity that is still alive and
 * implements ConnectionServiceCallback hears it. Later starts are ignored while the thread exists.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pings TAG_URL_PING every TAG_INTERVAL seconds and tells the activity named by TAG_ACTIVITY_NAME,
 * when it implements ConnectionServiceCallback, whether the ping was answered.
 */
public class ConnectionService extends Service {
    public static final String TAG_INTERVAL = "interval";
    public static final String TAG_URL_PING = "url_ping";
    public static final String TAG_ACTIVITY_NAME = "activity_name";

    public interface ConnectionServiceCallback {
        void hasInternetConnection();

        void hasNoInternetConnection();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;
    private Thread pinger;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as after a sticky restart, or an existing thread turns the start into a
        // no-op, so a second start cannot change the URL or interval.
        if (intent == null || pinger != null) {
            return START_NOT_STICKY;
        }
        // Seconds, default 10, multiplied by 1000L so that large values do not overflow an int.
        final int interval = intent.getIntExtra(TAG_INTERVAL, 10);
        final String url = intent.getStringExtra(TAG_URL_PING);
        final String activityName = intent.getStringExtra(TAG_ACTIVITY_NAME);
        running = true;
        pinger = new Thread(new Runnable() {
            public void run() {
                while (running) {
                    // The first ping runs at once, before any sleep.
                    report(activityName, ping(url));
                    try {
                        Thread.sleep(interval * 1000L);
                    } catch (InterruptedException e) {
                        // An interrupt from onDestroy ends the thread in mid-sleep instead of
                        // waiting out the interval.
                        return;
                    }
                }
            }
        });
        pinger.start();
        return START_STICKY;
    }

    /** True when the URL answers with a status below 400. */
    static boolean ping(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // A 3-second connect and read timeout bounds each ping; any exception, a null or
            // malformed URL included, counts as no connection.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            int code = connection.getResponseCode();
            connection.disconnect();
            // A 3xx redirect counts as connected, while 404 or 500 counts as not.
            return code < 400;
        } catch (Exception e) {
            return false;
        }
    }

    private void report(final String activityName, final boolean connected) {
        // Posted to the main looper, so the callbacks reach the activity on its UI thread.
        mainHandler.post(new Runnable() {
            public void run() {
                Activity activity = MainApplication.getActivity(activityName);
                if (activity instanceof ConnectionServiceCallback) {
                    if (connected) {
                        ((ConnectionServiceCallback) activity).hasInternetConnection();
                    } else {
                        ((ConnectionServiceCallback) activity).hasNoInternetConnection();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before the interrupt, so a loop caught between sleeps also stops at
        // its next check.
        running = false;
        if (pinger != null) {
            pinger.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
