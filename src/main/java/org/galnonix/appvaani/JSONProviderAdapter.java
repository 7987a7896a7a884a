/*
 * Lists service providers from a JSONArray, each row showing a provider's name and code. A null
 * array gives zero rows. When the entry is not an object, or either key is missing, neither
 * TextView is set, so a reused row keeps its earlier text.
 */
package org.galnonix.appvaani;

import android.app.Activity;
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
public class JSONProviderAdapter extends BaseAdapter implements ListAdapter {

    private final JSONArray jsonArray;
    private final Activity activity;

    public JSONProviderAdapter(Activity activity, @Nullable JSONArray jsonArray) {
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

        return jsonObject.optLong("id");
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Inflates a row only when there is no view to reuse.
            convertView = activity.getLayoutInflater().inflate(R.layout.list_service_provider, null);
        }

        TextView providerNameView = (TextView) convertView.findViewById(R.id.providerName);
        TextView providerCodeView = (TextView) convertView.findViewById(R.id.providerCode);


        JSONObject json_data = getItem(position);

        if(json_data !=null) {
            try {

                // Both keys are read before either view is set, so a missing "code" leaves the
                // name view unchanged as well.
                String providerName = json_data.getString("name");
                String providerCode = json_data.getString("code");


                providerNameView.setText(providerName);
                providerCodeView.setText(providerCode);
                

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return convertView;
    }


}
