/*
 * Feeds the navigation drawer's rows from a list of DrawerItem, each row showing the item's icon
 * text and title in two TextViews. One of two row layouts is chosen once at construction by
 * isFirstType and used for every row. Rows are recycled, with a ViewHolder stored in each view's
 * tag.
 */
package org.galnonix.appvaani.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.galnonix.appvaani.R;
import org.galnonix.appvaani.model.DrawerItem;

/**
 * {@link android.widget.Adapter} that is used to display the different choices
 * in the navigation drawer.
 */
public class DrawerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<DrawerItem> mDrawerItems;

    /**
     * Fixed for the adapter's life, so recycled views always come from the same layout and the
     * holder's lookups match it.
     */
    private final boolean mIsFirstType;

    public DrawerAdapter(
            Context context,
            List<DrawerItem> drawerItems,
            boolean isFirstType) {
        mInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, so changes to it appear once the adapter is
        // notified.
        mDrawerItems = drawerItems;
        mIsFirstType = isFirstType;
    }

    public int getCount() {
        return mDrawerItems.size();
    }

    public Object getItem(int position) {
        return mDrawerItems.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    public View getView(int position, View convertView,
                        ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            if (mIsFirstType) {
                convertView = mInflater
                        .inflate(R.layout.list_view_item_navigation_drawer_1, parent,
                                false);
            } else {
                convertView = mInflater
                        .inflate(R.layout.list_view_item_navigation_drawer_2, parent,
                                false);
            }
            viewHolder = new ViewHolder();
            // The icon is a TextView, so getIcon's value is shown through setText.
            viewHolder.icon = (TextView) convertView
                    .findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder set in the inflate branch, so the view
            // lookups are skipped.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Data is bound on every call, whether the view is new or recycled, so a reused row never
        // keeps another item's text.
        final DrawerItem drawerItem = mDrawerItems.get(position);
        viewHolder.icon.setText(drawerItem.getIcon());
        viewHolder.title.setText(drawerItem.getTitle());
        return convertView;
    }

    /**
     * Caches the two view lookups for each row view.
     */
    private static class ViewHolder {
        public TextView icon;
        public TextView title;
    }

}
