package org.galnonix.appvaani.fragment;

import android.app.Fragment;

/**
 * Page shown from the home page's drawer.
 */
public class SubscriptionFragment extends Fragment {
    public static SubscriptionFragment newInstance() {
        return new SubscriptionFragment();
    }
}
