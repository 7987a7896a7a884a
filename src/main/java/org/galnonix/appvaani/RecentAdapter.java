/*
 * Adapts the stored calls for a ListView, showing for each row a contact's name when its phone
 * number equals the call's number, otherwise the number, plus the call time. The contact list is
 * loaded once in the constructor and searched again on every getView.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.galnonix.appvaani.model.CallModel;
import org.galnonix.appvaani.model.DummyModel;
import org.galnonix.appvaani.util.DummyContent;

public class RecentAdapter extends BaseAdapter implements ListAdapter {
    private final Activity activity;
    private final ArrayList<CallModel> calls;
    ArrayList<DummyModel> contactlist;
    public  RecentAdapter(Activity activity, ArrayList<CallModel> calls)
    {
        this.activity = activity;
        this.calls = calls;
        contactlist = new ArrayList<DummyModel>();
        contactlist =  DummyContent.getContactList(this.activity);
    }

    @Override
    public int getCount() {
        // A null call list counts as empty, so the ListView shows no rows instead of failing.
        if(calls == null)
        {
            return 0; }
        return calls.size();
    }

    @Override
    public Object getItem(int i)
    {
        return calls.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the call's own id, which RecentActivity's onItemClick receives through
        // getItemIdAtPosition.
        return calls.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.list_single, null);
        }
        final TextView listimg = (TextView) view.findViewById(R.id.img);
        final TextView listitem_text = (TextView) view.findViewById(R.id.txt);
        final TextView listitem_text2 = (TextView) view.findViewById(R.id.img1);
        final TextView listitem_text3 = (TextView) view.findViewById(R.id.txt1);

        // Rows are recycled, so both secondary fields are hidden again each time a call is bound.
        listitem_text2.setVisibility(View.GONE);
        listitem_text3.setVisibility(View.GONE);
        final CallModel call = (CallModel)calls.get(position);

        // Show the contact name if the number is known, otherwise the number
        listimg.setText(call.getname());
        // The first contact whose number is the call's number wins.
        for (DummyModel obj : contactlist)
        {
            // Matching uses exact string equality, so "+441234" and "01234" forms of one number do
            // not match.
            if (obj.getphonenumber().equals(call.getname()))
            {
                listimg.setText(obj.getText());
                break;
            } else
                {
                    listimg.setText(call.getname());
                }

         }
        listitem_text.setText(call.getTime());
        listitem_text2.setText(call.getStatus());
        listitem_text3.setText("");
        return view;
    }

    /**
     * Formats seconds as h:m:s with no zero padding: 3725 gives 1:2:5.
     */
    public String converttimetoString(int time)
    {
        int hrs = time/3600;
        time = time%3600;
        int min = time/60;
        time = time%60;

        String currentTime = hrs+":"+min+":"+time;
        return currentTime;
    }
}
