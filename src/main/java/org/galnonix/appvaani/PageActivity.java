package org.galnonix.appvaani;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Shows one of the home page's pages (News, Change Password, Rates, Transactions) as a screen of
 * its own, for the options of Tab4.
 */
public class PageActivity extends Activity {
    static final String PAGE = "page";

    static Intent of(Context context, Class<? extends Fragment> page) {
        return new Intent(context, PageActivity.class).putExtra(PAGE, page.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.content_frame);
        setContentView(frame);
        if (savedInstanceState == null) {
            try {
                Fragment page = (Fragment) Class.forName(getIntent().getStringExtra(PAGE)).newInstance();
                getFragmentManager().beginTransaction().replace(R.id.content_frame, page).commit();
            } catch (ReflectiveOperationException e) {
                finish();
            }
        }
    }
}
