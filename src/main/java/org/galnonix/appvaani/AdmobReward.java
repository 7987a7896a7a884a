package org.galnonix.appvaani;

import android.app.Fragment;

/**
 * Page shown from the home page's drawer.
 */
public class AdmobReward extends Fragment {
    public static AdmobReward newInstance() {
        return new AdmobReward();
    }
}
