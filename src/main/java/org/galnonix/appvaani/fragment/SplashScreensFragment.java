/*
 * Builds the splash page in code rather than from a layout: a vertical LinearLayout centred on
 * both axes, with the app icon above the app name.
 */
package org.galnonix.appvaani.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.galnonix.appvaani.R;

/**
 * The splash screen page: the app's icon and name.
 */
public class SplashScreensFragment extends Fragment {
    public static SplashScreensFragment newInstance() {
        return new SplashScreensFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout splash = new LinearLayout(getActivity());
        splash.setOrientation(LinearLayout.VERTICAL);
        // Gravity.CENTER centres the children both across and along the vertical stack, so icon
        // and name sit in the middle of the page.
        splash.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getActivity());
        icon.setImageResource(R.drawable.vaani_icon);
        TextView name = new TextView(getActivity());
        name.setText(R.string.app_name);
        // The float overload of setTextSize takes scaled pixels.
        name.setTextSize(32);
        // Add order sets the stacking order: the icon first, then the name below it.
        splash.addView(icon);
        splash.addView(name);
        return splash;
    }
}
