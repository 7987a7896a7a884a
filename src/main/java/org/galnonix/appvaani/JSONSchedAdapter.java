/*
 * Shows scheduled jobs from a JSONArray. Each row puts the job id in one view and, in the other, a
 * sentence built from the destination, file name, local time and status. A status of exactly "f"
 * reads "completed at"; any other status reads "scheduled at". A null array gives zero rows, and
 * an entry that is not an object leaves the row unchanged.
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
public class JSONSchedAdapter extends BaseAdapter implements ListAdapter {

    private final JSONArray jsonArray;
    private final Activity activity;

    public JSONSchedAdapter(Activity activity, @Nullable JSONArray jsonArray) {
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
            convertView = activity.getLayoutInflater().inflate(R.layout.list_sched, null);
        }

        TextView txt = (TextView) convertView.findViewById(R.id.txt);
        TextView jobid = (TextView) convertView.findViewById(R.id.jobidtxt);
        JSONObject json_data = getItem(position);


        if(json_data !=null) {
            try {

                // All five keys are read before jobid or txt is set; a missing key clears both.
                String destinationData = json_data.getString("destination");
                String filenameData = json_data.getString("filename");
                String timeData = json_data.getString("lcltime");
                String statusData = json_data.getString("status");
                String jobdata = json_data.getString("job_id");

                jobid.setText(jobdata);
                // For example, destination "D", filename "a.wav", lcltime "10:00" and status "f"
                // give "D filename: a.wav completed at: 10:00".
                if(statusData.equals("f")){
                    txt.setText(destinationData+" filename: "+filenameData+" completed at: "+timeData);
                }else{
                    txt.setText(destinationData+" filename:"+filenameData+" scheduled at: "+timeData);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                jobid.setText("");
                txt.setText("");
            }
        }
        return convertView;
    }



    /**
     * Turns seconds into unpadded hours:minutes:seconds; for example 7322 gives 2, 122/60 = 2 and
     * 7322 % 60 = 2, that is "2:2:2".
     */
    public String converttimetoString (int timeInSeconds){


        int hours = timeInSeconds/3600;
        int minutes = timeInSeconds % 3600 / 60;
        int seconds = timeInSeconds % 60;

        return hours + ":" + minutes + ":" + seconds;

    }

}
