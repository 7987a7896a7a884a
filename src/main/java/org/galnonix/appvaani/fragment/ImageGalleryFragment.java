package org.galnonix.appvaani.fragment;

import android.app.Fragment;

/**
 * Page shown from the home page's drawer.
 */
public class ImageGalleryFragment extends Fragment {
    public static ImageGalleryFragment newInstance() {
        return new ImageGalleryFragment();
    }
}
