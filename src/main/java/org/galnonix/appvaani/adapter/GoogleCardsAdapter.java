package org.galnonix.appvaani.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import org.galnonix.appvaani.model.DummyModel;

/**
 * DummyContent's models shown as cards.
 */
public class GoogleCardsAdapter extends ArrayAdapter<DummyModel> {
    public GoogleCardsAdapter(Context context, int resource, List<DummyModel> objects) {
        super(context, resource, objects);
    }
}
