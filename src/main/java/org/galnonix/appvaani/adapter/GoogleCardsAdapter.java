/*
 * Shows each DummyModel as a list_card row with its text in text1, reusing the row views the
 * ListView passes back.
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
 * DummyContent's models shown as cards: each card shows the model's text.
 */
public class GoogleCardsAdapter extends ArrayAdapter<DummyModel> {
    public GoogleCardsAdapter(Context context, List<DummyModel> objects) {
        super(context, R.layout.list_card, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled row keeps its layout and just gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_card, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).getText());
        return convertView;
    }
}
