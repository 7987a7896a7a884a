/*
 * Shows a list from MyStickyListHeadersAdapter whose section headers stay pinned at the top while
 * rows fade in as they appear. The adapter is wrapped in an alpha-in animation adapter, which is
 * wrapped in turn in a sticky-headers decorator; the list view receives the decorator. The action
 * bar's up button closes the screen.
 */
package org.galnonix.appvaani;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.nhaarman.listviewanimations.appearance.StickyListHeadersAdapterDecorator;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.util.StickyListHeadersListViewWrapper;

import org.galnonix.appvaani.adapter.MyStickyListHeadersAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StickyListHeadersActivity extends AppCompatActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stickylistheaders);

		StickyListHeadersListView listView = (StickyListHeadersListView) findViewById(R.id.activity_stickylistheaders_listview);

		// Keeps the sticky header positioned below the system bars
		listView.setFitsSystemWindows(true);

		MyStickyListHeadersAdapter adapter = new MyStickyListHeadersAdapter(this);

		AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapter);

		// Wrap the animation adapter so it can serve the sticky headers list
		StickyListHeadersAdapterDecorator decorator = new StickyListHeadersAdapterDecorator(alphaInAnimationAdapter);

		// Set before setAdapter, because the decorator reaches the list view through this wrapper
		// when animating rows.
		decorator.setListViewWrapper(new StickyListHeadersListViewWrapper(listView));

		// Each wrapper's animator gets the same 500 ms initial delay before its first animation
		// starts.
		alphaInAnimationAdapter.getViewAnimator().setInitialDelayMillis(500);
		decorator.getViewAnimator().setInitialDelayMillis(500);

		listView.setAdapter(decorator);

		// Show the up affordance in the action bar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The up button only finishes this activity; other items get the default handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
