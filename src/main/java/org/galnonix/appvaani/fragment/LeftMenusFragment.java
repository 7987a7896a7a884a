package org.galnonix.appvaani.fragment;

import android.app.Fragment;

/**
 * Page shown from the home page's drawer.
 */
public class LeftMenusFragment extends Fragment {
    public static LeftMenusFragment newInstance() {
        return new LeftMenusFragment();
    }
}
