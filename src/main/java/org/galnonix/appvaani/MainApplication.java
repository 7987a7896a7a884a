/*
 * Stores the application context on start and tracks activities by class name through lifecycle
 * callbacks. A newer instance of a class replaces the older entry. Removal passes the instance
 * too, so an older instance being destroyed does not drop the newer one.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: gives the app context to classes without one, and keeps the live activities by
 * class name so that ConnectionService can report to the activity that started it.
 */
public class MainApplication extends Application {
    private static Context appContext;
    private static final Map<String, Activity> activities = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Stays null until this onCreate runs, so getAppContext returns null before then.
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                activities.put(activity.getClass().getName(), activity);
            }
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity.getClass().getName(), activity);
            }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    static Activity getActivity(String className) {
        // Returns null for a class that was never created or has already been destroyed.
        return activities.get(className);
    }
}
