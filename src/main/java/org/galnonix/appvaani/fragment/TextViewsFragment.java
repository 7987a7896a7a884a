/*
 * Builds a padded vertical page of three TextViews from parallel arrays of text and size, making
 * only the first one bold.
 */
package org.galnonix.appvaani.fragment;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The text views page: a title, a subtitle and a body text.
 */
public class TextViewsFragment extends Fragment {
    public static TextViewsFragment newInstance() {
        return new TextViewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        // Padding is in pixels, 32 on every side.
        page.setPadding(32, 32, 32, 32);
        String[] texts = {"Vaani", "Calls, rates and top-ups", "Call your contacts over Vaani at low rates, and send them mobile top-ups."};
        // Sizes pair with texts by index, so both arrays must keep the same length; the loop's
        // bound comes from texts.length only.
        int[] sizes = {28, 20, 16};
        for (int i = 0; i < texts.length; i++) {
            TextView text = new TextView(getActivity());
            text.setText(texts[i]);
            text.setTextSize(sizes[i]);
            // A null typeface keeps the default family and applies only the style, so just index
            // 0, the title, is bold.
            text.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
            page.addView(text);
        }
        return page;
    }
}
