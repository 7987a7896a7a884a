/*
 * Shows the device contacts in a list with an alphabetical side index, or the recent calls in the
 * same list, and turns a tapped entry into an outgoing call. A tapped entry's number is brought
 * into international form using the country from the mobile network or the device locale. For a
 * recent-call entry, onItemClick starts an audio, video or SIP call screen itself. For a contact,
 * get_dest_info posts the encrypted number to a remote server on a worker thread and opens
 * Make_Call_Activity with the JSON reply. The list is disabled while a call or lookup is in
 * flight, and recentcallsloaded tells onItemClick which model type the rows hold. mapIndex must be
 * built by getIndexList before displayIndex reads it, and mCredit must be set through newInstance
 * before the view is created.
 */
package org.galnonix.appvaani.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import angtrim.com.fivestarslibrary.FiveStarsDialog;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.galnonix.appvaani.AudioCallActivity;
import org.galnonix.appvaani.CallPhoneDrawer;
import org.galnonix.appvaani.Encrypt;
import org.galnonix.appvaani.MainActivity;
import org.galnonix.appvaani.MakeSIPCallFromRecents;
import org.galnonix.appvaani.Make_Call_Activity;
import org.galnonix.appvaani.R;
import org.galnonix.appvaani.ShowAlert;
import org.galnonix.appvaani.SignallingClient;
import org.galnonix.appvaani.TextActivity;
import org.galnonix.appvaani.VideoCallActivity;
import org.galnonix.appvaani.adapter.MainSideIndexAdapter;
import org.galnonix.appvaani.adapter.SideIndexAdapter;
import org.galnonix.appvaani.model.CountryModel;
import org.galnonix.appvaani.model.DBHelper;
import org.galnonix.appvaani.model.DummyModel;
import org.galnonix.appvaani.model.RecentsCallModel;
import org.galnonix.appvaani.util.DummyContent;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the toolbar views and the side index letters, and as the
 * item-click listener for the single list that shows either contacts or recent calls.
 */
public class ListViewsFragment extends Fragment implements OnClickListener, OnItemClickListener{

    /**
     * Action of every broadcast this fragment sends to its host activity; MESSAGE_EXTRA carries
     * the command, either "googlepay" or "logout".
     */
    public static final String MESSAGE_SENT_ACTION = "com.vaani.MESSAGE_RECEIVED_ACTION"; 
    public static final String MESSAGE_EXTRA = "com.vaani.MESSAGE_EXTRA";
    public static final String MESSAGE_NUMBER = "com.vaani.MESSAGE_NUMBER";

    private static final String AUDIO_RECORDER_FOLDER = "/Vaani_App/wavs";
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;

    public static final String PushNotificationAction = "pushkey";
    /**
     * Subscriber number read from preferences in onCreateView; it is empty when none is stored,
     * and get_dest_info sends it encrypted as "uname".
     */
    String Subs_num = null;
    String pwd = null;
    private ListView mListView;
    private List<String> mListViews;
    private ListView mDynamicListView;
    private ArrayAdapter<DummyModel> dynamiclistviewadapter;
    private ArrayAdapter<RecentsCallModel> dynamicrecentsviewadapter;
    ArrayList<DummyModel> contacts;
    public static locationTask mTask;
    ArrayList<DummyModel> contactslist;
    ArrayList<RecentsCallModel> recents;
    private LinearLayout parent_toolbar;
    boolean contactsloaded=false;
    BaseAdapter adapter;
    AnimationAdapter animAdapter;
    FiveStarsDialog fiveStarsDialog;
    private BroadcastReceiver receiver;
    private TextView search_x;
    private ImageView donate,assistant,googlepay,share,rateus;
    private TextView fav_user,make_call,credit_user;
    private ImageView search_user;
    SharedPreferences sharedpreferences;
    final String MyPREFERENCES = "MyPrefs"; 
    public final static String Username = "userKey";
    public final static String Pwd = "pwdKey";
    public final static String Sip_account = "sip_acc";
    Button credit;
    Dialog dialog_topup;
    Dialog rateus_popup;
    /**
     * Static so the static newInstance can store it; every instance shares the last value, and
     * onCreateView shows it in the balance text.
     */
    public static String mCredit;
    Boolean user_info_received=false;
    TextView cancel;
    
