package org.galnonix.appvaani.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import org.galnonix.appvaani.model.DummyModel;

/**
 * The contacts list of the make-call page.
 */
public class SideIndexAdapter extends ArrayAdapter<DummyModel> {
    public SideIndexAdapter(Context context, int resource, List<DummyModel> objects) {
        super(context, resource, objects);
    }
}
