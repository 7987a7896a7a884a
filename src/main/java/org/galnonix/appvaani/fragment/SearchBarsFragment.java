/*
 * Builds a vertical page in code: an EditText above a ListView backed by a plain ArrayAdapter over
 * DummyContent's models. Each text change passes the whole current text to the adapter's filter,
 * which works off the UI thread and then refreshes the list.
 */
package org.galnonix.appvaani.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.galnonix.appvaani.model.DummyModel;
import org.galnonix.appvaani.util.DummyContent;

/**
 * The search bar page: DummyContent's names, filtered by what is typed in the search bar.
 */
public class SearchBarsFragment extends Fragment {
    public static SearchBarsFragment newInstance() {
        return new SearchBarsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(getActivity());
        search.setHint("Search");
        ListView list = new ListView(getActivity());
        // simple_list_item_1 shows each model's toString(), and ArrayAdapter's filter matches on
        // that same string. An item is kept when it, or any space-separated word of it, starts
        // with the typed text, ignoring case. Empty text restores the full list.
        final ArrayAdapter<DummyModel> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, DummyContent.getDummyModelList());
        list.setAdapter(adapter);
        search.addTextChangedListener(new TextWatcher() {
            // Only onTextChanged does anything; the other two callbacks must exist for the
            // interface but stay empty.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each call requests a new filter pass with the full text, so deleting characters
                // widens the results again rather than narrowing an already-filtered list.
                adapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        page.addView(search);
        page.addView(list);
        return page;
    }
}
