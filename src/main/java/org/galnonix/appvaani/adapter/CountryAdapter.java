/*
 * Supplies rows for a list of countries, turning each CountryModel into a row view that shows its
 * name and, in the first style, its country code. The boolean given at construction is fixed and
 * picks one of two row layouts for every row. The list is kept by reference, so later changes to
 * it show up in the count and rows.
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
import org.galnonix.appvaani.model.CountryModel;

/**
 * {@link android.widget.Adapter} that is used to display the different choices
 * in the navigation drawer.
 */
public class CountryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<CountryModel> mDrawerItems;

    /**
     * When true, rows use the first drawer layout and also show the country code in the icon view.
     */
    private final boolean mIsFirstType;

    public CountryAdapter(
            Context context,
            List<CountryModel> drawerItems,
            boolean isFirstType) {
        mInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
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
        // Row ids come from the model's getId rather than the position.
        return mDrawerItems.get(position).getId();
    }

    public View getView(int position, View convertView,
                        ViewGroup parent) {
        final ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. Its two text views are looked
        // up once and stored in the tag for reuse.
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
            viewHolder.icon = (TextView) convertView
                    .findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CountryModel drawerItem = mDrawerItems.get(position);
        // In the second style the icon view's text is never set.
        if(mIsFirstType) {
            viewHolder.icon.setText(drawerItem.getCountryCode());
        }
        viewHolder.title.setText(drawerItem.getCountryName());
        return convertView;
    }

    private static class ViewHolder {
        public TextView icon;
        public TextView title;
    }

}
