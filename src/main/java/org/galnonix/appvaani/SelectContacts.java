/*
 * Shows the phone's contacts from DummyContent through SideIndexAdapter and returns the tapped
 * contact's number to the caller as phone_number, with RESULT_OK.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.galnonix.appvaani.adapter.SideIndexAdapter;
import org.galnonix.appvaani.model.DummyModel;
import org.galnonix.appvaani.util.DummyContent;

/**
 * Tab1's contact picker: the phone's contacts; the one tapped is returned in phone_number.
 */
public class SelectContacts extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        ListView list = (ListView) findViewById(R.id.list_view);
        list.setAdapter(new SideIndexAdapter(this, R.layout.main_item_listview, DummyContent.getContactList(this)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's model is taken back from the adapter by position rather than from a
                // separate list, so the number returned matches what the row shows.
                DummyModel contact = (DummyModel) parent.getItemAtPosition(position);
                setResult(RESULT_OK, new Intent().putExtra("phone_number", contact.getphonenumber()));
                // Finishing at once hands the result back; backing out instead leaves the result
                // cancelled, with no number.
                finish();
            }
        });
    }
}
