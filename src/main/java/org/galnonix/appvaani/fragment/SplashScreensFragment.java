package org.galnonix.appvaani.fragment;

import android.app.Fragment;

/**
 * Page shown from the home page's drawer.
 */
public class SplashScreensFragment extends Fragment {
    public static SplashScreensFragment newInstance() {
        return new SplashScreensFragment();
    }
}