	LinearLayout wrapper;
    int status;
    DBHelper mydb;
    int call_id;
    /**
     * True while the list holds RecentsCallModel rows; onItemClick uses it to pick the cast and
     * the recent-call branch.
     */
    boolean recentcallsloaded=false;
    boolean ratedialogshowing=false;
    LinearLayout indexLayout;
    List<String> contactnames = new ArrayList<>();
    /**
     * Maps a first letter to the list position of the first contact starting with it; being a
     * LinkedHashMap, the letters keep the order of their first appearance in the list.
     */
    Map<String,Integer> mapIndex;
    public ListViewsFragment() {
    }
    
    /**
     * Keeps the credit in a static field rather than in fragment arguments, so calling this again
     * changes the balance that every instance shows.
     */
    public static ListViewsFragment newInstance(String credit) {
        ListViewsFragment fragment = new ListViewsFragment();
        mCredit=credit;
        return fragment;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
    /**
     * Builds the view inside a LinearLayout wrapper. The contact list, side index and top-up
     * dialog are set up only on API 23 or newer with READ_CONTACTS granted. Every other case,
     * older devices included, ends in an alert whose OK button broadcasts a logout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        
        // Inflate the layout into a wrapper container
        wrapper = new LinearLayout(getActivity());
        inflater.inflate(R.layout.activity_list_views, wrapper, true);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // getString falls back to empty strings, so a user who is not logged in gives "" rather
        // than null.
        Subs_num  = sharedpreferences.getString(Username, "");
        pwd  = sharedpreferences.getString(Pwd, "");
        
        search_user=(ImageView)wrapper.findViewById(R.id.search_user);
        fav_user=(TextView)wrapper.findViewById(R.id.fav_user);
        make_call=(TextView)wrapper.findViewById(R.id.make_call);
        credit_user=(TextView)wrapper.findViewById(R.id.credittext);
        assistant=(ImageView)wrapper.findViewById(R.id.assistant);
        // The assistant view is hidden but still gets the click listener below.
        assistant.setVisibility(View.GONE);
        parent_toolbar=(LinearLayout)wrapper.findViewById(R.id.parent_toolbar);
        mDynamicListView=(ListView)wrapper.findViewById(R.id.dynamic_listview);
        mDynamicListView.setOnItemClickListener(this);
        contactslist = new ArrayList<DummyModel>();
        // Bind buttons to listener
        search_user.setOnClickListener(this);
        fav_user.setOnClickListener(this);
        make_call.setOnClickListener(this);
        assistant.setOnClickListener(this);
        

        contactsloaded=true;

        // String concatenation turns a null mCredit into "Balance: $null"; newInstance("5.20")
        // gives "Balance: $5.20".
        credit_user.setText("Balance: $"+mCredit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			Log.i("wicalldev","request contact permission");
            // contacts and contactslist refer to the same list object.
            contactslist=contacts = DummyContent.getContactList(getActivity());
			contactnames.clear();
			// contactnames keeps the adapter's order, so index i here is list position i, which
			// getIndexList relies on.
			for(DummyModel dm :contactslist){
				contactnames.add(dm.getText().toString());
			}
            dynamiclistviewadapter = new SideIndexAdapter(
                    getActivity(),
                    R.layout.main_item_listview,
                    contacts);
            mDynamicListView.setAdapter(dynamiclistviewadapter);
			// Must run before displayIndex, which builds one letter view per key of mapIndex.
			getIndexList(contactnames);
			displayIndex();
        
            // Both dialogs are not cancelable, so only their own buttons close them.
            dialog_topup = new Dialog(getActivity());
            dialog_topup.setContentView(R.layout.choose_pay_option);
            dialog_topup.setCancelable(false);
            rateus_popup = new Dialog(getActivity());
            rateus_popup.setContentView(R.layout.choose_rate_option);
            rateus_popup.setCancelable(false);
            
            cancel=(TextView)dialog_topup.findViewById(R.id.text_cancel);
            googlepay=(ImageView)dialog_topup.findViewById(R.id.googlepay);
            donate=(ImageView)dialog_topup.findViewById(R.id.donate);
            rateus=(ImageView)dialog_topup.findViewById(R.id.rateus);
            share=(ImageView)dialog_topup.findViewById(R.id.share);
            
            share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the attachment check, so it closes even when
					// the share intent is not sent.
					dialog_topup.dismiss();
					if(getActivity() == null){
						return;
					}
					
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Vaani App (I Use Vaani app to make calls.Open it in Google Play Store to Download the Application)");
					sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=org.galnonix.appvaani&hl=en");
					startActivity(Intent.createChooser(sendIntent, "Share via"));

					
				}
            	
            });
            
            cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_topup.dismiss();
				}
            	
            });
            
            donate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(getActivity() == null){
						return;
					}
					dialog_topup.dismiss();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("http://www.telecom-service.example/donate"));
					startActivity(i);

				}
            	
            });
            
            googlepay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is dismissed only while the fragment has an activity, and the
					// broadcast goes out only while the fragment is added; the host activity's
					// receiver acts on the "googlepay" extra.
					if(getActivity() != null){
						dialog_topup.dismiss();
					}
					Intent passIntent = new Intent();
					passIntent.setAction(MESSAGE_SENT_ACTION);
					passIntent.putExtra(MESSAGE_EXTRA, "googlepay");
					Log.i("wicalldev","Google pay clicked");
					if (isAdded()){
						Log.i("wicalldev","sending broadcast LVF");
					getActivity().sendBroadcast(passIntent);}
				}
            	
            });
            
            rateus.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_topup.dismiss();
					if(isAdded()){
					Uri uri = Uri.parse("market://details?id=" +  getActivity().getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					// Opens the store page as its own document with no history entry, so returning
					// from it lands back in this app.
					goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					try {
					    startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
					    // Used when no installed app handles the market: scheme; the same page
					    // then opens over plain web.
					    startActivity(new Intent(Intent.ACTION_VIEW,
					            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
					}}				
				}
            	
            });

            sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            return wrapper;
        }
        // Reached when permission is missing or on pre-API 23 devices; the fragment still returns
        // its view, but the list stays empty.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Need Permissions");
        alertDialog.setMessage("Vaani needs permissions to access your contacts and microphone to make calls.Please provide permissions before using Vaani by going into Settings->Apps->Vaani.");
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
						Log.i("wicalldev","Permission not granted");
						
						Intent passIntent = new Intent();
						passIntent.setAction(MESSAGE_SENT_ACTION);
						passIntent.putExtra(MESSAGE_EXTRA, "logout");
						Log.i("wicalldev","logging out");
						Log.i("wicalldev","sending broadcast LVF");
						// The host activity handles the "logout" extra, since without contacts
						// permission this screen cannot work.
						getActivity().sendBroadcast(passIntent);
                    }
                });
        alertDialog.show();
        return wrapper;
    }

	/**
	 * Records, for each first character, the index of its first occurrence. For example,
	 * ["Alice","Bob","Anna","Carl"] gives A→0, B→1, C→3, and Anna is skipped because A is already
	 * present. Keys are case sensitive, and an empty name makes substring(0,1) throw.
	 */
	private void getIndexList(List<String> contactnames) {
		this.mapIndex = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < contactnames.size();i++){
			String name = contactnames.get(i);
			String key = name.substring(0,1);
			if (mapIndex.get(key) == null)
				mapIndex.put(key, i);
		}
	}
	
