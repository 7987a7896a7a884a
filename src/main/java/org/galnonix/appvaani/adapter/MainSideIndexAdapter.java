/*
 * Binds each RecentsCallModel to a row inflated from the layout given to the constructor. The
 * contact's name goes in text1 and a details line in text2, and a recycled row is reused when the
 * list passes one in.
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
import org.galnonix.appvaani.model.RecentsCallModel;

/**
 * The recent calls of the make-call page: who was called, and the call's time, status and type.
 */
public class MainSideIndexAdapter extends ArrayAdapter<RecentsCallModel> {
    /**
     * Layout id used to inflate a row whenever no recycled view is passed in.
     */
    private final int mResource;

    public MainSideIndexAdapter(Context context, int resource, List<RecentsCallModel> objects) {
        super(context, resource, objects);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false, because the list itself adds the returned row to
            // parent.
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        RecentsCallModel call = getItem(position);
        ((TextView) convertView.findViewById(R.id.text1)).setText(call.getText());
        TextView details = (TextView) convertView.findViewById(R.id.text2);
        // A time of "0" leaves the details line empty. Otherwise time, status and type are joined
        // with two spaces each, e.g. "10:30  Answered  Outgoing".
        details.setText(call.getTime().equals("0") ? "" : call.getTime() + "  " + call.getStatus() + "  " + call.getType());
        return convertView;
    }
}
