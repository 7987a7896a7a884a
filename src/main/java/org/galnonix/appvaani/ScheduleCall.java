/*
 * Collects a destination number, a time and one of the recordings, then posts them with the saved
 * username, each encrypted, through ServerPost. The recordings come from RecordedListActivity's
 * shared helper, so the row index held in the static counter picks the same file name that is
 * sent. Only the exact reply Call scheduled closes the screen; any other reply text is shown as
 * the error.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedules a call: the number, the time (HH:mm) and the recording it plays, chosen from the
 * recordings list (counter is the row chosen, which ShedIndexListViewAdapter highlights).
 */
public class ScheduleCall extends Activity {
    /** The recording row chosen. */
    public static int counter = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_call);
        // The static counter outlives the activity, so it is reset here; otherwise a row chosen on
        // an earlier visit would pass the check below without a new choice.
        counter = -1;
        final ArrayList<String> recordings = RecordedListActivity.recordings(this);
        final ShedIndexListViewAdapter adapter = new ShedIndexListViewAdapter(this, recordings);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                counter = position;
                // Redraws the rows so ShedIndexListViewAdapter moves the highlight to the tapped
                // one.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only digits are kept, as on the rates page, so an entry of symbols alone becomes
                // empty and fails the check below.
                String destination = ((EditText) findViewById(R.id.inputDestination)).getText().toString().replaceAll("[^0-9]", "");
                String time = ((EditText) findViewById(R.id.inputCode)).getText().toString();
                // The time must be exactly two digits, a colon and two digits: "09:30" passes,
                // "9:30" does not. A negative counter means no recording row has been tapped yet.
                if (destination.isEmpty() || !time.matches("\\d{2}:\\d{2}") || counter < 0) {
                    new ShowAlert().show("Please enter the number, the time (HH:MM) and choose a recording.", ScheduleCall.this);
                    return;
                }
                Encrypt doencrypt = new Encrypt(ScheduleCall.this);
                String subsNum = getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString(MainActivity.Username, "");
                List<NameValuePair> form = new ArrayList<NameValuePair>();
                form.add(new BasicNameValuePair("comm", doencrypt.encrypt_string(subsNum)));
                form.add(new BasicNameValuePair("destination", doencrypt.encrypt_string(destination)));
                // Here counter is at least 0 and indexes the same list the adapter shows, so the
                // name sent matches the highlighted row.
                form.add(new BasicNameValuePair("filename", doencrypt.encrypt_string(recordings.get(counter))));
                // The time is sent as typed, once it has matched the pattern above.
                form.add(new BasicNameValuePair("lcltime", doencrypt.encrypt_string(time)));
                ServerPost.send("https://www.voiceapp.example/mobile/schedulecall.php", form, new ServerPost.Reply() {
                    public void onReply(String reply) {
                        // Comparing from the literal side also handles a null reply, which is then
                        // shown as the unavailable message.
                        if ("Call scheduled".equals(reply)) {
                            finish();
                        } else {
                            new ShowAlert().show(reply == null ? "Service not available.Please try after some time." : reply, ScheduleCall.this);
                        }
                    }
                });
            }
        });
    }
}
