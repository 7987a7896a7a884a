/*
 * Lists the text of every DummyContent model, sorted, under a sticky header for its first
 * character. The header id and the header text both come from that character, so neighbouring
 * items that share it share one header. The sort in names() is what keeps each letter's items next
 * to each other.
 */
package org.galnonix.appvaani.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.galnonix.appvaani.R;
import org.galnonix.appvaani.model.DummyModel;
import org.galnonix.appvaani.util.DummyContent;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * DummyContent's names in alphabetical order, under a sticky header of their first letter.
 */
public class MyStickyListHeadersAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter {
    public MyStickyListHeadersAdapter(Context context) {
        // Rows use list_card with the name in text1. names() builds a new list once, so later
        // changes in DummyContent are not seen here.
        super(context, R.layout.list_card, R.id.text1, names());
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (DummyModel model : DummyContent.getDummyModelList()) {
            names.add(model.getText());
        }
        // Natural String order is case-sensitive, so "anna" sorts after "Zoe" and gets a header of
        // its own, separate from names starting with "A".
        Collections.sort(names);
        return names;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.index_list_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.TextView_name)).setText(String.valueOf(getItem(position).charAt(0)));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The character's code is the header id, e.g. 'B' gives 66, so every name starting with
        // "B" falls under one header.
        return getItem(position).charAt(0);
    }
}