	/**
	 * Adds one clickable TextView per index letter to the sideIndex layout, in mapIndex order.
	 * onClick tells these views apart from the others by the id R.id.side_list_item.
	 */
	private void displayIndex(){
		indexLayout = (LinearLayout) wrapper.findViewById(R.id.sideIndex);
		TextView textView ;
        List<String> indexList = new ArrayList<String>(mapIndex.keySet());
		LayoutInflater inflater = (LayoutInflater)getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (String index : indexList)
		{
			textView = (TextView) inflater.inflate(R.layout.side_index_item_new, null);
			textView.setText(index);
			textView.setOnClickListener(this);
			indexLayout.addView(textView);
		}
	}

    @Override
    public void onClick(View v) {
		// Scrolls the list to the first contact whose name begins with the tapped letter, looking
		// the position up in mapIndex by the view's text.
		if(v.getId() == R.id.side_list_item){
			TextView selectedIndex = (TextView)v;
			mDynamicListView.setSelection(mapIndex.get(selectedIndex.getText()));
		}
		
    	// Switches the list to recent calls and hides the side index, which only matches contact
    	// positions.
    	if(v.getId()==R.id.search_user){
			
    		recentcallsloaded=true;
    		indexLayout.setVisibility(View.GONE);
			recents = DummyContent.getRecentCallList(getActivity());
			dynamicrecentsviewadapter = new MainSideIndexAdapter(
	                getActivity(),
	                R.layout.item_listview,
	                recents);
	        mDynamicListView.setAdapter(dynamicrecentsviewadapter);
			
		}
    	
    	if(v.getId()==R.id.make_call){
			
			recentcallsloaded=false;
			Intent nxt = new Intent(getActivity(), CallPhoneDrawer.class);
			nxt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nxt);
			
		}
    	
