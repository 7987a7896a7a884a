/*
 * Shows top-up receipts from a JSONArray, filling three TextViews with the destination name,
 * purchase date and transaction id as raw strings. A null array gives zero rows. An entry that is
 * not an object puts a message in the first view only. A missing key leaves all three views
 * unchanged, because every key is read before any view is set.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter to use to set a JSONObject as an item in a list.
 *
 */
public class JSONReceiptAdapter extends BaseAdapter implements ListAdapter {

    private final JSONArray jsonArray;
    private final Activity activity;

    public JSONReceiptAdapter(Activity activity, @Nullable JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return null == jsonArray ? 0 : jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for a position out of range or for an entry that is not a
        // JSON object.
        return null == jsonArray ? null : jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        JSONObject jsonObject = getItem(position);

        // optLong gives 0 when "id" is absent or not numeric, as does an entry that is no object.
        return jsonObject == null ? 0 : jsonObject.optLong("id");
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Inflates a row only when there is no view to reuse.
            convertView = activity.getLayoutInflater().inflate(R.layout.list_receipt, null);
        }

        TextView img = (TextView) convertView.findViewById(R.id.img);
        TextView txt = (TextView) convertView.findViewById(R.id.txt);
        TextView img1 = (TextView) convertView.findViewById(R.id.img1);

        JSONObject json_data = getItem(position);

        if(json_data !=null) {
            try {
                String data = json_data.getString("destinationname");
                String calldurationdata = json_data.getString("purchase_date");
                // calldurationdata holds purchase_date and calldurationdatastatus holds
                // transaction_id; they are shown unformatted.
                String calldurationdatastatus = json_data.getString("transaction_id");

                // Logs all three values at info level each time a row is bound.
                Log.i("appvaanilog"," receipt data"+data+" "+calldurationdata+" "+calldurationdatastatus);

                img.setText(data);
                txt.setText(calldurationdata);
                img1.setText(calldurationdatastatus);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }else{
            // Only the first view is set here, so txt and img1 keep whatever text a reused row
            // had.
            img.setText("No topup receipt data for display");
        }
        return convertView;
    }

}
