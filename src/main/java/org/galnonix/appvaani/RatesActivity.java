package org.galnonix.appvaani;

import android.app.Fragment;

/**
 * Page shown from the home page's drawer.
 */
public class RatesActivity extends Fragment {
    public static RatesActivity newInstance() {
        return new RatesActivity();
    }
}