    	// Reloads contacts and shows the side index again; mapIndex and contactnames are not
    	// rebuilt here, so the letters keep the positions computed in onCreateView.
    	if(v.getId()==R.id.fav_user){
			
    		recentcallsloaded=false;
    		indexLayout.setVisibility(View.VISIBLE);
			contactslist=contacts = DummyContent.getContactList(getActivity());
	        
	        dynamiclistviewadapter = new SideIndexAdapter(
	                getActivity(),
	                R.layout.main_item_listview,
	                contacts);
	        mDynamicListView.setAdapter(dynamiclistviewadapter);
			
		}
    	
    	
    	if(v.getId()==R.id.assistant){
			
			recentcallsloaded=false;
			Log.i("pjsua", "Assistant Clicked");
			Intent nxt = new Intent(getActivity(), TextActivity.class);
			nxt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nxt);


		}
	}
    
	/**
	 * Only re-enables the list that onItemClick disabled; the request and result codes are logged
	 * but not otherwise used.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.i("wicalldev","onActivityResultcontacts("+ requestCode +","+resultCode+","+data+")"+" of purchase activity");
		mDynamicListView.setEnabled(true);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		if(!MainActivity.networkStatus)
		{
			if(getActivity() != null){
				new ShowAlert().show("Active internet connection is not available.",getActivity());
			}
			return;
		}
		// The list stays disabled until onResume, onActivityResult or a failed lookup enables it
		// again, so a second tap cannot start another call or lookup meanwhile. The offline check
		// above returns before this line, which leaves the list usable.
		mDynamicListView.setEnabled(false);
		DummyModel vo;
		// Recent rows are RecentsCallModel, a DummyModel subtype, so both branches fit vo;
		// recentcallsloaded must match the current adapter or the cast fails.
		if(recentcallsloaded){
			vo = (RecentsCallModel) arg0.getItemAtPosition(position);
		}
		else{
			vo = (DummyModel) arg0.getItemAtPosition(position);
		}

		Locale country_code;

		// Without a telephony radio, the locale's three-letter country is used. Otherwise the
		// network's two-letter code is upper-cased and converted, so "in" becomes "IN" and then
		// "IND"; an empty result falls back to the locale.
		final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tm.getPhoneType();
		String country_ISO = "";
		if(phoneType == TelephonyManager.PHONE_TYPE_NONE){
			country_ISO=getActivity().getResources().getConfiguration().locale.getISO3Country();
		}else{
			String ccode;
			ccode = tm.getNetworkCountryIso().toUpperCase();
			country_code = new Locale("", ccode);
			country_ISO = country_code.getISO3Country();
			if(country_ISO.equals("")){
				country_ISO=getResources().getConfiguration().locale.getISO3Country();
			}
		}
		// Bring the number into international form, using the country's dialling code for local numbers
		String sip_uri=null;
		String display_phone=null;
		// "00" and "+" numbers are already international. For example, "00441234" gives sip_uri
		// "441234" and display "+441234", while "+441234" gives sip_uri "441234" and an unchanged
		// display.
		if(vo.getphonenumber().startsWith("00")){
			sip_uri = vo.getphonenumber().substring(2) ;
			display_phone="+"+vo.getphonenumber().substring(2);
		} else if(vo.getphonenumber().startsWith("+")){
			sip_uri = vo.getphonenumber().substring(1) ;
			display_phone=vo.getphonenumber();
		}else if(vo.getphonenumber().startsWith("0")){
			// A leading 0 is a national trunk prefix and is replaced by the country code. The loop
			// has no break, so the last country whose ISO code contains country_ISO wins, and with
			// no match sip_uri stays null.
			ArrayList<CountryModel> contacts = DummyContent.getCountryList(getActivity());
			for(CountryModel con_val : contacts){
				if(con_val.getIsoCode()!=null && !country_ISO.equals("")){
					if(con_val.getIsoCode().contains(country_ISO)){
						sip_uri=con_val.getCountryCode()+vo.getphonenumber().substring(1);
						// The code's first character is dropped for sip_uri but kept for
						// display_phone, so a code "+44" with "01234" gives "441234" and
						// "+441234".
						sip_uri=sip_uri.substring(1);
						display_phone=con_val.getCountryCode()+vo.getphonenumber().substring(1);
					}
				}
			}
		}else{
			ArrayList<CountryModel> contacts = DummyContent.getCountryList(getActivity());
			for(CountryModel con_val : contacts){
				if(con_val.getIsoCode()!=null && !country_ISO.equals("")){
					if(con_val.getIsoCode().contains(country_ISO)){
						// A number without any prefix gets the country code put in front
						// unchanged; "1234" with "+44" gives sip_uri "441234".
						sip_uri=con_val.getCountryCode()+vo.getphonenumber();
						sip_uri=sip_uri.substring(1);
						display_phone=con_val.getCountryCode()+vo.getphonenumber();
					}
				}
			}			
		}
		Log.i("wicalldev", "get_dest_info "+display_phone+" : "+vo.toString()+" :"+sip_uri);
		// A local number whose country is unknown cannot be dialled.
		if(sip_uri == null && !vo.toString().equals("No Recent Calls")){
			new ShowAlert().show("Please check the number you wish to dial.",getActivity());
			mDynamicListView.setEnabled(true);
			return;
		}
		// A recent entry redials with the same medium as before: "Video" or "video" starts a video
		// call, "Audio" or "audio" starts an audio call, and any other type goes out as a SIP call
		// to sip_uri.
		if(recentcallsloaded && vo.getClass().equals(RecentsCallModel.class) && !vo.toString().equals("No Recent Calls"))
		{
			RecentsCallModel rcm = (RecentsCallModel)vo;
			if(rcm.getType().equals("Video") || rcm.getType().equals("video")){
				// The callee id is display_phone without its first character, with non-digits
				// stripped, so "+44 1234" becomes "441234"; the call id and initiator flag are set
				// on static fields before the activity starts.
				VideoCallActivity.caller=display_phone.substring(1).replaceAll("[^0-9]", "");
				VideoCallActivity.uuid=UUID.randomUUID().toString();
				SignallingClient.getInstance().isInitiator=true;
				Log.i("wicalldev", "Video call Activity ");
				Date now = new Date();
				mydb = new DBHelper(getActivity());
				// The history row stores the number with its first character replaced by "+",
				// unless that character is "0", in which case it is only dropped; "+441234" is
				// stored as "+441234".
				if(!display_phone.startsWith("0")){
					mydb.insertContact("+"+display_phone.substring(1),new java.sql.Timestamp(now.getTime()).toString(), "Outgoing","Video" );
				}else{
					mydb.insertContact(display_phone.substring(1),new java.sql.Timestamp(now.getTime()).toString(), "Outgoing","Video" );
				}
				Intent nxt = new Intent(getActivity(), VideoCallActivity.class);
				nxt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(nxt);
			}
			else if (rcm.getType().equals("Audio") || rcm.getType().equals("audio")){
				AudioCallActivity.caller=display_phone.substring(1).replaceAll("[^0-9]", "");
				AudioCallActivity.uuid=UUID.randomUUID().toString();
				SignallingClient.getInstance().isInitiator=true;
				Log.i("wicalldev", "Audio call Activity ");
				Date now = new Date();
				mydb = new DBHelper(getActivity());
				if(!display_phone.startsWith("0")){
					mydb.insertContact("+"+display_phone.substring(1),new java.sql.Timestamp(now.getTime()).toString(), "Outgoing","Audio" );
				}else{
				mydb.insertContact(display_phone.substring(1),new java.sql.Timestamp(now.getTime()).toString(), "Outgoing","Audio" );}
				Intent nxt = new Intent(getActivity(), AudioCallActivity.class);
				nxt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(nxt);
			}
			else{
				if (!vo.toString().equals("No Recent Calls")){
					// The SIP path passes the callee through a static field of
					// MakeSIPCallFromRecents rather than through intent extras.
					MakeSIPCallFromRecents.callee= sip_uri;
					Intent nxt = new Intent(getActivity(), MakeSIPCallFromRecents.class);
					nxt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(nxt);
				}				
			}
			Log.d("wicalldev", "Returning");
			return;
		}

		// Contacts go through the server lookup, which re-enables nothing on success; onResume
		// re-enables the list when the fragment returns.
		if(!vo.toString().equals("No Recent Calls") )
			get_dest_info(sip_uri,country_ISO,display_phone,vo.getText());
		else{
			Intent nxt = new Intent(getActivity(), CallPhoneDrawer.class);
			nxt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(nxt);
		}
	}
	/**
	 * Counterpart to the setEnabled(false) in onItemClick, so the list is usable again after a
	 * launched call screen closes.
	 */
	@Override
	public void onResume() {
	    Log.i("wicalldev","=== LVF activitiy::onResume() ===");

	    super.onResume();
	    mDynamicListView.setEnabled(true);
		sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
	}
	
	/**
	 * The anonymous Runnable, with its Handler field, is created on the calling UI thread, so the
	 * Handler is bound to the main looper. Its handleMessage can therefore touch views, while run
	 * does the network call on the new thread. responseString is a one-element array so the inner
	 * class can assign the result.
	 */
	public void get_dest_info(final String destination,final String isocountrycode,final String DISPLAY_PHONE_NUMBER, final String DISPLAY_NAME)
	{
		Toast.makeText(getActivity(), "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();

		final Encrypt doencrypt = new Encrypt(getActivity());
		final String[] responseString = new String[1];
		final Thread t = new Thread(new Runnable() {

			private final HttpClient Client = new DefaultHttpClient();
			String command = "https://www.voice-service.example/mobile/getratedestinationv3.php";
			HttpPost httppost = new HttpPost(command);
			private final Handler handler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					String aResponse = msg.getData().getString("message");

					Log.d("wicalldev", "List Views Framgement "+aResponse);

					// "Check Number" is the server's answer for an unknown destination; the list
					// is re-enabled so that the user can tap again.
					if (aResponse.equals("Check Number")){
						JSONObject json = new JSONObject();
						try {
							json.put("Destination_Wrong",destination);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						new ShowAlert().show("Please check the number you wish to dial.",getActivity());
						mDynamicListView.setEnabled(true);
					}
					else
					{
						if (aResponse != null){
							String disp_num=DISPLAY_PHONE_NUMBER;
							String disp_name=DISPLAY_NAME;
							
							if(getActivity() == null){
								return;
							}
							
							Intent nxt = new Intent(getActivity(), Make_Call_Activity.class);
							// Strips parentheses and whitespace from the shown number, so "+44
							// (12) 34" becomes "+441234".
							String dial_num = disp_num.replaceAll("\\(","").replaceAll("\\)","").replaceAll("\\s+","");
							nxt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The server's raw JSON reply goes to Make_Call_Activity unchanged,
							// along with the cleaned number and the contact name.
							nxt.putExtra("JSON_STRING", aResponse);
							nxt.putExtra("DISPLAY_NUMBER", dial_num);
							nxt.putExtra("DISPLAY_NAME", disp_name);
							startActivity(nxt);
						}
						else{
							new ShowAlert().show("No Response from Server",getActivity());
						}
					}
				}
			};

			public void run()
			{

				// Only the digits of the destination are encrypted and sent as "comm"; the country
				// code goes as "data" and the subscriber as "uname", each passed through Encrypt.
				String encRate=destination.replaceAll("[^0-9]", "");
				encRate=doencrypt.encrypt_string(encRate);

				String iso_code=isocountrycode;
				iso_code=doencrypt.encrypt_string(iso_code);

				String subs_num=Subs_num;
				subs_num=doencrypt.encrypt_string(subs_num);
				Log.d("pjsua", "List Views Framgement Subs_num"+Subs_num);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("comm", encRate));
				nameValuePairs.add(new BasicNameValuePair("data", iso_code));
				nameValuePairs.add(new BasicNameValuePair("uname", subs_num));

				try {
					HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs);

					httppost.setEntity(entity);


				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				try {
					responseString[0] = Client.execute(httppost, responseHandler);
				} catch (IOException e) {
					// IOException, an error status's ClientProtocolException included, skips
					// threadMsg. The alert is posted to the UI thread because this code runs on
					// the worker.
					if(getActivity() == null){
						return;
					}
					getActivity().runOnUiThread(new Thread(new Runnable() {
						public void run(){
							new ShowAlert().show("Service not available.Please try after some time.",getActivity());
							mDynamicListView.setEnabled(true);

						}}));
					return;
				}


				// A successful body is passed on to the UI thread; a body that throws an
				// IOException instead returns early with the alert above.
				threadMsg(responseString[0]);
			}


			// Null and empty replies stop here and never reach the handler.
			private void threadMsg(String msg) {

				if (msg != null && !msg.equals("")) {

					// The Bundle key "message" must match the key that handleMessage reads.
					Message msgObj = handler.obtainMessage();

					Bundle b = new Bundle();

					b.putString("message", msg);

					msgObj.setData(b);

					handler.sendMessage(msgObj);
				}
			}

		});
		t.start();
	}
	
	@Override
	public void onPause() {
		Log.i("wicalldev","=== listviewfragment::onPause() ===");

		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * The receiver is unregistered only when one has been stored in the field.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(receiver!=null)
	        getActivity().unregisterReceiver(receiver);
	}
	
	/**
	 * Posts a notification whose tap opens a PendingIntent built for this class. The fixed notify
	 * id means a repeat call replaces the earlier notification, and FLAG_AUTO_CANCEL removes it
	 * once tapped.
	 */
	private void Notify(String notificationTitle, String notificationMessage){

		NotificationManager notificationManager =
				(NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

		@SuppressWarnings("deprecation")
		Notification notification = new Notification(R.drawable.ic_launcher,"Incoming Call",
				System.currentTimeMillis());

		//Create the intent that shows the notification.
		Intent notificationIntent = new Intent(getActivity(), ListViewsFragment.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, notificationIntent, 0);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notification.contentIntent=pendingIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(9999, notification);

	}
	/**
	 * Loads the contact list on a background thread and stores it in the outer contactslist; as an
	 * inner class, it reads the outer fragment's getActivity rather than location_activity, and
	 * onPostExecute only logs.
	 */
	class locationTask extends AsyncTask<Object, Void, ArrayList<DummyModel> >{
        

        Activity location_activity;

		public locationTask(Activity location_activity){
            this.location_activity = location_activity;
        }
 
        @Override
        protected void onPreExecute() {
            
        }
 
        @Override
        protected ArrayList<DummyModel>  doInBackground(Object... arg0 ) {
      		ArrayList<DummyModel> contactList = DummyContent.getContactList(getActivity());
      		contactslist=contactList;
			return contactList;
        }

        @Override
        protected void onPostExecute(ArrayList<DummyModel> result) {
			Log.i("wicalldev","am in PostExecute now");
        }
		
    }
	
	/**
	 * Follows the same worker-plus-main-thread-Handler pattern as get_dest_info: it posts the
	 * encrypted subscriber as "comm" with a fixed "data" value, and the reply becomes the balance
	 * text.
	 */
	public void update_rate_credit(String subs){
    	Toast.makeText(getActivity(), "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();

		final Encrypt doencrypt = new Encrypt(getActivity());
		final String[] responseString = new String[1];
		final Thread t = new Thread(new Runnable() {

			private final HttpClient Client = new DefaultHttpClient();
			String command = "https://www.voice-service.example/mobile/updaterateuscredit.php";
			HttpPost httppost = new HttpPost(command);
			private final Handler handler = new Handler()
			{
				public void handleMessage(Message msg)
				{
					String aResponse = msg.getData().getString("message");

					Log.i("wicalldev", "aresponse rate us "+aResponse);

					// "No Internet" is the sentinel that run sends itself when MainActivity
					// reports no network.
					if (aResponse.equals("No Internet")){
						if(getActivity() != null){
							new ShowAlert().show("Active internet connection is not available.",getActivity());
							return;
						}
					}					
					else {
						// Any other reply is shown as the balance, so "3.50" becomes "Balance:
						// $3.50".
						credit_user.setText("Balance: $"+aResponse);
					}
				}
			};

			public void run()
			{
				// When offline with no attached activity, the code goes on to the activity check
				// below and returns silently.
				if(!MainActivity.networkStatus)
				{
					if(getActivity() != null){
						threadMsg("No Internet");
						return;
					}
				}
				if(getActivity() == null){
					return;
				}
				String subs_num=subs;
				subs_num=doencrypt.encrypt_string(subs_num);
				
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
				nameValuePairs.add(new BasicNameValuePair("comm", subs_num));
				nameValuePairs.add(new BasicNameValuePair("data", "61"));
				try {
					HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs);

					httppost.setEntity(entity);


				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				
				try {
					responseString[0] = Client.execute(httppost, responseHandler);
				} catch (ClientProtocolException e) {
					responseString[0] = "";
				} catch (IOException e) {
					// Other I/O failures show an alert only while the fragment is added; the
					// balance text is left as it was.
					if(isAdded()){
					getActivity().runOnUiThread(new Thread(new Runnable() {
						public void run(){

							new ShowAlert().show("Service not available.Please try after some time.",getActivity());

						}}));
					}
					return;
				}
				threadMsg(responseString[0]);
			}
			private void threadMsg(String msg) {

				if (msg != null && !msg.equals("")) {

					Message msgObj = handler.obtainMessage();

					Bundle b = new Bundle();

					b.putString("message", msg);

					msgObj.setData(b);

					handler.sendMessage(msgObj);
				}
			}
		});		
		t.start();

    }
}
