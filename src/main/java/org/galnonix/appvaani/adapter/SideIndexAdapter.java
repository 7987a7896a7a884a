/*
 * Binds each DummyModel to a row inflated from the constructor's layout, putting its text in text1
 * and its phone number in text2. A recycled row is reused when the list passes one in.
 */
package org.galnonix.appvaani.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.galnonix.appvaani.R;
import org.galnonix.appvaani.model.DummyModel;

/**
 * The contacts of the make-call page: each row shows the contact's name and number.
 */
public class SideIndexAdapter extends ArrayAdapter<DummyModel> {
    /**
     * Layout id used for rows inflated when no recycled view is given.
     */
    private final int mResource;

    public SideIndexAdapter(Context context, int resource, List<DummyModel> objects) {
        super(context, resource, objects);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row keeps its child views and just gets
        // new text below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        DummyModel contact = getItem(position);
        ((TextView) convertView.findViewById(R.id.text1)).setText(contact.getText());
        ((TextView) convertView.findViewById(R.id.text2)).setText(contact.getphonenumber());
        return convertView;
    }
}
