package org.galnonix.appvaani;

import android.app.Fragment;

/**
 * Page shown from the home page's drawer.
 */
public class NewsActivity extends Fragment {
    public static NewsActivity newInstance() {
        return new NewsActivity();
    }
}
