/*
 * Shows news entries from a JSONArray, one line per row in the form "creationdata: news". A null
 * array gives zero rows. When the entry is not an object, or either key is missing, the TextView
 * is not set, so a reused row keeps its earlier text.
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
public class JSONNewsAdapter extends BaseAdapter implements ListAdapter {

    private final JSONArray jsonArray;
    private final Activity activity;

    public JSONNewsAdapter(Activity activity, @Nullable JSONArray jsonArray) {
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
            convertView = activity.getLayoutInflater().inflate(R.layout.list_news, null);
        }

        TextView txt = (TextView) convertView.findViewById(R.id.txt);

        JSONObject json_data = getItem(position);

        if(json_data !=null) {
            try {



                // getString throws JSONException when a key is missing; it is caught below and
                // only the stack trace is printed.
                String date = json_data.getString("creationdata");
                String news = json_data.getString("news");

                // For example, creationdata "Mon" and news "Rates changed" give "Mon: Rates
                // changed".
                txt.setText(date + ": " + news);

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return convertView;
    }


    /**
     * Turns seconds into unpadded hours:minutes:seconds; for example 90 gives "0:1:30".
     */
    public String converttimetoString (int timeInSeconds){


        int hours = timeInSeconds/3600;
        int minutes = timeInSeconds % 3600 / 60;
        int seconds = timeInSeconds % 60;

        return hours + ":" + minutes + ":" + seconds;

    }

}
