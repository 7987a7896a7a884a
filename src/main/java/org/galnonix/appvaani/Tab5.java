package org.galnonix.appvaani;

import android.app.Fragment;

/**
 * The credits page, where the user buys credit.
 */
public class Tab5 extends Fragment {
    public static Tab5 newInstance() {
        return new Tab5();
    }

    public static Tab5 newInstance(String voucher) {
        return new Tab5();
    }
}
