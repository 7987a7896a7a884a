package org.galnonix.appvaani;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Supplier;

/** Helpers for driving the app's screens against the stand-in servers. */
final class Screens {
    private Screens() {
    }

    /** Waits for the app's background requests, running the main looper, until the value is there. */
    static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
        return null;
    }

    /** Launches the login screen with the terms already accepted and no one logged in. */
    static MainActivity login(Intent intent) {
        prefs().edit().putString(MainActivity.Eula, "yes").putString(MainActivity.Username, "nill").commit();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static android.content.SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static Intent nextStarted(Activity activity) {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** The message of the newest alert dialog once one is showing; it is then closed, as OK would. */
    static String alert() {
        return await(() -> {
            java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                android.app.Dialog dialog = shown.get(i);
                if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                    dialog.dismiss();
                    return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
                }
            }
            return null;
        });
    }

    /** What the stand-in holds for an account: status, credit, token, device and its newest SMS. */
    static org.json.JSONObject account(String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.service.example/stub/account?name=" + name).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    static String newNumber() {
        return "1555" + (1000000 + new java.util.Random().nextInt(9000000));
    }

    /** Tells the backend stand-in whether the store sold the purchases it is asked to credit. */
    static void storeSold(boolean sold) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.service.example/stub/store?sold=" + (sold ? "yes" : "no")).openConnection();
        c.getResponseCode();
        c.disconnect();
    }

    /** Makes the backend stand-in answer that path with a server error; null ends every such error. */
    static void serverFails(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.service.example/stub/fail?path=" + (path == null ? "" : path)).openConnection();
        c.getResponseCode();
        c.disconnect();
    }

    /** FileProvider keeps the folders of the first app it served, and each test runs a new app with its own. */
    static void freshFileProvider() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Switches the stand-in's connectivity ping off or on. */
    static void network(boolean up) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.google.com/?network=" + (up ? "up" : "down")).openConnection();
        c.getResponseCode();
        c.disconnect();
    }
}
