package org.galnonix.appvaani;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The credits page (Tab5, a page of the home page) as the Credits tab of SwipeActivity's pager.
 */
public class CreditsTab extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        frame.setId(R.id.content_frame);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getActivity().getFragmentManager().beginTransaction().replace(R.id.content_frame, Tab5.newInstance()).commit();
    }
}
