/*
 * Builds the news page inside a LinearLayout wrapper. If the network flag is up, it posts the
 * saved username, encrypted, as the comm field through ServerPost, then fills the list from the
 * JSON array the server returns. The wrapper is kept as a field because the reply arrives later on
 * the main thread and must find the list inside the view that was already returned. With no
 * network, the inflated layout is returned and no request is made.
 */
package org.galnonix.appvaani;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The news page: the server's news, newest first, through JSONNewsAdapter.
 */
public class NewsActivity extends Fragment {
    /**
     * Holds the inflated layout so the later reply can look up the list and the empty label; it is
     * set anew on each onCreateView.
     */
    LinearLayout wrapper;

    public static NewsActivity newInstance() {
        return new NewsActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper = new LinearLayout(getActivity());
        // Passing true attaches the layout straight to the wrapper, so the wrapper is the root
        // that gets returned.
        inflater.inflate(R.layout.activity_cdr, wrapper, true);
        if (!MainActivity.networkStatus) {
            new ShowAlert().show("Active internet connection is not available.", getActivity());
            return wrapper;
        }
        // When no username has been saved, an empty string is encrypted and sent.
        String subsNum = getActivity().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                .getString(MainActivity.Username, "");
        List<NameValuePair> form = new ArrayList<NameValuePair>();
        form.add(new BasicNameValuePair("comm", new Encrypt(getActivity()).encrypt_string(subsNum)));
        ServerPost.send("https://www.voiceapp.example/mobile/getnews.php", form, new ServerPost.Reply() {
            public void onReply(String reply) {
                // The reply can arrive after the fragment is detached; getActivity() is then null
                // and neither a dialog nor an adapter could be built, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (reply == null) {
                    new ShowAlert().show("Service not available.Please try after some time.", getActivity());
                    return;
                }
                try {
                    JSONArray news = new JSONArray(reply);
                    ListView list = (ListView) wrapper.findViewById(R.id.list);
                    // An empty array hides the list and shows the empty label; the adapter below
                    // is still set, with zero rows.
                    if (news.length() == 0) {
                        list.setVisibility(View.GONE);
                        wrapper.findViewById(R.id.list_empty).setVisibility(View.VISIBLE);
                    }
                    list.setAdapter(new JSONNewsAdapter(getActivity(), news));
                } catch (JSONException e) {
                    new ShowAlert().show("Operation could not be completed.Please try again later.", getActivity());
                }
            }
        });
        return wrapper;
    }
}
