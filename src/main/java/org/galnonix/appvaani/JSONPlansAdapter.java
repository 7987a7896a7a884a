/*
 * Shows purchasable plans from a JSONArray. Each row fills six TextViews: receive value with its
 * currency, send value in USD, display name, SKU code, credit and actual send value. A null array
 * gives zero rows. For an entry that is not an object the row is left as it was.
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
public class JSONPlansAdapter extends BaseAdapter implements ListAdapter {

    private final JSONArray jsonArray;
    private final Activity activity;

    public JSONPlansAdapter(Activity activity, @Nullable JSONArray jsonArray) {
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
        // JSON object, and getView then sets nothing.
        return null == jsonArray ? null : jsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        JSONObject jsonObject = getItem(position);

        return jsonObject.optLong("id");
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Inflates a row only when there is no view to reuse.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_plans, null);
        }

        TextView recvValueView = (TextView) convertView.findViewById(R.id.recvValue);
        TextView sendValueView = (TextView) convertView.findViewById(R.id.sendValue);
        TextView planNameView = (TextView) convertView.findViewById(R.id.planName);
        TextView skuCodeView = (TextView) convertView.findViewById(R.id.skuCode);
        TextView vaaniCreditsView = (TextView) convertView.findViewById(R.id.vaaniCredits);
        TextView actualSendValueView = (TextView) convertView.findViewById(R.id.actualSendValue);

        JSONObject json_data = getItem(position);

        if(json_data !=null) {
            try {

                // All seven keys are read before any view is set. If one key is missing, the row
                // is cleared, so a recycled row shows nothing of another plan.
                String recvValue = json_data.getString("RecvVal");
                String sendValue = json_data.getString("SendVal");
                String planName = json_data.getString("displayText");
                String skuCode = json_data.getString("skuCode");
                // currency serves only as a suffix to the receive value: RecvVal "500" with
                // currency "EUR" shows "500 EUR".
                String currency = json_data.getString("currency");
                String vaaniCredits = json_data.getString("credit");
                String actualSendValue = json_data.getString("actualSendValue");

                // Logs at debug level with the tag appvaanilog each time a row is bound, so
                // scrolling logs repeatedly.
                Log.d("appvaanilog", "got actualSendValue in JSONPlansAdapter "+actualSendValue);



                recvValueView.setText(recvValue + " "+currency);
                // The send value is always labelled USD, whatever the plan's currency field holds.
                sendValueView.setText(sendValue + " USD");
                planNameView.setText(planName);
                skuCodeView.setText(skuCode);
                vaaniCreditsView.setText(vaaniCredits);
                actualSendValueView.setText(actualSendValue);

            } catch (JSONException ex) {
                ex.printStackTrace();
                recvValueView.setText("");
                sendValueView.setText("");
                planNameView.setText("");
                skuCodeView.setText("");
                vaaniCreditsView.setText("");
                actualSendValueView.setText("");
            }
        }
        return convertView;
    }


}
