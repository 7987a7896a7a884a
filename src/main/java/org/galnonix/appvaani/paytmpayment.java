package org.galnonix.appvaani;

import android.app.Fragment;

/**
 * The Paytm credits page.
 */
public class paytmpayment extends Fragment {
    public static paytmpayment newInstance(String voucher) {
        return new paytmpayment();
    }
}
