package org.galnonix.appvaani.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import org.galnonix.appvaani.InitialActivity;

/**
 * The subscription page: opens the gate InitialActivity, which sends a subscriber to the
 * subscriber's screen and anyone else to the upsell screen.
 */
public class SubscriptionFragment extends Fragment {
    public static SubscriptionFragment newInstance() {
        return new SubscriptionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(getActivity(), InitialActivity.class));
    }
}
