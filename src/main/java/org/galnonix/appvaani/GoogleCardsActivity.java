/*
 * Shows a list of sample cards from DummyContent that can be swiped away, with rows swinging in
 * from the bottom as they appear. The card adapter is wrapped by a SwipeDismissAdapter, which
 * reports dismissals to onDismiss. That adapter is wrapped in turn by the animation adapter, which
 * is the one set on the ListView. onDismiss removes the dismissed items from the card adapter, and
 * the Up button finishes the activity.
 */
package org.galnonix.appvaani;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;

import org.galnonix.appvaani.adapter.GoogleCardsAdapter;
import org.galnonix.appvaani.util.DummyContent;

public class GoogleCardsActivity extends AppCompatActivity implements OnDismissCallback {

    /**
     * Delay in milliseconds before the first rows start their animation.
     */
    private static final int INITIAL_DELAY_MILLIS = 300;

    /**
     * Innermost adapter, which holds the card data; it is kept so onDismiss can remove items from
     * it.
     */
    private GoogleCardsAdapter mGoogleCardsAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);

        ListView listView = (ListView) findViewById(R.id.list_view);

        mGoogleCardsAdapter = new GoogleCardsAdapter(this, DummyContent.getDummyModelList());
        SwipeDismissAdapter adapter = new SwipeDismissAdapter(mGoogleCardsAdapter, this);

        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
        // Tells the animation adapter which list it animates; its view animator is then set up
        // below.
        swingBottomInAnimationAdapter.setAbsListView(listView);

        swingBottomInAnimationAdapter.getViewAnimator().setInitialDelayMillis(INITIAL_DELAY_MILLIS);

        listView.setClipToPadding(false);
        // With no divider drawable, the divider height below is just an empty gap between cards.
        listView.setDivider(null);
        Resources r = getResources();
        // Converts 8 dp to pixels for this display, which is 16 px at density 2.0; the 12 dp
        // padding below would then be 24 px.
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics()));
        listView.setFadingEdgeLength(0);
        listView.setFitsSystemWindows(true);
        int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, r.getDisplayMetrics());
        listView.setPadding(p, p, p, p);
        listView.setScrollBarStyle(ViewGroup.SCROLLBARS_OUTSIDE_OVERLAY);

        listView.setAdapter(swingBottomInAnimationAdapter);

        // Enable the "Up" button
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Pressing the Up button closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDismiss(final ViewGroup listView, final int[] reverseSortedPositions) {
        // Positions arrive in descending order, so removing the highest first leaves the lower
        // positions pointing at the same items.
        for (int position : reverseSortedPositions) {
            mGoogleCardsAdapter.remove(mGoogleCardsAdapter.getItem(position));
        }
    }
}
