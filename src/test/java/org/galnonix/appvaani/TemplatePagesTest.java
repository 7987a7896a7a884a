/*
 * Robolectric tests for template screens built on list libraries: the swipe-to-dismiss card list,
 * the sticky-header list, and pages the home page opens by menu position. row renders one adapter
 * row off screen and reads its text, so content is checked without scrolling. home and page come
 * from HomePageTest.
 */
package org.galnonix.appvaani;

import static org.galnonix.appvaani.HomePageTest.home;
import static org.galnonix.appvaani.HomePageTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;

import org.galnonix.appvaani.fragment.ImageGalleryFragment;
import org.galnonix.appvaani.fragment.SearchBarsFragment;
import org.galnonix.appvaani.fragment.SplashScreensFragment;
import org.galnonix.appvaani.fragment.TextViewsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class TemplatePagesTest {

    /**
     * Handles rows that are themselves a TextView or that hold one with id text1. Any other row
     * throws a ClassCastException or a NullPointerException.
     */
    private static String row(ListAdapter adapter, ViewGroup parent, int position) {
        View view = adapter.getView(position, null, parent);
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(R.id.text1);
        return text.getText().toString();
    }

    @Test
    public void googleCardsShowTheModelsAndASwipedCardIsRemoved() {
        // Animations the other screens left running in this test thread would hold up this one's.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        GoogleCardsActivity screen = Robolectric.buildActivity(GoogleCardsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        // Sixteen cards at start.
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("Isaac Reid", row(list.getAdapter(), list, 0));
        // The list's adapter wraps the swipe adapter, so it is unwrapped to call dismiss directly.
        SwipeDismissAdapter swipe = (SwipeDismissAdapter) ((BaseAdapterDecorator) list.getAdapter()).getDecoratedBaseAdapter();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        swipe.dismiss(0);
        // Forty 50 ms steps advance the clock 2000 ms frame by frame, so the dismiss animation
        // runs through and the row is removed. The count falls from 16 to 15, and the next card
        // moves to the top.
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("Jason Graham", row(list.getAdapter(), list, 0));
    }

    @Test
    public void stickyListShowsNamesUnderTheirLetter() {
        StickyListHeadersActivity screen = Robolectric.buildActivity(StickyListHeadersActivity.class).setup().get();
        StickyListHeadersListView list = screen.findViewById(R.id.activity_stickylistheaders_listview);
        assertEquals(16, list.getAdapter().getCount());
        // The header for position 0 holds the letter A. Positions 6 and 7 share a header id, so
        // they sit under one letter.
        View header = list.getAdapter().getHeaderView(0, null, list.getWrappedList());
        assertEquals("A", ((TextView) header.findViewById(R.id.TextView_name)).getText().toString());
        assertEquals(list.getAdapter().getHeaderId(6), list.getAdapter().getHeaderId(7));
    }

    @Test
    public void homePageShowsTheTemplatePages() {
        HomePageActivity activity = home("15550001", "12.50");
        // selectItem(0, n) opens the page at menu position n. Here 10, 14, 15 and 19 are the
        // positions of the pages checked.
        activity.selectItem(0, 10);
        assertTrue(page(activity) instanceof SplashScreensFragment);
        activity.selectItem(0, 14);
        assertTrue(page(activity) instanceof TextViewsFragment);

        activity.selectItem(0, 15);
        ViewGroup search = (ViewGroup) page(activity).getView();
        ((EditText) search.getChildAt(0)).setText("nicholas");
        ShadowLooper.idleMainLooper();
        ListView matches = (ListView) search.getChildAt(1);
        Screens.await(() -> matches.getAdapter().getCount() == 2);

        activity.selectItem(0, 19);
        ListView gallery = (ListView) ((ImageGalleryFragment) page(activity)).getView();
        assertEquals("Dogs", row(gallery.getAdapter(), gallery, 0));
        // Clicking the second gallery row opens it, after which row 0 shows a file name instead of
        // the album name.
        gallery.performItemClick(null, 1, 1);
        assertEquals("1242426877_9cdace7a19_b.jpg", row(gallery.getAdapter(), gallery, 0));
    }
}
