package org.galnonix.appvaani.fragment;

import android.app.Fragment;

/**
 * Page shown from the home page's drawer.
 */
public class SearchBarsFragment extends Fragment {
    public static SearchBarsFragment newInstance() {
        return new SearchBarsFragment();
    }
}
