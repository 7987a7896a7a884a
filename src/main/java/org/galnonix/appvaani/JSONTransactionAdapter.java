/*
 * Shows purchase transactions from a JSONArray as "$amount purchased on: date" in the single
 * TextView of the news row layout. purchase_date is read as a millisecond timestamp string and
 * turned into local date text through GetHumanReadableDate. If it does not parse as a number, the
 * raw string is shown instead. Each bind logs whether the entry was null.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter to use to set a JSONObject as an item in a list.
 *
 */
public class JSONTransactionAdapter extends BaseAdapter implements ListAdapter {

    private final JSONArray jsonArray;
    private final Activity activity;

    public JSONTransactionAdapter(Activity activity, @Nullable JSONArray jsonArray) {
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
            // Reuses the news row layout, of which only the txt view is filled.
            convertView = activity.getLayoutInflater().inflate(R.layout.list_news, null);
        }

        TextView txt = (TextView) convertView.findViewById(R.id.txt);

        JSONObject json_data = getItem(position);

        if(json_data !=null) {
            Log.i("appvaanilog","transaction activity json data not null");
            try {



                String date = json_data.getString("purchase_date");
                String amount = json_data.getString("amount");

                // purchase_date is in milliseconds; drop the last three digits to get seconds
                try{
                    // Cutting three digits truncates to whole seconds, for example "1600000000123"
                    // becomes 1600000000. The pattern uses 24-hour HH together with the aa AM/PM
                    // marker. A three-character string leaves "", and parseLong then throws
                    // NumberFormatException.
                    String formatted_date = GetHumanReadableDate(Long.parseLong(date.substring(0, date.length() - 3)),"dd-MM-yyyy HH:mm:ss aa");
                    txt.setText("$" + amount + " purchased on: " + formatted_date);

                }catch (NumberFormatException e){
                    // Falls back to the unconverted string, for example when purchase_date is not
                    // all digits.
                    txt.setText("$" + amount + " purchased on: " + date);
                }

                
                

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }else{
            Log.i("appvaanilog","transaction activity json data null");
        }
        return convertView;
    }


    /**
     * Turns seconds into unpadded hours:minutes:seconds; for example 3661 gives "1:1:1".
     */
    public String converttimetoString (int timeInSeconds){


        int hours = timeInSeconds/3600;
        int minutes = timeInSeconds % 3600 / 60;
        int seconds = timeInSeconds % 60;

        return hours + ":" + minutes + ":" + seconds;

    }

    /**
     * Takes seconds since the epoch and multiplies by 1000 to get the milliseconds that Date
     * expects. It formats in the device's default locale and time zone. A new SimpleDateFormat is
     * built on every call.
     */
    public static String GetHumanReadableDate(long timeStamp, String strDateFormat){

        Date date = new Date(timeStamp * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat, Locale.getDefault());

        return sdf.format(date);
    }

}
