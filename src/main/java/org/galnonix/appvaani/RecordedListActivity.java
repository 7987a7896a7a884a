/*
 * Lists the .wav files of the recordings folder under the app's external files directory, sorted
 * by name, and returns the tapped one to the caller. The static recordings and recordingsDir
 * helpers are shared with ScheduleCall, so both screens see the same names in the same order and a
 * row index maps to the same file. The tapped row is stored in the static counter before the
 * activity finishes.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The recordings that can be played into a call (.wav files in the app's "recordings" folder).
 * The one tapped is highlighted (counter) and returned in filename and wav_name.
 */
public class RecordedListActivity extends Activity {
    /** The row chosen last, which the recording lists highlight. */
    public static int counter = -1;

    static ArrayList<String> recordings(Activity activity) {
        // File.list returns null when the folder does not exist or cannot be read; that case is
        // treated as an empty list.
        String[] names = recordingsDir(activity).list();
        ArrayList<String> wavs = new ArrayList<>();
        for (String name : names == null ? new String[0] : names) {
            // The match is case-sensitive, so a file named "X.WAV" is left out.
            if (name.endsWith(".wav")) {
                wavs.add(name);
            }
        }
        // Natural String order is case-sensitive, so "B.wav" sorts before "a.wav".
        Collections.sort(wavs);
        return wavs;
    }

    static File recordingsDir(Activity activity) {
        return new File(activity.getExternalFilesDir(null), "recordings");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdr);
        final ArrayList<String> names = recordings(this);
        ListView list = (ListView) findViewById(R.id.list);
        if (names.isEmpty()) {
            list.setVisibility(View.GONE);
            findViewById(R.id.list_empty).setVisibility(View.VISIBLE);
        }
        final IndexListViewAdapter adapter = new IndexListViewAdapter(this, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the adapter is notified, so the redraw highlights the tapped row.
                counter = position;
                adapter.notifyDataSetChanged();
                Intent result = new Intent();
                // The absolute path is rebuilt from the same folder the list was read from.
                result.putExtra("filename", new File(recordingsDir(RecordedListActivity.this), names.get(position)).getAbsolutePath());
                result.putExtra("wav_name", names.get(position));
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
