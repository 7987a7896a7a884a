/*
 * Keeps a running count of rewarded ads in the app's shared preferences, adds each reward amount
 * the ad reports, and redraws the label. Claiming sends the current count to FreeGiftActivity with
 * request code 30. Only an OK result resets the stored count to zero and shows the balance text
 * that activity returns. Because the count lives in preferences, it outlasts this fragment and app
 * restarts until a claim succeeds.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.RewardedAd;

/**
 * The free rewards page: counts the rewarded ads watched; claiming opens FreeGiftActivity with
 * the count, which credits the reward once 60 are watched and returns the new balance.
 */
public class AdmobReward extends Fragment {
    /**
     * The increment, the claim and the reset all use this one preference key, so renaming it makes
     * every user's count read as the default 0.
     */
    static final String ADS_WATCHED = "ads_watched";
    SharedPreferences sharedpreferences;
    TextView watched, balance;

    public static AdmobReward newInstance() {
        return new AdmobReward();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_rewards, container, false);
        sharedpreferences = getActivity().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        watched = (TextView) view.findViewById(R.id.label3);
        balance = (TextView) view.findViewById(R.id.label2);
        showCount();
        view.findViewById(R.id.btnSignup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RewardedAd.show(getActivity(), "vaani-rewarded", new RewardedAd.Listener() {
                    public void onUserEarnedReward(int amount) {
                        // Reads, adds and writes back the count: with 57 stored and a reward
                        // amount of 1 it stores 58. commit writes synchronously, so showCount on
                        // the next line already reads 58.
                        sharedpreferences.edit().putInt(ADS_WATCHED, sharedpreferences.getInt(ADS_WATCHED, 0) + amount).commit();
                        showCount();
                    }
                });
            }
        });
        view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent claim = new Intent(getActivity(), FreeGiftActivity.class);
                claim.putExtra("key", sharedpreferences.getInt(ADS_WATCHED, 0));
                startActivityForResult(claim, 30);
            }
        });
        return view;
    }

    void showCount() {
        watched.setText("Ads watched: " + sharedpreferences.getInt(ADS_WATCHED, 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
            // The reset happens only on an OK result for request 30, so a cancelled claim keeps
            // the count.
            sharedpreferences.edit().putInt(ADS_WATCHED, 0).commit();
            showCount();
            balance.setText("Balance: $" + data.getStringExtra("result"));
        }
    }
}
