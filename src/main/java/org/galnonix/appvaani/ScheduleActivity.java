/*
 * Lists the account's scheduled calls and opens ScheduleCall from its button. The list is fetched
 * in onResume rather than onCreate, so coming back from ScheduleCall after scheduling a call
 * reloads it. Each fetch posts the encrypted saved username and rebuilds the adapter from the JSON
 * array in the reply.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The scheduled calls of the account, through JSONSchedAdapter; its button schedules another
 * (ScheduleCall).
 */
public class ScheduleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ScheduleActivity.this, ScheduleCall.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without network, any list already on screen stays as it is and only the alert is shown.
        if (!MainActivity.networkStatus) {
            new ShowAlert().show("Active internet connection is not available.", this);
            return;
        }
        String subsNum = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString(MainActivity.Username, "");
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("comm", new Encrypt(this).encrypt_string(subsNum)));
        ServerPost.send("https://www.voiceapp.example/mobile/getscheduledcalls.php", form, new ServerPost.Reply() {
            public void onReply(String reply) {
                // Null means the server could not be reached or refused the request.
                if (reply == null) {
                    new ShowAlert().show("Service not available.Please try after some time.", ScheduleActivity.this);
                    return;
                }
                try {
                    JSONArray calls = new JSONArray(reply);
                    ListView list = (ListView) findViewById(R.id.list);
                    // Both views are set on every reply, so the screen switches correctly whether
                    // the list empties or fills between resumes. Zero calls hides the list and
                    // shows the empty label; any other count does the reverse.
                    list.setVisibility(calls.length() == 0 ? View.GONE : View.VISIBLE);
                    findViewById(R.id.list_empty).setVisibility(calls.length() == 0 ? View.VISIBLE : View.GONE);
                    // A fresh adapter replaces the previous one on each resume.
                    list.setAdapter(new JSONSchedAdapter(ScheduleActivity.this, calls));
                } catch (JSONException e) {
                    new ShowAlert().show("Operation could not be completed.Please try again later.", ScheduleActivity.this);
                }
            }
        });
    }
}
