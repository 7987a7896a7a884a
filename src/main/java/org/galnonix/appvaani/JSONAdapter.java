/*
 * Shows call-history records from a JSONArray as rows of four lines: destination, duration, call
 * status and amount spent. A null array gives zero rows. An entry that is not an object gives a
 * row reading "No Call Data Available for Display". Every path through getView rewrites all four
 * TextViews, so a recycled row never keeps text from another call.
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
public class JSONAdapter extends BaseAdapter implements ListAdapter {

    /**
     * May be null; getCount and getItem treat null as an empty list.
     */
    private final JSONArray jsonArray;
    private final Activity activity;

    public JSONAdapter(Activity activity, @Nullable JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return null == jsonArray ? 0 : jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null when the position is out of range or the entry is not a JSON
        // object; getView shows a message row in that case.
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
            convertView = activity.getLayoutInflater().inflate(R.layout.list_single, null);
        }

        TextView img = (TextView) convertView.findViewById(R.id.img);
        TextView txt = (TextView) convertView.findViewById(R.id.txt);
        TextView img1 = (TextView) convertView.findViewById(R.id.img1);
        TextView txt1 = (TextView) convertView.findViewById(R.id.txt1);
        JSONObject json_data = getItem(position);

        if(json_data !=null) {
            try {


                // All keys are read before any view is set; a missing key clears the row.
                String data = json_data.getString("calledstation");
                String sessiontimedata = json_data.getString("sessiontime");
                String calldurationdata = json_data.getString("terminatecauseid");
                String calldurationdatastatus = "";
                // The cause codes are compared as strings, so only exactly "1" to "4" are named;
                // any other value, such as "0", "5" or "01", is shown as INCOMPLETE.
                if (calldurationdata.equals("1"))
                    calldurationdatastatus = "ANSWERED";
                else if (calldurationdata.equals("2"))
                    calldurationdatastatus = "BUSY";
                else if (calldurationdata.equals("3"))
                    calldurationdatastatus = "NO ANSWER";
                else if (calldurationdata.equals("4"))
                    calldurationdatastatus = "CANCELED";
                else
                    calldurationdatastatus = "INCOMPLETE";
                String amountspent = json_data.getString("sessionbill");
                // Replaces "-0" with "0" so the row reads "$0" rather than "$-0".
                if (amountspent.equals("-0"))
                    amountspent = "0";

                img.setText("Called Destination: " + data);
                // sessiontime must be integer text; for example "3725" is shown as "Call Duration:
                // 1:2:5".
                txt.setText("Call Duration: " + converttimetoString(Integer.parseInt(sessiontimedata)));
                img1.setText("Call Status: " + calldurationdatastatus);
                txt1.setText("Amount Spent: $" + amountspent);

            } catch (JSONException ex) {
                ex.printStackTrace();
                img.setText("");
                txt.setText("");
                img1.setText("");
                txt1.setText("");
            }
        } else{
            img.setText("No Call Data Available for Display");
            txt.setText("");
            img1.setText("");
            txt1.setText("");
        }
        return convertView;
    }

    /**
     * Splits a second count into hours, minutes and seconds with integer division and remainders.
     * The parts are not zero-padded: 3725 gives 3725/3600 = 1, 125/60 = 2 and 3725 % 60 = 5, so
     * the result is "1:2:5", while 59 gives "0:0:59".
     */
    public String converttimetoString (int timeInSeconds){


        int hours = timeInSeconds/3600;
        int minutes = timeInSeconds % 3600 / 60;
        int seconds = timeInSeconds % 60;

        return hours + ":" + minutes + ":" + seconds;

    }

}
