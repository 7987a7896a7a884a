package org.galnonix.appvaani.fragment;

import android.app.Fragment;

/**
 * Page shown from the home page's drawer.
 */
public class TextViewsFragment extends Fragment {
    public static TextViewsFragment newInstance() {
        return new TextViewsFragment();
    }
}
