package org.galnonix.appvaani;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows the assistant chat's history.
 */
public class MessagesListAdapter extends ArrayAdapter<TextMessage> {
    public MessagesListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
