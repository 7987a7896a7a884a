package org.galnonix.appvaani;

import android.app.Fragment;
import android.os.Bundle;

/**
 * The credits page, where the user buys credit; a voucher from a "GooglePay-<voucher>" command
 * comes in its arguments.
 */
public class Tab5 extends Fragment {
    public static Tab5 newInstance() {
        return new Tab5();
    }

    public static Tab5 newInstance(String voucher) {
        Tab5 page = new Tab5();
        Bundle args = new Bundle();
        args.putString("voucher", voucher);
        page.setArguments(args);
        return page;
    }
}
