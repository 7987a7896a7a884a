package org.galnonix.appvaani.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * A list under sticky section headers.
 */
public class MyStickyListHeadersAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter {
    public MyStickyListHeadersAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public long getHeaderId(int position) {
        return position;
    }
}
