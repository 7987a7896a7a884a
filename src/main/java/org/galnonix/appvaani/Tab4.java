/*
 * Builds an options tab: a list of fixed labels where each tap opens a page, composes a support
 * email or logs the user out. Taps are dispatched by comparing the tapped label against string
 * literals, so the entries in web and the checks in the click listener must use the same text.
 * Logout reads the stored sip_acc value from MyPrefs, unregisters it and destroys the pjsua stack
 * before starting MainActivity.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

public class Tab4 extends Fragment {
    final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    public static final String Sip_account = "sip_acc";
    View rootView;
    Context mContext;
    ViewGroup mcontainer;
    ListView list;
    /**
     * Row labels in display order; the adapter shows them, and the click handler indexes the same
     * array with the tapped position.
     */
    String[] web = {"News", "Change Password", "Rates", "Report Issue","Transactions","Schedule Calls", "About", "Logout"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the call-record layout only for its list view; container is passed for layout
        // parameters but not attached, as onCreateView requires.
        rootView = inflater.inflate(R.layout.activity_cdr, container, false);
        mcontainer = container;
        OptionsList adapter = new OptionsList(getActivity(), web);

        list = (ListView) rootView.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // web[+position] is simply web[position]. The checks are independent ifs, but
                // because every label is distinct, a tap matches at most one branch.
                if (web[+position].equals("News")) {
                    Intent nwIntent = PageActivity.of(getActivity(), NewsActivity.class);
                    startActivity(nwIntent);
                }
                if (web[+position].equals("Change Password")) {
                    Intent act_intent = PageActivity.of(getActivity(), ResetPasswordActivity.class);
                    startActivity(act_intent);
                }
                if (web[+position].equals("Report Issue")) {
                    // Report Issue builds an ACTION_SEND intent with an email MIME type and lets
                    // the user pick the app through an untitled chooser.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Issue Regarding Vaani App for Android");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@voiceapp.example"});
                    Intent emailIntent = Intent.createChooser(i, null);
                    startActivity(emailIntent);
                }
                if (web[+position].equals("Rates")) {
                    Intent i = PageActivity.of(getActivity(), RatesActivity.class);
                    startActivity(i);
                }
                if (web[+position].equals("Transactions")) {
                    Intent i = PageActivity.of(getActivity(), TransactionActivity.class);
                    startActivity(i);
                }
                if (web[+position].equals("Logout")) {
                    // Uses the same preference file and key as the MyPREFERENCES and Sip_account
                    // fields, read fresh on each logout.
                    sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    signout(sharedpreferences.getString("sip_acc", ""));
                }
                if (web[+position].equals("Schedule Calls")) {
                    // Unlike the other pages, ScheduleActivity is started with a plain explicit
                    // intent rather than through PageActivity.of.
                    Intent i = new Intent(getActivity(), ScheduleActivity.class);
                    startActivity(i);
                }
            }
        });

        return rootView;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
    }
    public void onStart() {
        super.onStart();

    }

    public void finishFromChild(Activity child){

    }

    public void onPause() {
        super.onPause();
    }

    public void onRestart() {
    }

    public void onStop() {
        super.onStop();

    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs in order: unregister the stored account, destroy the pjsua stack, call finish on
     * SwipeActivity.fa, then start MainActivity.
     */
    private void signout(String str) {
        if (!str.equals(null)) {
            // The stored value must be a decimal integer, because Integer.parseInt throws
            // NumberFormatException otherwise.
            pjsua.pjsuaUnregister(Integer.parseInt(str));
        }
        // Destroy comes after the unregister call, so the account is released while the stack
        // still exists.
        pjsua.pjsuaDestroy();
        SwipeActivity.fa.finish();
        Intent Login_Intent = new Intent(getActivity(), MainActivity.class);
        startActivity(Login_Intent);
    }
}
