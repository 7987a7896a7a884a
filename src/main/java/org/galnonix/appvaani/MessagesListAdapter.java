/*
 * Adapts Conversation's shared history list directly, so the rows show whatever that list holds,
 * though ArrayAdapter still needs notifyDataSetChanged after outside changes. Each row reuses the
 * system two-line layout and is restyled on every bind.
 */
package org.galnonix.appvaani;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows the assistant chat's history: sent lines on the right in blue, received lines on the left
 * in grey, each with its time.
 */
public class MessagesListAdapter extends ArrayAdapter<TextMessage> {
    public MessagesListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, Conversation.history());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or recycles the row and fills text1 from toString; the lines
        // below overwrite that text.
        View row = super.getView(position, convertView, parent);
        TextMessage message = getItem(position);
        TextView text = (TextView) row.findViewById(android.R.id.text1);
        TextView time = (TextView) row.findViewById(android.R.id.text2);
        text.setText(message.getMessage());
        time.setText(message.getTime());
        // Every style is set in both branches because recycled rows keep the previous message's
        // gravity and colours.
        int gravity = message.isSent() ? Gravity.END : Gravity.START;
        text.setGravity(gravity);
        time.setGravity(gravity);
        text.setTextColor(message.isSent() ? Color.WHITE : Color.BLACK);
        time.setTextColor(message.isSent() ? Color.WHITE : Color.DKGRAY);
        row.setBackgroundColor(message.isSent() ? Color.rgb(21, 101, 192) : Color.rgb(224, 224, 224));
        return row;
    }
}
