/*
 * Stand-in for the rewarded ads of the AdMob ad service (not reachable from here): showing an ad
 * shows nothing and grants its reward at once.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public class RewardedAd {
    public interface Listener {
        void onUserEarnedReward(int amount);
    }

    public static void show(Activity activity, String adUnitId, Listener listener) {
        listener.onUserEarnedReward(1);
    }
}
