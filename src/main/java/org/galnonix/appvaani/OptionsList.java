/*
 * Adapter that renders each string of an array as one row, placing it in the txt TextView of the
 * list_options layout.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class OptionsList extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] web;

    public OptionsList(Activity context, String[] web) {
        super(context,R.layout.list_single, web);
        this.context = context;
        this.web = web;

    }

    /**
     * Inflates a new row on every call instead of reusing the passed-in view; with no parent
     * given, the attachToRoot flag has no effect.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView= inflater.inflate(R.layout.list_options, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);

        txtTitle.setText(web[position]);

        return rowView;
    };

}
