package org.galnonix.appvaani.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import org.galnonix.appvaani.model.RecentsCallModel;

/**
 * The recent calls list of the make-call page.
 */
public class MainSideIndexAdapter extends ArrayAdapter<RecentsCallModel> {
    public MainSideIndexAdapter(Context context, int resource, List<RecentsCallModel> objects) {
        super(context, resource, objects);
    }
}
