package org.galnonix.appvaani;

import android.app.Fragment;

/**
 * Page shown from the home page's drawer.
 */
public class BlankActivity extends Fragment {
    public static BlankActivity newInstance() {
        return new BlankActivity();
    }
}
