/*
 * Lists stored calls and, when one is tapped, asks a server about that destination before opening
 * the calling screen. onCreateView inflates the list, reads the value stored under userKey into
 * Subs_num and starts locationTask, which loads every call from DBHelper off the UI thread and
 * binds them through RecentAdapter. onItemClick works out a three-letter country code, rewrites
 * the tapped number into international forms and calls get_dest_info. That method encrypts the
 * number, the country and Subs_num, posts them on a worker thread, and passes a non-empty reply
 * through a Handler back to the UI thread, which starts Make_Call_Activity with it.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.galnonix.appvaani.model.CallModel;
import org.galnonix.appvaani.model.CountryModel;
import org.galnonix.appvaani.model.DBHelper;
import org.galnonix.appvaani.util.DummyContent;

public class RecentActivity extends Fragment implements AdapterView.OnItemClickListener {
    public static final String Username = "userKey";
    public static final String Sip_account ="sip_acc";
    SharedPreferences sharedpreferences;
    String Subs_num=null;
    final String MyPREFERENCES = "MyPrefs" ;
    ListView list;
    LinearLayout wrapper;
    RecentAdapter jSONAdapter;
    /**
     * A new task is started each time the view is created, so returning to this fragment reloads
     * the list from the database.
     */
    locationTask mTask = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        wrapper=new LinearLayout(getActivity());
        inflater.inflate(R.layout.activity_cdr, wrapper, true);
        list = (ListView) wrapper.findViewById(R.id.list);
        list.setOnItemClickListener(this);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Read here, before any tap, because get_dest_info sends Subs_num encrypted as the uname
        // field.
        Subs_num =  sharedpreferences.getString(Username, "");
        mTask = new locationTask(getActivity()); mTask.execute();
        return wrapper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The factory sets no arguments; the fragment gets its data from preferences and the database
     * instead.
     */
    public static RecentActivity newInstance()
    {
        final RecentActivity fragment = new RecentActivity();
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int id = item.getItemId();
        // The settings item is consumed with no action; every other item goes to the default
        // handling.
        if (id == R.id.action_settings) { return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        //Get the selected item from ListView
        final CallModel selectedItem = (CallModel) parent.getItemAtPosition(position);
        long _id = parent.getItemIdAtPosition(position);
        TelephonyManager manager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String   iso3Country = "";
        // Devices without telephony use the locale's country. Otherwise the network's two-letter
        // code, such as "in", is uppercased and turned into the ISO3 code "IND" through a Locale;
        // an unknown network country gives an empty code, and the locale is used then too.
        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            iso3Country = getResources().getConfiguration().locale.getISO3Country();
        }else{
            String simCountry = manager.getNetworkCountryIso();
            simCountry = simCountry.toUpperCase();
            Locale locale = new Locale("", simCountry);
            iso3Country = locale.getISO3Country();
            if(iso3Country.equals(""))
                iso3Country = getResources().getConfiguration().locale.getISO3Country();
        }

        String display_number = null;
        String country_code = null;

        // The 00 prefix is dropped: "00441234" gives display_number "441234" and country_code
        // "+441234".
        if(selectedItem.getname().startsWith("00")){
            display_number = selectedItem.getname().substring(2);
            country_code =  "+" + selectedItem.getname().substring(2); }

        else if(selectedItem.getname().startsWith("+")){
            // The plus is dropped only from display_number: "+441234" gives "441234", and
            // country_code stays "+441234".
            display_number = selectedItem.getname().substring(1); country_code = selectedItem.getname();
        }

        else if(selectedItem.getname().startsWith("0")){

            // A national number with a leading 0 takes the code of a country whose ISO list
            // contains iso3Country. The loop does not stop at a match, so the last matching
            // country wins; if none matches, both values stay null.
            for(CountryModel obj : DummyContent.getCountryList(getActivity())){
                if(obj.getIsoCode() != null && obj.getIsoCode().contains(iso3Country)){
                    display_number = obj.getCountryCode() + selectedItem.getname().substring(1);
                    // This drops the first character of the country code, so a code stored as
                    // "+44" with "07911" gives display_number "447911", while country_code becomes
                    // "+447911".
                    display_number = display_number.substring(1);
                    country_code = obj.getCountryCode();
                    country_code = country_code + selectedItem.getname().substring(1);
                }
            }
        }
        else{
            // A number with no prefix is kept as it is, but it is set only when some country
            // matches iso3Country; otherwise null is passed on.
            for(CountryModel obj : DummyContent.getCountryList(getActivity())){
                if(obj.getIsoCode() != null && obj.getIsoCode().contains(iso3Country)){
                    display_number = selectedItem.getname();
                    country_code = selectedItem.getname();
                }
            }
        }
        // The arguments map by position: display_number becomes destination, iso3Country becomes
        // isocountrycode, country_code becomes displayphone and the item's toString becomes
        // displayname.
        get_dest_info(display_number, iso3Country, country_code, selectedItem.toString());
    }

    public void get_dest_info(final String destination, final String isocountrycode, final String displayphone, final String displayname){

        String notice_msg = "Please wait, connecting to server.";

        Toast toast = Toast.makeText(getActivity(), notice_msg, Toast.LENGTH_SHORT);
        toast.show();

        final Encrypt doencrypt = new Encrypt(getActivity());

        // The request runs on a plain worker thread, but the Runnable's fields, including the
        // Handler below, are initialised here on the calling thread when the Runnable is
        // constructed.
        Thread thread = new Thread(new Runnable(){
            private final HttpClient Client = new DefaultHttpClient();
            String ChkDetailsurl = "https://www.vendor.example/mobile/getratedestinationv1.php";
            HttpPost httppost = new HttpPost(ChkDetailsurl);

            @Override
            public void run(){
                final String message;
                String encomm = doencrypt.encrypt_string(destination);
                String encdata = doencrypt.encrypt_string(isocountrycode);
                String encuname = doencrypt.encrypt_string(Subs_num);

                // Three form fields are sent; the 1 only sizes the list at first, and the list
                // grows as fields are added.
                List<NameValuePair> params = new ArrayList<NameValuePair>(1);
                params.add(new BasicNameValuePair("comm", encomm));
                params.add(new BasicNameValuePair("data", encdata));
                params.add(new BasicNameValuePair("uname", encuname));

                try {
                    httppost.setEntity(new UrlEncodedFormEntity(params));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                //Create the response handler
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String response = "";
                try {
                    //Send the HTTP request
                    response = Client.execute(httppost, responseHandler);
                }

                catch (IOException e) {
                    // An error status's ClientProtocolException is an IOException too.
                    // This Thread is only passed to runOnUiThread as a Runnable and is never
                    // started.
                    Thread errorThread = new Thread(new Runnable(){

                        @Override
                        public void run() {
                            new ShowAlert().show("Service not available.Please try after some time.",getActivity());
                        }});
                    // The alert must appear on the UI thread, so it is posted there, and run
                    // returns without calling threadMsg.
                    getActivity().runOnUiThread(errorThread);
                    return;
                }
                message = response;
                threadMsg(message);
            }

            private void threadMsg(String msg){

                // Empty replies are dropped here, so an empty body leads neither to the call
                // screen nor to the no-response alert.
                if ((!msg.equals(null))&&(!msg.equals(""))){
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg); msgObj.setData(b);
                    //Send the MSG to the caller!
                    handler.sendMessage(msgObj);
                }}
            // Because onItemClick calls get_dest_info on the UI thread, this Handler binds to that
            // thread's Looper, and handleMessage runs where starting an Activity and showing
            // alerts is allowed.
            private final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg){

                    String reply = msg.getData().getString("message");

                    if(reply != null){

                        Intent intent = new Intent(getActivity(),  Make_Call_Activity.class);
                        // If Make_Call_Activity is already in the task, the activities above it
                        // are cleared instead of another copy being stacked on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("JSON_STRING", reply);
                        // Keeps exactly one leading plus: "+441234" and "441234" both become
                        // "+441234".
                        intent.putExtra("DISPLAY_NUMBER", "+" + displayphone.replaceFirst("^\\+", ""));
                        intent.putExtra("DISPLAY_NAME", displayname);
                        startActivity(intent); }
                    else{
                        ShowAlert showAlert = new ShowAlert();
                        showAlert.show("No Response from Server", getActivity());
                    }
                }};
        }); thread.start();
    }

    /**
     * Loads the call log in three phases: the progress dialog opens on the UI thread, the database
     * read runs in the background, and the adapter is bound back on the UI thread.
     */
    class locationTask extends AsyncTask<Object, Void, ArrayList<CallModel>>

    {
        ArrayList<CallModel> calls;
        protected ProgressDialog progressDialog ;

        Activity location_activity;
        public locationTask(Activity activity) {
            location_activity =  activity;
        }
        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            progressDialog = progressDialog.show(getActivity(), "", "Please wait");
        }

        @Override
        protected ArrayList<CallModel> doInBackground(Object... arg0)
        {
            // Reads every stored call through DBHelper; this is the only step that runs off the UI
            // thread.
            calls = new DBHelper( getActivity()).getAllCalls();
            return calls;
        }

        @Override
        protected void onPostExecute(final ArrayList<CallModel> calls)
        {
            progressDialog.dismiss();
            int size = calls.size();
            // Each load replaces the previous adapter, and onItemClick later reads CallModel items
            // back from this one.
            jSONAdapter = new RecentAdapter(getActivity(), calls);
            list.setAdapter(jSONAdapter);
            jSONAdapter.notifyDataSetChanged();
        }
    }

}
