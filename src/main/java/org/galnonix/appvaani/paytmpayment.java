package org.galnonix.appvaani;

import android.app.Fragment;
import android.os.Bundle;

/**
 * The Paytm credits page; a voucher from a command comes in its arguments.
 */
public class paytmpayment extends Fragment {
    public static paytmpayment newInstance(String voucher) {
        paytmpayment page = new paytmpayment();
        Bundle args = new Bundle();
        args.putString("voucher", voucher);
        page.setArguments(args);
        return page;
    }
}
