/*
 * A fragment that acts as a SIP dialer and in-call screen. onCreateView builds the keypad, the two
 * fullscreen call dialogs and a SIP account from shared preferences, and onStart fills the number
 * field with the country prefix for the device's network or locale. Key presses edit mDigits and
 * relabel the country, and the call key logs the number and starts the call through
 * SipServiceInteractor. Call progress arrives two ways: the sipEvents broadcast receiver, and
 * MyAppObserver callbacks posted as Messages to handleMessage. Both drive the call timer and close
 * the dialogs. onResume registers sipEvents and onDestroy unregisters it and the static
 * connectivity receiver.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.galnonix.appvaani.adapter.CountryAdapter;
import org.galnonix.appvaani.model.CountryModel;
import org.galnonix.appvaani.model.DBHelper;
import org.galnonix.appvaani.recievers.BroadcastReceiverEvent;
import org.galnonix.appvaani.sip.SipAccountData;
import org.galnonix.appvaani.sip.SipServiceInteractor;
import org.galnonix.appvaani.util.DummyContent;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * The notify methods at the bottom satisfy MyAppObserver, and each one only queues a Message on
 * the handler built in the constructor, so all screen updates from those events run in
 * handleMessage. The class-level onClick serves every keypad key and the country label.
 */
public class InCallScreen extends Fragment implements View.OnClickListener,
		Handler.Callback, MyAppObserver ,View.OnLongClickListener{
	/**
	 * Re-created on every press of the call key, just before the outgoing call is written to the
	 * call log.
	 */
	DBHelper mydb;
	/**
	 * Preference key whose value onCreateView decodes with Make_Call_Activity.xor_decrypt to get
	 * the SIP password.
	 */
	public  static final String PwdXor="pwdxorKey";
	/**
	 * Assigned only when the static mbrreceiver is registered, so every later instance shares this
	 * one connectivity filter.
	 */
	public static IntentFilter intentFilter;
	public static boolean started;
	private BroadcastReceiverEvent sipEvents;
	/**
	 * Action of the broadcast built in updateStatus, which sets the package so only this app
	 * receives it.
	 */
	public static final String MESSAGE_SENT_ACTION = "com.vaani.MESSAGE_RECEIVED_ACTION";
	final int MSG_ANSWER = 1;
	final int MSG_ANSWER_SPEAKER = 2;
	final int MSG_BACK = 3;
	final int MSG_TICK = 4;
	final int MSG_POPUP = 5;
	final int MSG_ACCEPT = 6;
	final int MSG_ACCEPT_FORCE = 7;
	final int SCREEN_OFF_TIMEOUT = 12000;

	/**
	 * Keypad view id to character. The letters 'a', 'b' and 'c' tag the backspace, contacts and
	 * call keys, which onClick handles instead of appending them. The map is static and filled
	 * again on every view creation, and putting the same ids overwrites the old entries.
	 */
	private static final HashMap<Integer, Character> mDisplayMap = new HashMap<Integer, Character>();
	/**
	 * Companion table filled next to mDisplayMap, mapping each keypad character to an integer
	 * code.
	 */
	private static final HashMap<Character, Integer> mToneMap = new HashMap<Character, Integer>();
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * Number sent to makeCall: the field text with its first character cut off.
	 */
	private String numbertocall;
	private List<CountryModel> mDrawerItems;
	public static final String MESSAGE_EXTRA = "com.vaani.MESSAGE_EXTRA";
	public static final String MESSAGE_NUMBER= "com.vaani.MESSAGE_NUMBER";

	ImageButton one_dtmf, two_dtmf, three_dtmf, four_dtmf, five_dtmf,
			six_dtmf, seven_dtmf, eight_dtmf, nine_dtmf, zero_dtmf, pound_dtmf,
			star_dtmf, dtmf_pad, dtmf_pad_back, end_active_call,
			mute_active_call, activate_speaker;

	/**
	 * Mirrors mDigits' length and is recomputed after every edit, so nothing should rely on it
	 * between edits.
	 */
	int len = 0;

	EditText mDigits;
	Dialog dialog_dtmf, dialog_incall;
	ViewGroup mInCallPanel, mMainFrame;
	ToneGenerator tg = null;
	/**
	 * The first flag is set by onStart or the country drawer and is never cleared here. The second
	 * is cleared at the start of each keypad edit and set by any prefix check that matches; if it
	 * is still false, the label shows "Unknown Country".
	 */
	boolean is_country_code_set_on_phone = false, userPutCorrectCountry;

	/**
	 * "+1" plus a three-digit code, compared with contains() against the whole field text, so it
	 * only matches when the field holds exactly five characters, e.g. "+1212". Some entries also
	 * appear in CanadaCodes or PuertoRico; the checks for those lists run later and overwrite the
	 * label, so "+1204" ends as Canada and "+1787" as Puerto Rico.
	 */
	private ArrayList<String> USACodes = new ArrayList<String>(
			Arrays.asList("+1201", "+1202", "+1203", "+1204", "+1205",
					"+1206", "+1207", "+1208", "+1209", "+1210", "+1211",
					"+1212", "+1213", "+1214", "+1215", "+1216", "+1217",
					"+1218", "+1219", "+1224", "+1225", "+1226", "+1228",
					"+1229", "+1231", "+1234", "+1236", "+1239", "+1240",
					"+1242", "+1246", "+1248", "+1250", "+1251", "+1252",
					"+1253", "+1254", "+1256", "+1260", "+1262", "+1264",
					"+1267", "+1268", "+1269", "+1270", "+1276", "+1278",
					"+1281", "+1283", "+1284", "+1289", "+1301", "+1302",
					"+1303", "+1304", "+1305", "+1306", "+1307", "+1308",
					"+1309", "+1310", "+1311", "+1312", "+1313", "+1314",
					"+1315", "+1316", "+1317", "+1318", "+1319", "+1320",
					"+1321", "+1323", "+1325", "+1330", "+1331", "+1334",
					"+1336", "+1337", "+1339", "+1340", "+1341", "+1343",
					"+1345", "+1347", "+1351", "+1352", "+1360", "+1361",
					"+1365", "+1369", "+1380", "+1385", "+1386", "+1401",
					"+1402", "+1403", "+1404", "+1405", "+1406", "+1407",
					"+1408", "+1409", "+1410", "+1411", "+1412", "+1413",
					"+1414", "+1415", "+1416", "+1417", "+1418", "+1419",
					"+1423", "+1424", "+1425", "+1430", "+1431", "+1432",
					"+1434", "+1435", "+1437", "+1438", "+1440", "+1441",
					"+1442", "+1443", "+1450", "+1456", "+1464", "+1469",
					"+1470", "+1473", "+1475", "+1478", "+1479", "+1480",
					"+1481", "+1484", "+1500", "+1501", "+1502", "+1503",
					"+1504", "+1505", "+1506", "+1507", "+1508", "+1509",
					"+1510", "+1511", "+1512", "+1513", "+1514", "+1515",
					"+1516", "+1517", "+1518", "+1519", "+1520", "+1530",
					"+1539", "+1540", "+1541", "+1548", "+1551", "+1555",
					"+1557", "+1559", "+1561", "+1562", "+1563", "+1564",
					"+1567", "+1570", "+1571", "+1573", "+1574", "+1575",
					"+1579", "+1580", "+1585", "+1586", "+1587", "+1600",
					"+1601", "+1602", "+1603", "+1604", "+1605", "+1606",
					"+1607", "+1608", "+1609", "+1610", "+1611", "+1612",
					"+1613", "+1614", "+1615", "+1616", "+1617", "+1618",
					"+1619", "+1620", "+1623", "+1626", "+1627", "+1628",
					"+1629", "+1630", "+1631", "+1636", "+1639", "+1641",
					"+1646", "+1647", "+1649", "+1650", "+1651", "+1657",
					"+1660", "+1661", "+1662", "+1664", "+1669", "+1670",
					"+1671", "+1678", "+1679", "+1681", "+1682", "+1684",
					"+1689", "+1700", "+1701", "+1702", "+1703", "+1704",
					"+1705", "+1706", "+1707", "+1708", "+1709", "+1710",
					"+1711", "+1712", "+1713", "+1714", "+1715", "+1716",
					"+1717", "+1718", "+1719", "+1720", "+1721", "+1724",
					"+1725", "+1727", "+1731", "+1732", "+1734", "+1737",
					"+1740", "+1747", "+1754", "+1757", "+1758", "+1760",
					"+1762", "+1763", "+1764", "+1765", "+1767", "+1769",
					"+1770", "+1772", "+1773", "+1774", "+1775", "+1778",
					"+1779", "+1780", "+1781", "+1782", "+1784", "+1785",
					"+1786", "+1787", "+1800", "+1801", "+1802", "+1803",
					"+1804", "+1805", "+1806", "+1807", "+1808", "+1809",
					"+1810", "+1811", "+1812", "+1813", "+1814", "+1815",
					"+1816", "+1817", "+1818", "+1819", "+1822", "+1825",
					"+1828", "+1829", "+1830", "+1831", "+1832", "+1833",
					"+1835", "+1843", "+1844", "+1845", "+1847", "+1848",
					"+1849", "+1850", "+1855", "+1856", "+1857", "+1858",
					"+1859", "+1860", "+1862", "+1863", "+1864", "+1865",
					"+1866", "+1867", "+1868", "+1869", "+1870", "+1872",
					"+1873", "+1876", "+1877", "+1878", "+1880", "+1881",
					"+1882", "+1888", "+1898", "+1900", "+1901", "+1902",
					"+1903", "+1904", "+1905", "+1906", "+1907", "+1908",
					"+1909", "+1910", "+1911", "+1912", "+1913", "+1914",
					"+1915", "+1916", "+1917", "+1918", "+1919", "+1920",
					"+1925", "+1927", "+1928", "+1931", "+1935", "+1936",
					"+1937", "+1939", "+1940", "+1941", "+1947", "+1949",
					"+1951", "+1952", "+1954", "+1956", "+1957", "+1959",
					"+1970", "+1971", "+1972", "+1973", "+1975", "+1976",
					"+1978", "+1979", "+1980", "+1984", "+1985", "+1989",
					"+1999"));

	/**
	 * Checked after USACodes in every labelling path, so its label wins for codes in both lists.
	 */
	private ArrayList<String> CanadaCodes = new ArrayList<String>(Arrays.asList(
			"+1204", "+1226", "+1236", "+1249", "+1250", "+1289", "+1306",
			"+1343", "+1365", "+1403", "+1416", "+1418", "+1431", "+1437",
			"+1438", "+1450", "+1506", "+1514", "+1519", "+1579", "+1581",
			"+1587", "+1604", "+1613", "+1639", "+1647", "+1705", "+1709",
			"+1778", "+1780", "+1807", "+1819", "+1867", "+1873", "+1902",
			"+1905"));

	/**
	 * Checked last, so "+1787" and "+1939" end up labelled Puerto Rico even though USACodes lists
	 * them too.
	 */
	private ArrayList<String> PuertoRico = new ArrayList<String>(Arrays.asList(
			"+1787", "+1939"));

	/**
	 * Toggle state for the mute, speaker and keypad buttons. dtmf_enabled is true while
	 * dialog_dtmf is shown in place of dialog_incall.
	 */
	boolean mute_enabled, speaker_enabled, dtmf_enabled;
	Handler mHandler, timerHandler;
	SlidingDrawer mDialerDrawer;

	/**
	 * startTime is the wall-clock millisecond at which the call was confirmed, and timerRunnable
	 * measures elapsed time from it.
	 */
	long time, startTime = 0;
	int call_id, oldtimeout;
	/**
	 * incall is set when a call is placed or the contact picker opens, and cleared on hang-up or
	 * disconnect; onStop reads it to decide whether to finish the activity. handlerset is true
	 * only while timerHandler exists with the timer posted, and it guards every removeCallbacks
	 * against a null timerHandler.
	 */
	boolean running, first, incall = false, handlerset = false;
	ToneGen tonegen;
	Runnable timerRunnable;
	String accountId, Subs_num = null;
	Thread t;
	AudioManager am;
	/**
	 * Last status text built by notifyRegState, e.g. "Registration successful", stored when the
	 * REG_STATE message is handled.
	 */
	private String lastRegStatus = "";
	/**
	 * Plain factory; the constructor below does all setup that needs no views.
	 */
	public static InCallScreen newInstance() {

		return new InCallScreen();

	}

	final String MyPREFERENCES = "MyPrefs";
	public static final String Username = "userKey";
	public String user_pwd;
	public static final String Sip_account = "sip_acc";
	SharedPreferences sharedpreferences;
	Boolean user_info_received = false;

	/**
	 * Static, so a single connectivity receiver is shared by all instances; onDestroy unregisters
	 * it and sets it back to null.
	 */
	public static MyBroadcastReceiver mbrreceiver;
	SensorManager sensorManager;
	Sensor proximitySensor;
	Activity publicactivity;
	TextView mCountry, callerid, answer_callerid, call_time, mStats, mCodec;
	ImageButton hangup_button, answer_button;
	ProgressDialog progressDialog;
	ArrayList<CountryModel> countries;
	private String countryCodevalue;
	private ArrayList<String> mCountryCodes;
	

	/**
	 * Runs before the fragment is attached, so it only builds handlers, the timer runnable and the
	 * broadcast listener; nothing here touches views or the activity.
	 */
	public InCallScreen() {

		// Bound to the looper of the thread that constructs the fragment. Whatever thread the
		// notify methods are called on, their messages are handled there by handleMessage.
		handler = new Handler(this);
		// Its handleMessage is empty, so any message sent to mHandler is dropped.
		this.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

			}
		};

		// Updates the call duration label every half second while a call is up
		timerRunnable = new Runnable() {
			@Override
			public void run() {
				// Worked example: 3725 s elapsed gives hours 1, minutes (62) % 60 = 2 and seconds
				// 5, shown as "1:02:05". The modulo keeps minutes below 60 once hours carry. The
				// runnable reposts itself every 500 ms until removeCallbacks stops it, so the
				// label is at most half a second behind.
				int elapsed = (int) ((System.currentTimeMillis() - startTime) / 1000);
				int minutes = (elapsed / 60) % 60;
				int hours = elapsed / 3600;
				int seconds = elapsed % 60;
				call_time.setText(String.format("%d:%02d:%02d", hours, minutes, seconds));
				timerHandler.postDelayed(this, 500);
			}
		};

		// Broadcast-based call-state listener. It is registered in onResume and unregistered in
		// onDestroy, and works alongside the MyAppObserver path in handleMessage.
		sipEvents = new BroadcastReceiverEvent() {
			@Override
			public void onCallState(String accountID, int callID, pjsip_inv_state callStateCode,
					long connectTimestamp, boolean isLocalHold, boolean isLocalMute) {
				super.onCallState(accountID, callID, callStateCode, connectTimestamp, isLocalHold, isLocalMute);
				Log.i("callscreen", "onCallState===" + accountID + "===" + callID + "====="
						+ callStateCode.swigValue() + "=====" + callStateCode + "====" + isLocalHold
						+ "====" + isLocalMute);
				// Only CALLING, CONNECTING, CONFIRMED and DISCONNECTED change the screen; any
				// other state is only logged.
				if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_CALLING) {
					call_time.setText("Calling");
				} else if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING) {
					call_time.setText("Connecting");
				} else if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
					// start the call timer
					timerHandler = new Handler();
					handlerset = true;
					// Each confirmed call gets a fresh Handler and start time, so the first tick
					// posted with zero delay shows 0:00:00.
					startTime = System.currentTimeMillis();
					timerHandler.postDelayed(timerRunnable, 0);
				} else if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
					// a mute set during the call is cleared
					((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(false);
					// When the disconnect arrives while the tone keypad is up, both dialogs are
					// closed, remaining calls are hung up and the timer is stopped and reset.
					// After that, the in-call branch below finds its dialog already closed.
					if (dialog_dtmf.isShowing()) {
						dialog_dtmf.dismiss();
						incall = false;
						try {
							SipServiceInteractor.hangUpActiveCalls(getActivity(), accountId);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog_incall.dismiss();
						if (handlerset) {
							timerHandler.removeCallbacks(timerRunnable);
							call_time.setText(String.format("0:00:00"));
						}
						handlerset = false;
					}
					// Same cleanup when the plain in-call dialog is showing; the timer label
					// resets only if a timer was running.
					if (dialog_incall.isShowing()) {
						SipServiceInteractor.hangUpActiveCalls(getActivity(), accountId);
						dialog_incall.dismiss();
						incall = false;
						dialog_incall.dismiss();
						if (handlerset) {
							timerHandler.removeCallbacks(timerRunnable);
							call_time.setText(String.format("0:00:00"));
						}
						handlerset = false;
					}
				}
			}
		};

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("callscreen", "OnAttach of Incallscreen called");
		// Kept for updateStatus, which only uses it after isAdded() confirms the fragment is
		// attached.
		publicactivity = activity;

	}

	@Override
	public void onDetach() {
		super.onDetach();

		publicactivity = null;

	}

	/**
	 * Broadcasts the status string under MESSAGE_EXTRA. Nothing is sent while the fragment is
	 * detached, because publicactivity is null then.
	 */
	private void updateStatus(String status) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(MESSAGE_SENT_ACTION);
		broadcastIntent.putExtra(MESSAGE_EXTRA, status);
		if (isAdded()) {
			broadcastIntent.setPackage(publicactivity.getPackageName());
			publicactivity.sendBroadcast(broadcastIntent);
		}

	}

	/**
	 * Three cases. With a call up and no contact picking, it returns and keeps the activity. With
	 * both contact picking and a call flag set (as the contacts key sets them), it does nothing.
	 * In every other case, including picking with no call, it finishes the host activity.
	 */
	@Override
	public void onStop() {
		Log.i("callscreen", "Incallscreen onstop called");

		if (!incall)
			Log.i("callscreen", "incall is false");
		else
			Log.i("callscreen", "incall is true");
		super.onStop();
		if (contact_btn_pressed == false && incall) {
			return;

		}
		if (contact_btn_pressed && incall) {

		}

		else {
			Log.i("callscreen", "killing incallscreen");
			getActivity().finish();

		}

	}

	/**
	 * Picks an ISO3 country. Devices without telephony use the locale; otherwise the network ISO
	 * code is upper-cased and converted, e.g. "in" becomes "IN" and then "IND", falling back to
	 * the locale when the conversion gives "". The matching country prefix is then written into
	 * the field.
	 */
	@Override
	public void onStart() {
		super.onStart();

		Log.i("callscreen", "I am in on start of incallscreen");
		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			countryCodevalue = this.getActivity().getResources()
					.getConfiguration().locale.getISO3Country();
		} else {

			countryCodevalue = tm.getNetworkCountryIso().toUpperCase();
			Locale loc = new Locale("", countryCodevalue);
			countryCodevalue = loc.getISO3Country();
			if (countryCodevalue.equals(""))
				countryCodevalue = getResources().getConfiguration().locale
						.getISO3Country();
			Log.i("callscreen", "CURRENT COUNTRY CODE IS " + countryCodevalue);

		}
		// The loop has no break, so when several entries' ISO codes contain the value, the last
		// one wins. A contact number just returned from the picker (incallactivityresult true) is
		// left in the field, while the flag and len are still updated.
		countries = DummyContent.getCountryList(getActivity());
		for (CountryModel model : countries) {

			if (model.getIsoCode() != null
					&& model.getIsoCode().contains(countryCodevalue)) {
				Log.i("pjsua", "ICS onstart settext");
				if (HomePageActivity.incallactivityresult == false)
					mDigits.setText(model.getCountryCode());
				is_country_code_set_on_phone = true;
				len = mDigits.getText().length();
				Log.i("callscreen", "len of mdigits is " + len);
				if (HomePageActivity.incallactivityresult == false)
					
					mCountry.setText(model.getCountryName() + "("
							+ model.getCountryCode() + ") >");
			}

		}
		// If no country matched and there is no picked contact, the field starts as a bare "+"
		// with the generic label.
		if (is_country_code_set_on_phone == false) {
			if (HomePageActivity.incallactivityresult == false) {

				mDigits.setText("+");
				mCountry.setText("Select Country >");
				len = mDigits.getText().length();
			}
		}

		running = true;
		// A new tone generator on every start replaces the one made in init_dtmf_listener.
		tonegen = new ToneGen();

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("callscreen", "I am in on pause of incallscreen");

	}

	/**
	 * Runs the same finish-or-keep decision as onStop by calling it directly, outside the
	 * lifecycle.
	 */
	void moveBack() {
		Log.i("callscreen", "moveback called");

		onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		// onActivityResult sets this flag before onStart runs, and it is cleared here after
		// onStart has skipped its reset, so the next start fills the prefix again.
		if (HomePageActivity.incallactivityresult == true) {
			HomePageActivity.incallactivityresult = false;
		}
		Log.i("callscreen", "I am in on resume of incallscreen");
		if (getView() == null) {
			return;
		}
		// The view must be focusable and focused for the key listener below to receive the back
		// key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Back is acted on at key release: it removes the SIP account registered in
				// onCreateView and finishes the activity, consuming the event.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						Log.i("callscreen", "Incallscreen back pressed");
						SipServiceInteractor.removeAccount(getActivity(),
								accountId);
						getActivity().finish();
						return true;

					}
				}
				return false;
			}

		});
		// Registered on every resume, while the only unregister is in onDestroy.
		sipEvents.register(getActivity());

	}

	/**
	 * Must run before onStart, which writes mDigits and mCountry. The drawer and its list are
	 * looked up in the activity's layout, not in mainFrameView, so the host activity must contain
	 * drawer_layout and list_view.
	 */
	public void initInCallScreen(LinearLayout mainFrameView) {

		mDigits = (EditText) mainFrameView.findViewById(R.id.digits);
		mCountry = (TextView) mainFrameView.findViewById(R.id.country_text);
		mDrawerLayout = (DrawerLayout) getActivity().findViewById(
				R.id.drawer_layout);
		mDrawerList = (ListView) getActivity().findViewById(R.id.list_view);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);

		prepareNavigationDrawerItems();
		mDrawerList.setAdapter(new CountryAdapter(getActivity(),
				mDrawerItems,true));
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		mCountry.setOnClickListener(this);

		// The digit and symbol keys map to the characters they type; back_btn, contact_btn and
		// dial_call get the tag letters that onClick dispatches on.
		mDisplayMap.put(R.id.one, '1');
		mDisplayMap.put(R.id.two, '2');
		mDisplayMap.put(R.id.three, '3');
		mDisplayMap.put(R.id.four, '4');
		mDisplayMap.put(R.id.five, '5');
		mDisplayMap.put(R.id.six, '6');
		mDisplayMap.put(R.id.seven, '7');
		mDisplayMap.put(R.id.eight, '8');
		mDisplayMap.put(R.id.nine, '9');
		mDisplayMap.put(R.id.zero, '0');
		mDisplayMap.put(R.id.pound, '#');
		mDisplayMap.put(R.id.star, '*');
		mDisplayMap.put(R.id.back_btn, 'a');
		mDisplayMap.put(R.id.contact_btn, 'b');
		mDisplayMap.put(R.id.dial_call, 'c');

		mToneMap.put('1', 1);
		mToneMap.put('2', 2);
		mToneMap.put('3', 3);
		mToneMap.put('4', 4);
		mToneMap.put('5', 5);
		mToneMap.put('6', 6);
		mToneMap.put('7', 7);
		mToneMap.put('8', 8);
		mToneMap.put('9', 9);
		mToneMap.put('0', 0);
		mToneMap.put('#', 11);
		mToneMap.put('*', 10);
		mToneMap.put('a', 13);
		mToneMap.put('b', 14);
		mToneMap.put('c', 15);

		// Both dialogs are fullscreen and not cancelable, so the back key cannot close them; only
		// the code below shows or dismisses them.
		dialog_incall = new Dialog(this.getActivity(),
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog_incall.setContentView(R.layout.answer_call_pad);
		dialog_incall.setCancelable(false);

		dialog_dtmf = new Dialog(this.getActivity(),
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog_dtmf.setContentView(R.layout.dtmf_key_send);
		dialog_dtmf.setCancelable(false);

		mute_active_call = (ImageButton) dialog_incall
				.findViewById(R.id.mute_call);
		activate_speaker = (ImageButton) dialog_incall
				.findViewById(R.id.speaker);
		answer_callerid = (TextView) dialog_incall.findViewById(R.id.call_num);
		call_time = (TextView) dialog_incall.findViewById(R.id.call_time);
		// The back arrow lives in the keypad dialog, while the keypad toggle, mute, speaker and
		// hang-up buttons live in the in-call dialog.
		dtmf_pad_back = (ImageButton) dialog_dtmf
				.findViewById(R.id.dtmf_pad_back);
		dtmf_pad = (ImageButton) dialog_incall.findViewById(R.id.dtmf_pad);
		end_active_call = (ImageButton) dialog_incall
				.findViewById(R.id.hangup_active_call);

		sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);

		// Wires the keypad dialog's keys, which send in-call tones rather than editing mDigits.
		init_dtmf_listener();

	

		// Every id in mDisplayMap must exist in the inflated layout, or findViewById returns null
		// and setting the listener throws.
		for (int viewId : mDisplayMap.keySet()) {

			View numberView = mainFrameView.findViewById(viewId);

			numberView.setOnClickListener(this);
			if (viewId == R.id.zero){
				// Long-pressing 0 appends '+'. Returning true consumes the long press, so the
				// normal click that would append '0' is not delivered.
				numberView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					appendDigit('+');
					len = mDigits.getText().length();
					return true ;
				}
			});
				
			}
		}

		dtmf_pad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag keeps the two dialogs exclusive: the in-call dialog is hidden while the
				// keypad dialog shows, and the back arrow reverses it.
				if (dtmf_enabled == false) {
					dialog_incall.dismiss();
					dialog_dtmf.show();
					dtmf_enabled = true;
				}

			}
		});

		dtmf_pad_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dtmf_enabled) {
					dialog_incall.show();
					dialog_dtmf.dismiss();
					dtmf_enabled = false;

				}

			}
		});

		end_active_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hangs up, closes the dialog and stops the timer. The label and handlerset are
				// left as they are, so the later disconnect callback still resets the label to
				// 0:00:00.
				incall = false;
				try {
					SipServiceInteractor.hangUpActiveCalls(getActivity(),
							accountId);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("callscreen", "incall screen end call Account is NULL");

				}
				dialog_incall.dismiss();
				if (handlerset)
					timerHandler.removeCallbacks(timerRunnable);

			}
		});

		mute_active_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AudioManager audioManager = (AudioManager) getActivity()
						.getSystemService(Context.AUDIO_SERVICE);
				// Toggles the system microphone mute and the button icon. A disconnect broadcast
				// unmutes the microphone but leaves mute_enabled and the icon;
				// reset_buttons_and_audiom resets those.
				if (!mute_enabled) {
					mute_active_call.setImageResource(R.drawable.unmute);
					mute_active_call.setBackgroundResource(R.drawable.btn_undial);
					audioManager.setMicrophoneMute(true);
					mute_enabled = true;
				} else {
					mute_active_call.setImageResource(R.drawable.mute);
					mute_active_call.setBackgroundResource(R.drawable.btn_dial);
					mute_enabled = false;
					audioManager.setMicrophoneMute(false);
				}

			}
		});
		TelephonyManager mtm=(TelephonyManager)getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		// On devices without telephony the speaker button is hidden and gets no listener.
		if (mtm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {

			activate_speaker.setVisibility(View.INVISIBLE);
		}
		else
			activate_speaker.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Both branches set MODE_RINGTONE and differ only in whether the speakerphone is
				// on and in the icon.
				if (!speaker_enabled) {
					activate_speaker.setImageResource(R.drawable.unspeaker);
					activate_speaker.setBackgroundResource(R.drawable.btn_undial);
					am = (AudioManager) getActivity().getSystemService(
							Context.AUDIO_SERVICE);

					am.setMode(AudioManager.MODE_RINGTONE);
					am.setSpeakerphoneOn(true);

					speaker_enabled = true;
				} else {

					activate_speaker.setImageResource(R.drawable.speaker);
					activate_speaker.setBackgroundResource(R.drawable.btn_dial);
					speaker_enabled = false;
					am = (AudioManager) getActivity().getSystemService(
							Context.AUDIO_SERVICE);

					am.setMode(AudioManager.MODE_RINGTONE);
					am.setSpeakerphoneOn(false);

				}

			}
		});

	}

	/**
	 * Static and shared with onStop. It is set when the contact picker opens and cleared in
	 * onActivityResult, which keeps the activity alive while the picker covers it.
	 */
	public static boolean contact_btn_pressed=false;
	String [] msg_list;

	@Override
	public void onClick(View view) {

		// Only ids in mDisplayMap take the keypad path; the country label is handled separately at
		// the end.
		int resId = view.getId();
		if (mDisplayMap.containsKey(resId)) {
		
		
    		// The values are single characters, so these contains() checks are equality tests on
    		// 'a', 'b' and 'c'.
    		if (mDisplayMap.get(resId).toString().contains("a")
    				|| mDisplayMap.get(resId).toString().contains("b")
    				|| mDisplayMap.get(resId).toString().contains("c"))
    
    		{
    
    			if (mDisplayMap.get(resId).toString().contains("a")) {
    				removeDigit();
    			}
    			if (mDisplayMap.get(resId).toString().contains("b")) {
    				contact_btn_pressed=true;
    				incall=true;
    				 // The picker result comes back to onActivityResult with request code 1999.
    				 // Setting incall first stops onStop from finishing the activity while the
    				 // picker is in front.
    				 Uri uri=Uri.parse("content://contacts");
    				 Intent intent=new Intent(Intent.ACTION_PICK, uri);
    				 intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
    				 startActivityForResult(intent,1999);
    				
    				
    				}
    			if (mDisplayMap.get(resId).toString().contains("c")) {
    				
					// Dialling is refused with an alert when MainActivity reports no network.
					if (!MainActivity.networkStatus) {
						ShowAlert alert = new ShowAlert();
						alert.show("Active internet connection is not available.",
								getActivity());
						return;
					}
				
    				numbertocall = mDigits.getText().toString();
    				// Drops the first character, whatever it is, e.g. "+919876543210" becomes
    				// "919876543210". A field holding only "+" gives "" and the call is abandoned
    				// below.
    				numbertocall = numbertocall.length() > 0 ? numbertocall.substring(1) : "";
					int len=numbertocall.length();
    				if (len == 0)
    					return;
    
    				 answer_callerid = (TextView)
						 dialog_incall.findViewById(R.id.call_num);
    				 call_time=(TextView)dialog_incall.findViewById(R.id.call_time);
					 answer_callerid.setText(numbertocall);
					
					 Date date= new Date();
					 
					// The call is logged before it is placed. Numbers not starting with "0" are
					// stored with the '+' put back; numbers starting with "0" are stored as they
					// are.
					mydb = new DBHelper(getActivity());
					SQLiteDatabase mdb=mydb.getWritableDatabase();
					
					if(!numbertocall.startsWith("0"))
				   {
				   mydb.insertContact("+"+numbertocall, (new Timestamp(date.getTime()).toString()),"Outgoing","Paid"); 
				   
				   }
				   else
				   {
				   mydb.insertContact(numbertocall, (new Timestamp(date.getTime()).toString()),"Outgoing","Paid"); 
				  
				   }
					
    				 // The dialog is shown even when a call is already flagged, but makeCall only
    				 // runs when incall is false, so pressing the call key again does not start a
    				 // second call.
    				 dialog_incall.show();
    				
    				 if (incall == false) {
    					 SipServiceInteractor.makeCall(getActivity(), accountId,
								 numbertocall);
    					 incall = true;
    					 
    				 }
    				 
    
    			}
    
    		}
    
    		else
    
    		{
    
    			appendDigit(mDisplayMap.get(resId));
    
    		}
    
    		// Every mapped key plays its tone except the call key, including the backspace and
    		// contacts tags 'a' and 'b'.
    		len = mDigits.getText().length();
    		if (!mDisplayMap.get(resId).toString().contains("c"))
    
    			tonegen.genTone(mDisplayMap.get(resId));
		}

		if (tg != null)

			tg.release();

		// The country label is not in mDisplayMap, so this is its only handling: it opens the
		// country drawer.
		if (resId == R.id.country_text)

			mDrawerLayout.openDrawer(mDrawerList);

	}

	/**
	 * Appends one character and relabels the country while the field is shorter than 6 characters.
	 * The checks run in order and later matches overwrite earlier ones: the general list (skipped
	 * for any "+1" prefix), then "+44", "+1" and the exact NANP lists. For example, "+1787"
	 * becomes United States, stays United States for USACodes, and ends as Puerto Rico.
	 */
	void appendDigit(char num) {

		Log.i("pjsua", "append text");
		Editable digits = mDigits.getText();

		digits.append(num);

		userPutCorrectCountry = false;

		if (mDigits.getText().length() < 6) {
		
			String digitcontents=mDigits.getText().toString();
			if(digitcontents.equals("+1") || digitcontents.startsWith("+1") )
				;
			else
			for (CountryModel model : countries) {
			
				// Prefix match in list order, stopping at the first hit. "+358" matches the first
				// entry with that code, while "+35" matches none, because the field must start
				// with the whole code.
				if (digitcontents.startsWith(model.getCountryCode()))

				{

					mCountry.setText(model.getCountryName() + "("
							+ model.getCountryCode() + ") >");
					userPutCorrectCountry = true;

					break;

				}

			}

		

			if (digitcontents.startsWith("+44")) {

				mCountry.setText("United Kingdom(+44) >");
				userPutCorrectCountry = true;

			}
			if (digitcontents.startsWith("+1")) {

				mCountry.setText("United States(+1) >");
				userPutCorrectCountry = true;

			}
			if (USACodes.contains(digitcontents)) {
				mCountry.setText("United States(+1) >");
				userPutCorrectCountry = true;
			}

			if (CanadaCodes.contains(digitcontents)) {
				mCountry.setText("Canada(+1) >");
				userPutCorrectCountry = true;

			}

			if (PuertoRico.contains(digitcontents)) {

				mCountry.setText("Puerto Rico(+1) >");
				userPutCorrectCountry = true;

			}
			
			if (userPutCorrectCountry == false)

				mCountry.setText("Unknown Country >");

		}

		len = mDigits.getText().length();

	}

	/**
	 * Deletes the last character and relabels the country the same way appendDigit does; an empty
	 * field is left untouched. Deleting down to "" matches nothing and shows "Unknown Country".
	 */
	void removeDigit() {
		Editable digits;
		len = mDigits.getText().length();

		len = mDigits.getText().length();

		if (len > 0) {

			digits = mDigits.getText();

			digits.delete(len - 1, len);

			userPutCorrectCountry = false;

			// Code to let Country Codes appear when user types in edittext

			if (mDigits.getText().length() < 6) {
				String digitcontents = mDigits.getText().toString();
				if(digitcontents.equals("+1") || digitcontents.startsWith("+1"))
				;
				else
				for (CountryModel model : countries) {

					if (digitcontents.startsWith(model.getCountryCode()))

					{

						mCountry.setText(model.getCountryName() + "("
								+ model.getCountryCode() + ") >");
						userPutCorrectCountry = true;

						break;

					}

				}

			

				if (digitcontents.startsWith("+44")) {

					mCountry.setText("United Kingdom(+44) >");
					userPutCorrectCountry = true;

				}
				if (digitcontents.startsWith("+1")) {

					mCountry.setText("United States(+1) >");
					userPutCorrectCountry = true;

				}
				if (USACodes.contains(digitcontents)) {
					mCountry.setText("United States(+1) >");
					userPutCorrectCountry = true;
				}

				if (CanadaCodes.contains(digitcontents)) {
					mCountry.setText("Canada(+1) >");
					userPutCorrectCountry = true;
				}

				if (PuertoRico.contains(digitcontents)) {

					mCountry.setText("Puerto Rico(+1) >");
					userPutCorrectCountry = true;
				}
				
				if (userPutCorrectCountry == false)

					mCountry.setText("Unknown Country >");
			}

			len = mDigits.getText().length();

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("pjsua", "ICS oncreate");
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The dialer layout is inflated into a fresh LinearLayout, which becomes the fragment's
		// view.
		LinearLayout mainFrameView = new LinearLayout(getActivity());
		inflater.inflate(R.layout.dtmf_twelve_key_dialer, mainFrameView, true);
		initInCallScreen(mainFrameView);
		Log.i("pjsua", "ICS oncreate view");
		// Keeps the screen on while this fragment exists; onDestroy clears the flag.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		String[] contents = new String[2];
		if (getActivity() != null) {
			sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,
					Context.MODE_PRIVATE);
			contents[0] = "uri";
			contents[1] = "status";
			// mbrreceiver is static, so only the first instance registers it, with the
			// connectivity filter. onDestroy unregisters and clears it, so the next instance registers again.
			if (mbrreceiver == null) {
				mbrreceiver = new MyBroadcastReceiver();

				intentFilter = new IntentFilter(
						ConnectivityManager.CONNECTIVITY_ACTION);
				getActivity().registerReceiver(mbrreceiver, intentFilter);
			}
			// The stored password is decoded with the key literal given here, and the result
			// becomes the account password below.
			user_pwd =Make_Call_Activity.xor_decrypt(sharedpreferences.getString(PwdXor,""),"XOR_KEY_PLACEHOLDER");
			String user = sharedpreferences.getString(Username, "");
			// The address is built as name@name and then cut back at the first '@', so it always
			// ends up equal to the stored username, e.g. "u100" gives "u100@u100" and then "u100".
			String sipAddress = sharedpreferences.getString(Username, "") + "@";
			String host = sharedpreferences.getString(Username, "");
			sipAddress = sipAddress + host;

			if (sipAddress.contains("@")) {
				sipAddress = sipAddress.substring(0, sipAddress.indexOf('@'));

			}

			user = user_pwd;

			// Digest authentication against a fixed host and realm on port 5060, with TCP turned
			// off. The stored username serves as both account name and user.
			SipAccountData data = new SipAccountData();
			data.setAccountName(sharedpreferences.getString(Username, ""));
			data.setAuthenticationType("digest");
			data.setHost("sip-server.example");
			data.setUsername(sharedpreferences.getString(Username, ""));
			data.setPassword(user);
			data.setRealm("sip-server.example");
			data.setPort(5060);
			data.setTcpTransport(false);
			
			
			// The id returned by setAccount is kept both in CallPhoneDrawer and here, and every
			// later call, hang-up, DTMF and removeAccount uses it.
			CallPhoneDrawer.accountId = SipServiceInteractor.setAccount(getActivity(),
					data);
			accountId = CallPhoneDrawer.accountId;

		}

		return mainFrameView;
	}
	
	  /**
	   * Choosing a country replaces the whole field with its code, so any digits already typed are
	   * lost, and it marks the prefix as set.
	   */
	  private class DrawerItemClickListener implements ListView.OnItemClickListener {
	   
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	  Log.i("callscreen","Item selected is "+mDrawerItems.get(position).getCountryName()+" "+mDrawerItems.get(position).getCountryCode());
	        	mDigits.setText("");
	        	mDigits.setText(mDrawerItems.get(position).getCountryCode()); 
	        	is_country_code_set_on_phone = true;
	            len =  mDigits.getText().length();
	            mCountry.setText(mDrawerItems.get(position).getCountryName() + "("+mDrawerItems.get(position).getCountryCode()+") >");
	            mDrawerLayout.closeDrawer(mDrawerList);
	        }
	    }

	/**
	 * Builds the fixed list shown in the country drawer, with index, dial code, name and ISO3
	 * code. Prefix detection while typing uses the separate countries list from DummyContent.
	 * Several entries share a code, e.g. "+1" for Canada, Puerto Rico and United States, or "+44"
	 * for four territories.
	 */
	private void prepareNavigationDrawerItems() {
		mDrawerItems = new ArrayList<CountryModel>();
		mDrawerItems.add(new CountryModel(0, "+93", "Afghanistan", "AFG"));
		mDrawerItems.add(new CountryModel(1, "+358", "Aland Islands", "ALA"));
		mDrawerItems.add(new CountryModel(2, "+355", "Albania", "ALB"));
		mDrawerItems.add(new CountryModel(3, "+213", "Algeria", "DZA"));
		mDrawerItems.add(new CountryModel(4, "+1684", "American Samoa", "ASM"));
		mDrawerItems.add(new CountryModel(5, "+376", "Andorra", "AND"));
		mDrawerItems.add(new CountryModel(6, "+244", "Angola", "AGO"));
		mDrawerItems.add(new CountryModel(7, "+1264", "Anguilla", "AIA"));
		mDrawerItems.add(new CountryModel(8, "+672", "Antarctica", "ATA"));
		mDrawerItems.add(new CountryModel(9, "+1268", "Antigua and Barbuda",
				"ATG"));
		mDrawerItems.add(new CountryModel(10, "+54", "Argentina", "ARG"));
		mDrawerItems.add(new CountryModel(11, "+374", "Armenia", "ARM"));
		mDrawerItems.add(new CountryModel(12, "+297", "Aruba", "ABW"));
		mDrawerItems.add(new CountryModel(13, "+61", "Australia", "AUS"));
		mDrawerItems.add(new CountryModel(14, "+43", "Austria", "AUT"));
		mDrawerItems.add(new CountryModel(15, "+994", "Azerbaijan", "AZE"));
		mDrawerItems.add(new CountryModel(16, "+1242", "Bahamas", "BHS"));
		mDrawerItems.add(new CountryModel(17, "+973", "Bahrain", "BHR"));
		mDrawerItems.add(new CountryModel(18, "+880", "Bangladesh", "BGD"));
		mDrawerItems.add(new CountryModel(19, "+1246", "Barbados", "BRB"));
		mDrawerItems.add(new CountryModel(20, "+375", "Belarus", "BLR"));
		mDrawerItems.add(new CountryModel(21, "+32", "Belgium", "BEL"));
		mDrawerItems.add(new CountryModel(22, "+501", "Belize", "BLZ"));
		mDrawerItems.add(new CountryModel(23, "+229", "Benin", "BEN"));
		mDrawerItems.add(new CountryModel(24, "+1441", "Bermuda", "BMU"));
		mDrawerItems.add(new CountryModel(25, "+975", "Bhutan", "BTN"));
		mDrawerItems.add(new CountryModel(26, "+591", "Bolivia", "BOL"));
		mDrawerItems
				.add(new CountryModel(27, "+599", "Bonaire", "BES"));
		mDrawerItems.add(new CountryModel(28, "+387", "Bosnia and Herzegovina",
				"BIH"));
		mDrawerItems.add(new CountryModel(29, "+267", "Botswana", "BWA"));
		mDrawerItems.add(new CountryModel(30, "+47", "Bouvet Island", "BVT"));
		mDrawerItems.add(new CountryModel(31, "+55", "Brazil", "BRA"));
		mDrawerItems.add(new CountryModel(32, "+246",
				"British Indian Ocean Territory", "IOT"));
		mDrawerItems.add(new CountryModel(33, "+1284", "British Virgin Islands",
				"VGB"));
		mDrawerItems.add(new CountryModel(34, "+673", "Brunei Darussalam",
				"BRN"));
		mDrawerItems.add(new CountryModel(35, "+359", "Bulgaria", "BGR"));
		mDrawerItems.add(new CountryModel(36, "+226", "Burkina Faso", "BFA"));
		mDrawerItems.add(new CountryModel(37, "+257", "Burundi", "BDI"));
		mDrawerItems.add(new CountryModel(38, "+225", "C\u00c3\u00b4te d'Ivoire", "CIV"));
		mDrawerItems.add(new CountryModel(39, "+855", "Cambodia", "KHM"));
		mDrawerItems.add(new CountryModel(40, "+237", "Cameroon", "CMR"));
		mDrawerItems.add(new CountryModel(41, "+1", "Canada", "CAN"));
		mDrawerItems.add(new CountryModel(42, "+238", "Cape Verde", "CPV"));
		mDrawerItems.add(new CountryModel(43, "+1345", "Cayman Islands", "CYM"));
		mDrawerItems.add(new CountryModel(44, "+236",
				"Central African Republic", "CAF"));
		mDrawerItems.add(new CountryModel(45, "+235", "Chad", "TCD"));
		mDrawerItems.add(new CountryModel(46, "+56", "Chile", "CHL"));
		mDrawerItems.add(new CountryModel(47, "+86", "China", "CHN"));
		mDrawerItems.add(new CountryModel(48, "+61", "Christmas Island", "CXR"));
		mDrawerItems.add(new CountryModel(49, "+61", "Cocos (Keeling) Islands",
				"CCK"));
		mDrawerItems.add(new CountryModel(50, "+57", "Colombia", "COL"));
		mDrawerItems.add(new CountryModel(51, "+269", "Comoros", "COM"));
		mDrawerItems.add(new CountryModel(52, "+242", "Congo", "COG"));
		mDrawerItems.add(new CountryModel(53, "+682", "Cook Islands", "COK"));
		mDrawerItems.add(new CountryModel(54, "+506", "Costa Rica", "CRI"));
		mDrawerItems.add(new CountryModel(55, "+385", "Croatia", "HRV"));
		mDrawerItems.add(new CountryModel(56, "+53", "Cuba", "CUB"));
		mDrawerItems
				.add(new CountryModel(57, "+599", "Cura\u00c3\u00a7ao", "CUW"));
		mDrawerItems.add(new CountryModel(58, "+357", "Cyprus", "CYP"));
		mDrawerItems.add(new CountryModel(59, "+420", "Czech Republic", "CZE"));
		mDrawerItems.add(new CountryModel(60, "+243",
				"Democratic Republic of the Congo", "COD"));
		mDrawerItems.add(new CountryModel(61, "+45", "Denmark", "DNK"));
		mDrawerItems.add(new CountryModel(62, "+253", "Djibouti", "DJI"));
		mDrawerItems.add(new CountryModel(63, "+1767", "Dominica", "DMA"));
		mDrawerItems.add(new CountryModel(64, "+1809", "Dominican Republic",
				"DOM"));
		mDrawerItems.add(new CountryModel(65, "+593", "Ecuador", "ECU"));
		mDrawerItems.add(new CountryModel(66, "+20", "Egypt", "EGY"));
		mDrawerItems.add(new CountryModel(67, "+503", "El Salvador", "SLV"));
		mDrawerItems.add(new CountryModel(68, "+240", "Equatorial Guinea",
				"GNQ"));
		mDrawerItems.add(new CountryModel(69, "+291", "Eritrea", "ERI"));
		mDrawerItems.add(new CountryModel(70, "+372", "Estonia", "EST"));
		mDrawerItems.add(new CountryModel(71, "+251", "Ethiopia", "ETH"));
		mDrawerItems.add(new CountryModel(72, "+500",
				"Falkland Islands (Malvinas)", "FLK"));
		mDrawerItems.add(new CountryModel(73, "+298", "Faroe Islands", "FRO"));
		mDrawerItems.add(new CountryModel(74, "+679", "Fiji", "FJI"));
		mDrawerItems.add(new CountryModel(75, "+358", "Finland", "FIN"));
		mDrawerItems.add(new CountryModel(76, "+33", "France", "FRA"));
		mDrawerItems.add(new CountryModel(77, "+594", "French Guiana", "GUF"));
		mDrawerItems.add(new CountryModel(78, "+689", "French Polynesia", "PYF"));
		mDrawerItems.add(new CountryModel(79, "+262",
				"French Southern Territories", "ATF"));
		mDrawerItems.add(new CountryModel(80, "+241", "Gabon", "GAB"));
		mDrawerItems.add(new CountryModel(81, "+220", "Gambia", "GMB"));
		mDrawerItems.add(new CountryModel(82, "+995", "Georgia", "GEO"));
		mDrawerItems.add(new CountryModel(83, "+49", "Germany", "DEU"));
		mDrawerItems.add(new CountryModel(84, "+233", "Ghana", "GHA"));
		mDrawerItems.add(new CountryModel(85, "+350", "Gibraltar", "GIB"));
		mDrawerItems.add(new CountryModel(86, "+30", "Greece", "GRC"));
		mDrawerItems.add(new CountryModel(87, "+299", "Greenland", "GRL"));
		mDrawerItems.add(new CountryModel(88, "+1473", "Grenada", "GRD"));
		mDrawerItems.add(new CountryModel(89, "+590", "Guadeloupe", "GLP"));
		mDrawerItems.add(new CountryModel(90, "+1671", "Guam", "GUM"));
		mDrawerItems.add(new CountryModel(91, "+502", "Guatemala", "GTM"));
		mDrawerItems.add(new CountryModel(92, "+44", "Guernsey", "GGY"));
		mDrawerItems.add(new CountryModel(93, "+224", "Guinea", "GIN"));
		mDrawerItems.add(new CountryModel(94, "+245", "GuineaBissau", "GNB"));
		mDrawerItems.add(new CountryModel(95, "+592", "Guyana", "GUY"));
		mDrawerItems.add(new CountryModel(96, "+509", "Haiti", "HTI"));
		mDrawerItems.add(new CountryModel(97, "+672",
				"Heard Island and McDonald Mcdonald Islands", "HMD"));
		mDrawerItems.add(new CountryModel(98, "+379",
				"Holy See (Vatican City State)", "VAT"));
		mDrawerItems.add(new CountryModel(99, "+504", "Honduras", "HND"));
		mDrawerItems.add(new CountryModel(100, "+852", "Hong Kong", "HKG"));
		mDrawerItems.add(new CountryModel(101, "+36", "Hungary", "HUN"));
		mDrawerItems.add(new CountryModel(102, "+354", "Iceland", "ISL"));

		mDrawerItems.add(new CountryModel(103, "+91", "India", "IND"));
		mDrawerItems.add(new CountryModel(104, "+62", "Indonesia", "IDN"));
		mDrawerItems.add(new CountryModel(105, "+98", "Iran", "IRN"));
		mDrawerItems.add(new CountryModel(106, "+964", "Iraq", "IRQ"));
		mDrawerItems.add(new CountryModel(107, "+353", "Ireland", "IRL"));
		mDrawerItems.add(new CountryModel(108, "+44", "Isle of Man", "IMN"));
		mDrawerItems.add(new CountryModel(109, "+972", "Israel", "ISR"));
		mDrawerItems.add(new CountryModel(110, "+39", "Italy", "ITA"));
		mDrawerItems.add(new CountryModel(111, "+1876", "Jamaica", "JAM"));
		mDrawerItems.add(new CountryModel(112, "+81", "Japan", "JPN"));
		mDrawerItems.add(new CountryModel(113, "+44", "Jersey", "JEY"));
		mDrawerItems.add(new CountryModel(114, "+962", "Jordan", "JOR"));
		mDrawerItems.add(new CountryModel(115, "+7", "Kazakhstan", "KAZ"));
		mDrawerItems.add(new CountryModel(116, "+254", "Kenya", "KEN"));
		mDrawerItems.add(new CountryModel(117, "+686", "Kiribati", "KIR"));
		mDrawerItems.add(new CountryModel(118, "+850", "Korea", "PRK"));
		mDrawerItems.add(new CountryModel(119, "+82", "Korea", "KOR"));
		mDrawerItems.add(new CountryModel(120, "+965", "Kuwait", "KWT"));
		mDrawerItems.add(new CountryModel(121, "+996", "Kyrgyzstan", "KGZ"));
		mDrawerItems.add(new CountryModel(122, "+856",
				"Lao People's Democratic Republic", "LAO"));
		mDrawerItems.add(new CountryModel(123, "+371", "Latvia", "LVA"));
		mDrawerItems.add(new CountryModel(124, "+961", "Lebanon", "LBN"));
		mDrawerItems.add(new CountryModel(125, "+266", "Lesotho", "LSO"));
		mDrawerItems.add(new CountryModel(126, "+231", "Liberia", "LBR"));
		mDrawerItems.add(new CountryModel(127, "+218", "Libya", "LBY"));
		mDrawerItems.add(new CountryModel(128, "+423", "Liechtenstein", "LIE"));
		mDrawerItems.add(new CountryModel(129, "+370", "Lithuania", "LTU"));
		mDrawerItems.add(new CountryModel(130, "+352", "Luxembourg", "LUX"));
		mDrawerItems.add(new CountryModel(131, "+853", "Macao", "MAC"));
		mDrawerItems.add(new CountryModel(132, "+389", "Macedonia", "MKD"));
		mDrawerItems.add(new CountryModel(133, "+261", "Madagascar", "MDG"));
		mDrawerItems.add(new CountryModel(134, "+265", "Malawi", "MWI"));
		mDrawerItems.add(new CountryModel(135, "+60", "Malaysia", "MYS"));
		mDrawerItems.add(new CountryModel(136, "+960", "Maldives", "MDV"));
		mDrawerItems.add(new CountryModel(137, "+223", "Mali", "MLI"));
		mDrawerItems.add(new CountryModel(138, "+356", "Malta", "MLT"));
		mDrawerItems.add(new CountryModel(139, "+692", "Marshall Islands",
				"MHL"));
		mDrawerItems.add(new CountryModel(140, "+596", "Martinique", "MTQ"));
		mDrawerItems.add(new CountryModel(141, "+222", "Mauritania", "MRT"));
		mDrawerItems.add(new CountryModel(142, "+230", "Mauritius", "MUS"));
		mDrawerItems.add(new CountryModel(143, "+262", "Mayotte", "MYT"));
		mDrawerItems.add(new CountryModel(144, "+52", "Mexico", "MEX"));
		mDrawerItems.add(new CountryModel(145, "+691", "Micronesia", "FSM"));
		mDrawerItems.add(new CountryModel(146, "+373", "Moldova", "MDA"));
		mDrawerItems.add(new CountryModel(147, "+377", "Monaco", "MCO"));
		mDrawerItems.add(new CountryModel(148, "+976", "Mongolia", "MNG"));
		mDrawerItems.add(new CountryModel(149, "+382", "Montenegro", "MNE"));
		mDrawerItems.add(new CountryModel(150, "+1664", "Montserrat", "MSR"));
		mDrawerItems.add(new CountryModel(151, "+212", "Morocco", "MAR"));
		mDrawerItems.add(new CountryModel(152, "+258", "Mozambique", "MOZ"));
		mDrawerItems.add(new CountryModel(153, "+95", "Myanmar", "MMR"));
		mDrawerItems.add(new CountryModel(154, "+264", "Namibia", "NAM"));
		mDrawerItems.add(new CountryModel(155, "+674", "Nauru", "NRU"));
		mDrawerItems.add(new CountryModel(156, "+977", "Nepal", "NPL"));
		mDrawerItems.add(new CountryModel(157, "+31", "Netherlands", "NLD"));
		mDrawerItems.add(new CountryModel(158, "+687", "New Caledonia", "NCL"));
		mDrawerItems.add(new CountryModel(159, "+64", "New Zealand", "NZL"));
		mDrawerItems.add(new CountryModel(160, "+505", "Nicaragua", "NIC"));
		mDrawerItems.add(new CountryModel(161, "+227", "Niger", "NER"));
		mDrawerItems.add(new CountryModel(162, "+234", "Nigeria", "NGA"));
		mDrawerItems.add(new CountryModel(163, "+683", "Niue", "NIU"));
		mDrawerItems.add(new CountryModel(164, "+672", "Norfolk Island", "NFK"));
		mDrawerItems.add(new CountryModel(165, "+1670",
				"Northern Mariana Islands", "MNP"));
		mDrawerItems.add(new CountryModel(166, "+47", "Norway", "NOR"));
		mDrawerItems.add(new CountryModel(167, "+968", "Oman", "OMN"));
		mDrawerItems.add(new CountryModel(168, "+92", "Pakistan", "PAK"));
		mDrawerItems.add(new CountryModel(169, "+680", "Palau", "PLW"));
		mDrawerItems.add(new CountryModel(170, "+970", "Palestine", "PSE"));
		mDrawerItems.add(new CountryModel(171, "+507", "Panama", "PAN"));
		mDrawerItems.add(new CountryModel(172, "+675", "Papua New Guinea",
				"PNG"));
		mDrawerItems.add(new CountryModel(173, "+595", "Paraguay", "PRY"));
		mDrawerItems.add(new CountryModel(174, "+51", "Peru", "PER"));
		mDrawerItems.add(new CountryModel(175, "+63", "Philippines", "PHL"));
		mDrawerItems.add(new CountryModel(176, "+870", "Pitcairn", "PCN"));
		mDrawerItems.add(new CountryModel(177, "+48", "Poland", "POL"));
		mDrawerItems.add(new CountryModel(178, "+351", "Portugal", "PRT"));
		mDrawerItems.add(new CountryModel(179, "+1", "Puerto Rico", "PRI"));
		mDrawerItems.add(new CountryModel(180, "+974", "Qatar", "QAT"));
		mDrawerItems.add(new CountryModel(181, "+262", "Reunion", "REU"));
		mDrawerItems.add(new CountryModel(182, "+40", "Romania", "ROU"));
		mDrawerItems.add(new CountryModel(183, "+7", "Russian Federation",
				"RUS"));
		mDrawerItems.add(new CountryModel(184, "+250", "Rwanda", "RWA"));
		mDrawerItems
				.add(new CountryModel(185, "+590", "Saint Barthalemy", "BLM"));
		mDrawerItems.add(new CountryModel(186, "+290", "Saint Helena", "SHN"));
		mDrawerItems.add(new CountryModel(187, "+1869",
				"Saint Kitts and Nevis", "KNA"));
		mDrawerItems.add(new CountryModel(188, "+1758", "Saint Lucia", "LCA"));
		mDrawerItems.add(new CountryModel(189, "+590",
				"Saint Martin (French part)", "MAF"));
		mDrawerItems
				.add(new CountryModel(190, "+508", "Saint Pierre and Miquelon", "SPM"));
		mDrawerItems.add(new CountryModel(191, "+1784",
				"Saint Vincent and the Grenadines", "VCT"));
		mDrawerItems.add(new CountryModel(192, "+685", "Samoa", "WSM"));
		mDrawerItems.add(new CountryModel(193, "+378", "San Marino", "SMR"));
		mDrawerItems.add(new CountryModel(194, "+239", "Sao Tome and Principe",
				"STP"));
		mDrawerItems.add(new CountryModel(195, "+966", "Saudi Arabia", "SAU"));
		mDrawerItems.add(new CountryModel(196, "+221", "Senegal", "SEN"));
		mDrawerItems.add(new CountryModel(197, "+381", "Serbia", "SRB"));
		mDrawerItems.add(new CountryModel(198, "+248", "Seychelles", "SYC"));
		mDrawerItems.add(new CountryModel(199, "+232", "Sierra Leone", "SLE"));
		mDrawerItems.add(new CountryModel(200, "+65", "Singapore", "SGP"));
		mDrawerItems.add(new CountryModel(201, "+1721",
				"Sint Maarten (Dutch part)", "SXM"));
		mDrawerItems.add(new CountryModel(202, "+421", "Slovakia", "SVK"));
		mDrawerItems.add(new CountryModel(203, "+386", "Slovenia", "SVN"));
		mDrawerItems.add(new CountryModel(204, "+677", "Solomon Islands", "SLB"));
		mDrawerItems.add(new CountryModel(205, "+252", "Somalia", "SOM"));
		mDrawerItems.add(new CountryModel(206, "+27", "South Africa", "ZAF"));
		mDrawerItems.add(new CountryModel(207, "+500",
				"South Georgia and the South Sandwich Islands", "SGS"));
		mDrawerItems.add(new CountryModel(208, "+211", "South Sudan", "SSD"));
		mDrawerItems.add(new CountryModel(209, "+34", "Spain", "ESP"));
		mDrawerItems.add(new CountryModel(210, "+94", "Sri Lanka", "LKA"));
		mDrawerItems.add(new CountryModel(211, "+249", "Sudan", "SDN"));
		mDrawerItems.add(new CountryModel(212, "+597", "Suriname", "SUR"));
		mDrawerItems.add(new CountryModel(213, "+47", "Svalbard and Jan Mayen",
				"SJM"));
		mDrawerItems.add(new CountryModel(214, "+268", "Swaziland", "SWZ"));
		mDrawerItems.add(new CountryModel(215, "+46", "Sweden", "SWE"));
		mDrawerItems.add(new CountryModel(216, "+41", "Switzerland", "CHE"));
		mDrawerItems.add(new CountryModel(217, "+963", "Syrian Arab Republic",
				"SYR"));
		mDrawerItems.add(new CountryModel(218, "+886", "Taiwan", "TWN"));
		mDrawerItems.add(new CountryModel(219, "+992", "Tajikistan", "TJK"));
		mDrawerItems.add(new CountryModel(220, "+66", "Thailand", "THA"));
		mDrawerItems.add(new CountryModel(221, "+670", "TimorLeste", "TLS"));
		mDrawerItems.add(new CountryModel(222, "+228", "Togo", "TGO"));
		mDrawerItems.add(new CountryModel(223, "+690", "Tokelau", "TKL"));
		mDrawerItems.add(new CountryModel(224, "+676", "Tonga", "TON"));
		mDrawerItems
				.add(new CountryModel(225, "+1868", "Trinidad and Tobago", "TTO"));
		mDrawerItems.add(new CountryModel(226, "+216", "Tunisia", "TUN"));
		mDrawerItems.add(new CountryModel(227, "+90", "Turkey", "TUR"));
		mDrawerItems.add(new CountryModel(228, "+993", "Turkmenistan", "TKM"));
		mDrawerItems
				.add(new CountryModel(229, "+1649", "Turks and Caicos Islands", "TCA"));
		mDrawerItems.add(new CountryModel(230, "+688", "Tuvalu", "TUV"));
		mDrawerItems.add(new CountryModel(231, "+256", "Uganda", "UGA"));
		mDrawerItems.add(new CountryModel(232, "+380", "Ukraine", "UKR"));
		mDrawerItems.add(new CountryModel(233, "+971", "United Arab Emirates",
				"ARE"));
		mDrawerItems
				.add(new CountryModel(234, "+44", "United Kingdom", "GBR"));
		mDrawerItems.add(new CountryModel(235, "+255",
				"United Republic of Tanzania", "TZA"));
		mDrawerItems.add(new CountryModel(236, "+1", "United States", "USA"));
		mDrawerItems.add(new CountryModel(237, "+598", "Uruguay", "URY"));
		mDrawerItems.add(new CountryModel(238, "+1340", "US Virgin Islands",
				"VIR"));
		mDrawerItems.add(new CountryModel(239, "+998", "Uzbekistan", "UZB"));
		mDrawerItems.add(new CountryModel(240, "+678", "Vanuatu", "VUT"));
		mDrawerItems.add(new CountryModel(241, "+58", "Venezuela", "VEN"));
		mDrawerItems.add(new CountryModel(242, "+84", "Viet Nam", "VNM"));
		mDrawerItems.add(new CountryModel(243, "+681", "Wallis and Futuna",
				"WLF"));
		mDrawerItems.add(new CountryModel(244, "+212", "Western Sahara", "ESH"));
		mDrawerItems.add(new CountryModel(245, "+967", "Yemen", "YEM"));
		mDrawerItems.add(new CountryModel(246, "+260", "Zambia", "ZMB"));
		mDrawerItems.add(new CountryModel(247, "+263", "Zimbabwe", "ZWE"));

	}
	@Override
	public void onActivityResult(int reqCode,int resCode,Intent data)
	{
		
        Log.i("callscreen","onactivity result incallscreen");
		// Both flags are cleared for any request, so the next onStop will again finish the
		// activity when no call is up.
		contact_btn_pressed=false;
		incall=false;
		if(reqCode==1999)
		{
		String phone;
		// A cancelled pick can return null data, which leaves the field unchanged.
		if (data == null) {
            return;
        }
		else
		{
			Uri uri = data.getData();
			 String[] projection = {
					 	ContactsContract.CommonDataKinds.Phone.NUMBER,
			            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
			        };
			 HomePageActivity.incallactivityresult = true;
			 // Any other result code leaves the field as it was, but the flag above still stops
			 // onStart from resetting it.
			 if(resCode==Activity.RESULT_OK)
			 {
				 // Reads the number column of the first row and strips all whitespace, e.g. "098
				 // 765 43210" becomes "09876543210".
				 Cursor cursor =getActivity().getContentResolver().query(uri,projection,null,null,null);
				 cursor.moveToFirst();
			        int	numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			        phone = cursor.getString(numberColumnIndex).replaceAll("\\s+","");
			        Log.i("callscreen","Returned number is "+phone );
			        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(
							Context.TELEPHONY_SERVICE);
			  		// Works out the country the same way onStart does; this local shadows the
			  		// countryCodevalue field.
			  		String num_country_code = "",countryCodevalue;
			        if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
						countryCodevalue = getActivity().getResources()
								.getConfiguration().locale.getISO3Country();
                        Log.i("callscreen","ICS CURRENT COUNTRY CODE IS " + countryCodevalue);

					} else {

						countryCodevalue = tm.getNetworkCountryIso().toUpperCase();
						Locale loc = new Locale("", countryCodevalue);
						countryCodevalue = loc.getISO3Country();
						if (countryCodevalue.equals(""))
							countryCodevalue = getResources().getConfiguration().locale
									.getISO3Country();
						Log.i("callscreen","ICS CURRENT COUNTRY CODE IS " + countryCodevalue);
					}
			        // Normalises to "+" form: "00441234" becomes "+441234". A leading single "0"
			        // is replaced by the local prefix, e.g. "09876543210" with IND becomes
			        // "+919876543210", and any other number gets the prefix in front. With no
			        // matching country, the number keeps no '+' and the field is left unchanged.
			        if(phone.startsWith("00"))
			        {
			        	phone="+"+phone.substring(2);
			        	Log.i("callscreen", "00 phone actual phone "+phone);
			      
			        }
			        else if(phone.startsWith("+"))
			        {
                        Log.i("callscreen", "+ phone actual phone "+phone);
			        }
			        else
			        {
			        if(phone.startsWith("0"))
					{
						// No break, so the last matching entry's prefix is used.
						for (CountryModel model : DummyContent.getCountryList(getActivity())) {

							if (model.getIsoCode() != null
									&& model.getIsoCode().contains(countryCodevalue)) {
								num_country_code=model.getCountryCode();
								phone=num_country_code+phone.substring(1);
								 Log.i("callscreen", "0 phone actual phone "+phone+" "+num_country_code);
							}
			        	
			         }
						
					}
			         else
			         {
							for (CountryModel model : DummyContent.getCountryList(getActivity())) {

								if (model.getIsoCode() != null
										&& model.getIsoCode().contains(countryCodevalue)) {
							        
									num_country_code=model.getCountryCode();
									phone=num_country_code+phone;
									 Log.i("callscreen", "0 phone actual phone "+phone);
								}
			         }
			         }
			        } 
			        // Only '+' numbers reach the field. This path does not clear
			        // userPutCorrectCountry first, so "Unknown Country" appears only when the
			        // previous edit also left it false.
			        if(phone.startsWith("+"))
			        {
			        	Log.i("callscreen", "number starts with plus setting mDigits "+phone);
			        	mDigits.setText("");
			        	mDigits.setText(phone);
			            len=mDigits.getText().length();
			            String digitcontents=mDigits.getText().toString();
			            if(digitcontents.startsWith("+44"))
			    		  {
			    			  
			    			  mCountry.setText("United Kingdom(+44) >");
			    			  userPutCorrectCountry=true;
			    			  
			    		  }
			    		  if(digitcontents.startsWith("+1"))
			    		  {
			    			  
			    			  mCountry.setText("United States(+1) >");
			    			  userPutCorrectCountry=true;
			    			  
			    		  }
			    		  if(USACodes.contains(digitcontents))
			    		  {
			    			  mCountry.setText("United States(+1) >");
			    			  userPutCorrectCountry=true;
			    		  }
			    		  

			    		  if(CanadaCodes.contains(digitcontents))
			    		  {
			    			  mCountry.setText("Canada(+1) >");
			    			  userPutCorrectCountry=true;
			    			  
			    		  }
			    		 
			    		  
			    		 
			    		  if(PuertoRico.contains(digitcontents))
			    		  {
			    			 
			    			  mCountry.setText("Puerto Rico(+1) >");
			    			  userPutCorrectCountry=true;
			    			
			    		  }
			    		  else 
							
							  if(digitcontents.equals("+1") || digitcontents.startsWith("+1") || digitcontents.startsWith("+44"))
							  {}
							  else	  
			    		  for ( CountryModel model : countries) {
						        	Log.i("callscreen", "DIGIT CONTENTS DOES NOT START WITH 44");
								if (digitcontents.startsWith(model.getCountryCode()))
						           
						            {
						          	   
						          	  
						          	   
						          	   mCountry.setText(model.getCountryName()+ "("+model.getCountryCode()+") >");
						          	   userPutCorrectCountry=true;
						          	Log.i("callscreen", " onActivity Result Country code starts with "+model.getCountryCode()+" "+model.getCountryName());
						          	   break;
						          	  
						              }
						          } 
							
			    		  
			    		if(userPutCorrectCountry==false)
			    		mCountry.setText("Unknown Country >");  
						        
			        }
			
			}
			
			
		}
		
		}
		

	}

	

	

	/**
	 * Wires the twelve in-call tone keys. Each plays its tone locally and then sends the same
	 * character as DTMF on the active account, and any exception from the send is printed rather
	 * than thrown out of the click.
	 */
	void init_dtmf_listener() {

		tonegen = new ToneGen();
		one_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.one_dtmf);
		one_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('1');

				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "1");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		two_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.two_dtmf);
		two_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('2');
				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "2");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		three_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.three_dtmf);
		three_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('3');
				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "3");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		four_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.four_dtmf);
		four_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('4');
				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "4");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		five_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.five_dtmf);
		five_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('5');
				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "5");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		six_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.six_dtmf);
		six_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('6');
				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "6");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		seven_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.seven_dtmf);
		seven_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('7');
				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "7");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		eight_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.eight_dtmf);
		eight_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('8');
				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "8");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		nine_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.nine_dtmf);
		nine_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('9');
				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "9");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		zero_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.zero_dtmf);
		zero_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('0');
				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "0");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		star_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.star_dtmf);
		star_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('*');
				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "*");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		pound_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.pound_dtmf);
		pound_dtmf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tonegen.genTone('#');

				try {
					SipServiceInteractor.sendDTMF(getActivity(),
							accountId, "#");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Returns mute and speaker to off, both on screen and in the AudioManager, and sets
	 * MODE_IN_CALL. The speaker button is only touched on devices with telephony, matching the
	 * hiding done in initInCallScreen.
	 */
	void reset_buttons_and_audiom() {
		TelephonyManager tm=(TelephonyManager)getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
		activate_speaker.setImageResource(R.drawable.speaker);
		activate_speaker.setBackgroundResource(R.drawable.btn_dial);
		speaker_enabled = false;
		}
		mute_active_call.setImageResource(R.drawable.mute);
		mute_active_call.setBackgroundResource(R.drawable.btn_dial);
		mute_enabled = false;

		am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		am.setMode(AudioManager.MODE_IN_CALL);
		am.setSpeakerphoneOn(false);

	}

	@Override
	public void onDestroy() {
		// Undoes what onCreateView and onResume set up: the keep-screen-on flag, sipEvents, and
		// the shared connectivity receiver.
		super.onDestroy();
		Log.i("callscreen", "=== incallscreen activity::onDestroy() ===");
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sipEvents.unregister(getActivity());
		// unregisterReceiver throws when the receiver is not registered with this activity, so
		// that case is caught and only logged.
		try {
			if (mbrreceiver != null) {
				getActivity().unregisterReceiver(mbrreceiver);

			}
		} catch (Exception e) {
			Log.i("callscreen", "mbrreceiver exception catched");
		}
		// Cleared even when unregistering failed, so the next onCreateView registers a new
		// receiver.
		mbrreceiver = null;


	}

	@Override
	public boolean handleMessage(Message m) {
		Log.i("callscreen", "handling message");

		// what 0 matches no MSG_TYPE code, since those start at 1. It finishes the activity and
		// kills the whole process.
		if (m.what == 0) {


			Log.i("callscreen", "m.what is 0");
			getActivity().finish();
			Runtime.getRuntime().gc();
			android.os.Process.killProcess(android.os.Process.myPid());
		} else if (m.what == MSG_TYPE.CALL_STATE) {
			CallInfo state = (CallInfo) m.obj;
			Log.i("callscreen", "Call state is " + state.getStateText());

			// A disconnect clears the call flag and resets the timer, and the common check at the
			// end then hangs up and closes the in-call dialog if it is still showing.
			if (state.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
				incall = false;
				if(handlerset)
				{
					timerHandler.removeCallbacks(timerRunnable);
					call_time.setText(String.format("0:00:00"));
				}
				handlerset=false;

				Log.i("pjsua", "PJSIP_INV_STATE_DISCONNECTED");
			}
			

			if (state.getState() == pjsip_inv_state.PJSIP_INV_STATE_CALLING) {

				call_time.setText("Calling");

			}
			if (state.getState() == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {

				call_time.setText("Ringing");

			}
			// Starts the call timer just as the CONFIRMED broadcast in sipEvents does.
			if (state.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
				timerHandler = new Handler();
				handlerset = true;
				startTime = System.currentTimeMillis();
				timerHandler.postDelayed(timerRunnable, 0);

			}

		} else if (m.what == MSG_TYPE.CALL_MEDIA_STATE) {
			Log.i("callscreen", "CALL_MEDIA_STATE");

		} else if (m.what == MSG_TYPE.BUDDY_STATE) {

		} else {
			if (m.what == MSG_TYPE.REG_STATE) {
				// Update registration status
				lastRegStatus = (String) m.obj;
				// The comparison is against the exact text built in notifyRegState, so only a 2xx
				// registration with non-zero expiration closes the progress dialog.
				if (lastRegStatus.equals("Registration successful")) {
					if(progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				} 

				Log.i("callscreen", " REGSTATE " + lastRegStatus);
				if(lastRegStatus.equals("Unregistration successful"))
				{

				}				
								
			} else if (m.what == MSG_TYPE.INCOMING_CALL) {
				MyCall call = (MyCall) m.obj;
				CallOpParam prm = new CallOpParam();
				prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);

			}

			else if (m.what == MSG_TYPE.CHANGE_NETWORK) {
				
				Log.i("callscreen",  "In call screen ON CHANGE_NETWORK");
				// A network switch during a keypad session hangs up and clears the call flag. The
				// in-call dialog and the timer are closed in every case.
				if (dialog_dtmf.isShowing()) {
					dialog_dtmf.dismiss();
					incall = false;
					try {
						SipServiceInteractor.hangUpActiveCalls(getActivity(),
								accountId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
				dialog_incall.dismiss();
				if(handlerset)
				timerHandler.removeCallbacks(timerRunnable);

			}

		}
		// Common tail for all messages. If no call is flagged but the in-call dialog is still up,
		// remaining calls are hung up and the dialog closed; only then does it return true.
		if (!incall && dialog_incall.isShowing()) {
			SipServiceInteractor.hangUpActiveCalls(getActivity(), accountId);			
			dialog_incall.dismiss();

			incall = false;

			dialog_incall.dismiss();
			if(handlerset)
			timerHandler.removeCallbacks(timerRunnable);

			return true;
		}
		return false;
	}

	/**
	 * Receives connectivity broadcasts and reports a change only when the device moves from one
	 * named network to a different one, using getExtraInfo as the name. conn_name holds the last
	 * known name, and "" means none is known yet.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {

		private String conn_name = "";

		@Override
		public void onReceive(Context context, Intent intent) {

			if (isNetworkChange(context)) {
				notifyChangeNetwork();

			}

		}

		/**
		 * Trace: no network with "" gives false. Connecting to A stores A and gives false.
		 * Connecting to B gives true and stores B. Losing the network keeps B and gives false.
		 * Reconnecting to B then gives false, while C gives true.
		 */
		private boolean isNetworkChange(Context mctx) {

			ConnectivityManager cm = (ConnectivityManager) mctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			boolean conn_change = false;

			if ((activeNetwork == null || !activeNetwork.isConnectedOrConnecting())
					&& conn_name.equalsIgnoreCase("")) {

				// Reached only while disconnected with no name yet, so the name is taken from
				// extra info if there is any, and no change is reported.
				conn_name = (activeNetwork != null && activeNetwork.getExtraInfo() != null)
						? activeNetwork.getExtraInfo() : "";
				return false;
			}

			if ((activeNetwork != null && activeNetwork.isConnectedOrConnecting())
					&& (!conn_name.equalsIgnoreCase(""))) {
				String tempName = activeNetwork.getExtraInfo();

				if (tempName != null
						&& !tempName.equalsIgnoreCase(conn_name)) {
					conn_change = true;
					// network changes between different APs
				}
				// A connection without extra info sets the name back to "", so the next named
				// network is stored without being reported.
				conn_name = tempName != null ? tempName : "";
			} else if (conn_name.equalsIgnoreCase("")) {

				// This branch is reached only when the name is "" and the first test failed, which
				// means activeNetwork is non-null and connected here.
				conn_name = activeNetwork.getExtraInfo() != null ? activeNetwork.getExtraInfo() : "";
			}

			return conn_change;

		}

	}

	// Handler for message from the system
	private final Handler handler;

	// Message type
	public class MSG_TYPE {
		/**
		 * Message what codes that the notify methods post and handleMessage dispatches on; 0 is
		 * left for the shutdown message.
		 */
		public final static int INCOMING_CALL = 1;
		public final static int CALL_STATE = 2;
		public final static int REG_STATE = 3;
		public final static int BUDDY_STATE = 4;
		public final static int CALL_MEDIA_STATE = 5;
		public final static int CHANGE_NETWORK = 6;
	};

	@Override
	public void notifyIncomingCall(MyCall call) {
		// Like the other notify methods, this only queues a Message, so its handling happens on
		// the handler's looper.
		Message m = Message.obtain(handler, MSG_TYPE.INCOMING_CALL, call);
		m.sendToTarget();

	}

	/**
	 * Builds the status text handleMessage compares. Expiration 0 means "Unregistration",
	 * otherwise "Registration". Integer division by 100 tests the 2xx class, so code 200 with
	 * expiration 300 gives "Registration successful", and 403 gives "Registration failed: " plus
	 * the reason.
	 */
	@Override
	public void notifyRegState(pjsip_status_code code, String reason,
			int expiration) {
		Log.i("callscreen", "notifyregstate called");
		String statusText = "";
		if(expiration==0)
		{
			statusText="Unregistration";
			Log.i("callscreen", "unRegistration state is "+statusText);
		}
		else
		{
			statusText="Registration";
		}
		if (code.swigValue() / 100 == 2) {
			statusText += " successful";
			Log.i("callscreen", "Registration state is "+statusText);
			if(statusText.equals("Unregistration successful"))
			{

				Log.i("callscreen", "unRegistration state is "+statusText);
			}
		} else {
			statusText += " failed: " + reason;
		}
		Message m = Message.obtain(handler, MSG_TYPE.REG_STATE, statusText);
		m.sendToTarget();

	}

	@Override
	public void notifyCallState(MyCall call) {

		CallInfo ci = null;
		// If getInfo throws, the event is dropped with no message posted.
		try {
			ci = call.getInfo();
			Log.i("pjsua", "call get info "+ci.getStateText());
		} catch (Exception e) {
			return;
		}
		
		// Compares against this literal state text, then closes the dialog and stops the timer
		// right here on the calling thread before posting the message.
		if(ci.getStateText().equals("DISCONNCTD"))
		{
			dialog_incall.dismiss();
			if(handlerset)
				timerHandler.removeCallbacks(timerRunnable);
		}

		Message m = Message.obtain(handler, MSG_TYPE.CALL_STATE, ci);
		m.sendToTarget();
	}

	@Override
	public void notifyCallMediaState(MyCall call) {
		// Has no payload; handleMessage only logs media changes.
		Message m = Message.obtain(handler, MSG_TYPE.CALL_MEDIA_STATE, null);
		m.sendToTarget();

	}

	@Override
	public void notifyChangeNetwork() {
		// Called by MyBroadcastReceiver when it sees a change between named networks; the
		// CHANGE_NETWORK case in handleMessage does the teardown.
		Message m = Message.obtain(handler, MSG_TYPE.CHANGE_NETWORK, null);
		m.sendToTarget();
		
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns false so the long press is not consumed and the view's normal handling goes on.
		return false;
	}


}
