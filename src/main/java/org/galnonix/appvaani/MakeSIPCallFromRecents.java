/*
 * Places one outgoing SIP call and runs its in-call screen. onCreate reads the stored username and
 * the xor-encoded password from "MyPrefs", builds a SipAccountData and passes it to
 * SipServiceInteractor.setAccount, keeping the returned accountId for every later call, DTMF and
 * hang-up request. The anonymous BroadcastReceiverEvent reacts to a successful registration by
 * logging the static callee to the database and dialing it once. Its call-state events then drive
 * the call_time label and a self-reposting timer, and a disconnect removes the account, whose
 * removal event finishes the activity. A second path through the MyAppObserver notify methods
 * posts Messages to handler, which handleMessage processes, and onActivityResult turns a picked
 * contact into a "+"-prefixed number with a country label.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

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

public class MakeSIPCallFromRecents extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener, Handler.Callback, MyAppObserver {

    /**
     * Country label that onActivityResult writes after it detects the dialing code of a picked
     * number.
     */
    TextView mCountry;
    String[] msg_list;
    SlidingDrawer mDialerDrawer;
    ViewGroup mInCallPanel;
    ViewGroup mMainFrame;
    EditText mDigits;

    /**
     * Last registration text received through a REG_STATE message, in the exact form built by
     * notifyRegState, e.g. "Registration successful".
     */
    private String lastRegStatus = "";

    /**
     * "+1" followed by three-digit area codes. onActivityResult tests it with contains against the
     * whole entered number, so it matches only when the number is exactly one of these prefixes,
     * e.g. "+1212" but not "+12125550000".
     */
    private ArrayList<String> USACodes = new ArrayList<String>(Arrays.asList("+1201", "+1202", "+1203", "+1204", "+1205", "+1206", "+1207", "+1208", "+1209", "+1210",
            "+1211", "+1212", "+1213", "+1214", "+1215", "+1216", "+1217", "+1218", "+1219", "+1224",
            "+1225", "+1226", "+1228", "+1229", "+1231", "+1234", "+1236", "+1239", "+1240", "+1242",
            "+1246", "+1248", "+1250", "+1251", "+1252", "+1253", "+1254", "+1256", "+1260", "+1262",
            "+1264", "+1267", "+1268", "+1269", "+1270", "+1276", "+1278", "+1281", "+1283", "+1284",
            "+1289", "+1301", "+1302", "+1303", "+1304", "+1305", "+1306", "+1307", "+1308", "+1309", "+1310",
            "+1311", "+1312", "+1313", "+1314", "+1315", "+1316", "+1317", "+1318", "+1319", "+1320", "+1321",
            "+1323", "+1325", "+1330", "+1331", "+1334", "+1336", "+1337", "+1339", "+1340", "+1341",
            "+1343", "+1345", "+1347", "+1351", "+1352", "+1360", "+1361", "+1365", "+1369", "+1380",
            "+1385", "+1386", "+1401", "+1402", "+1403", "+1404", "+1405", "+1406", "+1407", "+1408",
            "+1409", "+1410", "+1411", "+1412", "+1413", "+1414", "+1415", "+1416", "+1417", "+1418",
            "+1419", "+1423", "+1424", "+1425", "+1430", "+1431", "+1432", "+1434", "+1435", "+1437",
            "+1438", "+1440", "+1441", "+1442", "+1443", "+1450", "+1456", "+1464", "+1469", "+1470",
            "+1473", "+1475", "+1478", "+1479", "+1480", "+1481", "+1484", "+1500", "+1501", "+1502",
            "+1503", "+1504", "+1505", "+1506", "+1507", "+1508", "+1509", "+1510", "+1511", "+1512",
            "+1513", "+1514", "+1515", "+1516", "+1517", "+1518", "+1519", "+1520", "+1530", "+1539",
            "+1540", "+1541", "+1548", "+1551", "+1555", "+1557", "+1559", "+1561", "+1562", "+1563", "+1564",
            "+1567", "+1570", "+1571", "+1573", "+1574", "+1575", "+1579", "+1580", "+1585", "+1586", "+1587",
            "+1600", "+1601", "+1602", "+1603", "+1604", "+1605", "+1606", "+1607", "+1608", "+1609", "+1610",
            "+1611", "+1612", "+1613", "+1614", "+1615", "+1616", "+1617", "+1618", "+1619", "+1620", "+1623",
            "+1626", "+1627", "+1628", "+1629", "+1630", "+1631", "+1636", "+1639", "+1641", "+1646", "+1647",
            "+1649", "+1650", "+1651", "+1657", "+1660", "+1661", "+1662", "+1664", "+1669", "+1670",
            "+1671", "+1678", "+1679", "+1681", "+1682", "+1684", "+1689", "+1700", "+1701", "+1702", "+1703",
            "+1704", "+1705", "+1706", "+1707", "+1708", "+1709", "+1710", "+1711", "+1712", "+1713",
            "+1714", "+1715", "+1716", "+1717", "+1718", "+1719", "+1720", "+1721", "+1724", "+1725",
            "+1727", "+1731", "+1732", "+1734", "+1737", "+1740", "+1747", "+1754", "+1757", "+1758",
            "+1760", "+1762", "+1763", "+1764", "+1765", "+1767", "+1769", "+1770", "+1772", "+1773",
            "+1774", "+1775", "+1778", "+1779", "+1780", "+1781", "+1782", "+1784", "+1785", "+1786", "+1787",
            "+1800", "+1801", "+1802", "+1803", "+1804", "+1805", "+1806", "+1807", "+1808", "+1809", "+1810",
            "+1811", "+1812", "+1813", "+1814", "+1815", "+1816", "+1817", "+1818", "+1819", "+1822", "+1825",
            "+1828", "+1829", "+1830", "+1831", "+1832", "+1833", "+1835", "+1843", "+1844", "+1845", "+1847",
            "+1848", "+1849", "+1850", "+1855", "+1856", "+1857", "+1858", "+1859", "+1860", "+1862", "+1863",
            "+1864", "+1865", "+1866", "+1867", "+1868", "+1869", "+1870", "+1872", "+1873", "+1876", "+1877",
            "+1878", "+1880", "+1881", "+1882", "+1888", "+1898", "+1900", "+1901", "+1902", "+1903", "+1904",
            "+1905", "+1906", "+1907", "+1908", "+1909", "+1910", "+1911", "+1912", "+1913", "+1914", "+1915",
            "+1916", "+1917", "+1918", "+1919", "+1920", "+1925", "+1927", "+1928", "+1931", "+1935", "+1936", "+1937",
            "+1939", "+1940", "+1941", "+1947", "+1949", "+1951", "+1952", "+1954", "+1956", "+1957", "+1959",
            "+1970", "+1971", "+1972", "+1973", "+1975", "+1976", "+1978", "+1979", "+1980", "+1984", "+1985",
            "+1989", "+1999"));

    /**
     * Several entries also appear in USACodes, e.g. "+1204". onActivityResult checks this list
     * after USACodes, so for such a number the Canada label overwrites the United States one.
     */
    private ArrayList<String> CanadaCodes = new ArrayList<String>(Arrays.asList("+1204", "+1226", "+1236", "+1249", "+1250", "+1289",
            "+1306", "+1343", "+1365", "+1403", "+1416", "+1418", "+1431", "+1437", "+1438", "+1450",
            "+1506", "+1514", "+1519", "+1579", "+1581", "+1587", "+1604", "+1613", "+1639", "+1647",
            "+1705", "+1709", "+1778", "+1780", "+1807", "+1819", "+1867", "+1873", "+1902", "+1905"));

    /**
     * Both entries are also in USACodes. This check runs last, so "+1787" ends with the Puerto
     * Rico label.
     */
    private ArrayList<String> PuertoRico = new ArrayList<String>(Arrays.asList("+1787", "+1939"));

    /**
     * Bound in the constructor with this activity as its Callback, so every Message posted by the
     * notify methods reaches handleMessage.
     */
    private final Handler handler;

    /**
     * Registered in onCreate and again in each onResume, and unregistered in onDestroy. Its
     * callbacks carry the whole dial, timer and teardown sequence of the call.
     */
    private BroadcastReceiverEvent sipEvents = new BroadcastReceiverEvent() {

        @Override
        public void onRegistration(String accountID, pjsip_status_code registrationStateCode) {
            // Only PJSIP_SC_OK counts as registered. Any other code just shows a toast with the
            // enum name and its numeric swig value, and no call is placed.
            if (registrationStateCode == pjsip_status_code.PJSIP_SC_OK) {
                Toast.makeText(MakeSIPCallFromRecents.this, "Call Registered", Toast.LENGTH_SHORT).show();
                // With no network the method returns before logging or dialing, and the account
                // stays set.
                if (!MainActivity.networkStatus) {
                    new ShowAlert().show("Active internet connection is not available.", MakeSIPCallFromRecents.this.getApplicationContext());
                    return;
                }
                // Looks the labels up again, so they are valid even if initInCallScreen has not
                // assigned them.
                answer_callerid = (TextView) MakeSIPCallFromRecents.this.findViewById(R.id.call_num);
                call_time = (TextView) MakeSIPCallFromRecents.this.findViewById(R.id.call_time);
                answer_callerid.setText(callee);
                Date date = new Date();
                mydb = new DBHelper(MakeSIPCallFromRecents.this.getApplicationContext());
                mydb.getWritableDatabase();
                // A callee without a leading "0" gets a "+" in the call log, e.g. "4412345" is
                // stored as "+4412345", while "012345" is stored unchanged. The number passed to
                // makeCall stays unprefixed.
                if (!callee.startsWith("0")) {
                    mydb.insertContact("+" + callee, new Timestamp(date.getTime()).toString(), "Outgoing", "Paid");
                } else {
                    mydb.insertContact(callee, new Timestamp(date.getTime()).toString(), "Outgoing", "Paid");
                }
                // The incall flag stops a repeated successful registration from dialing a second
                // time. It is cleared by the hang-up button, by onActivityResult and by a
                // DISCONNECTED state in handleMessage.
                if (!incall) {
                    SipServiceInteractor.makeCall(MakeSIPCallFromRecents.this.getApplicationContext(), accountId, callee);
                    incall = true;
                }
            } else {
                Toast.makeText(MakeSIPCallFromRecents.this, " Call Unregistered" + registrationStateCode + "<-->" + registrationStateCode.swigValue(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onAccountRemoved() {
            Log.d("wicallrohit", "Account unregistered");
            MakeSIPCallFromRecents.this.finish();
        }

        @Override
        public void onCallState(String accountID, int callID, pjsip_inv_state callStateCode, long connectTimestamp, boolean isLocalHold, boolean isLocalMute) {
            super.onCallState(accountID, callID, callStateCode, connectTimestamp, isLocalHold, isLocalMute);
            Log.i("wicallrohit", "onCallState===" + accountID + "===" + callID + "=====" + callStateCode.swigValue() + "=====" + callStateCode + "====" + isLocalHold + "====" + isLocalMute);
            // The EARLY state is not handled here, so "Ringing" appears only through the
            // handleMessage path.
            if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_CALLING) {
                call_time.setText("Calling");
            } else if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING) {
                call_time.setText("Connecting");
            } else if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                // A new timer Handler is made for each confirmed call. startTime is set before the
                // first post, and a delay of 0 paints the elapsed time at once.
                timerHandler = new Handler();
                handlerset = true;
                startTime = System.currentTimeMillis();
                timerHandler.postDelayed(timerRunnable, 0);
            } else if (callStateCode == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                // timerHandler stays null until the first CONFIRMED state, so handlerset guards
                // every removeCallbacks call.
                if (handlerset) {
                    timerHandler.removeCallbacks(timerRunnable);
                    call_time.setText(String.format("0:00:00"));
                }
                handlerset = false;
                Log.d("wicallrohit", "Removing Account");
                // Removing the account leads to onAccountRemoved, which finishes the activity.
                SipServiceInteractor.removeAccount(MakeSIPCallFromRecents.this, accountId);
            }
        }
    };

    /**
     * Static, so it is shared by every instance. onStop reads it and onActivityResult clears it.
     */
    public static boolean contact_btn_pressed = false;
    /**
     * The Handler is created here, on the thread that constructs the activity, and delivers to
     * handleMessage through Handler.Callback.
     */
    public MakeSIPCallFromRecents() {
        this.handler = new Handler(this);
    }

    ImageButton answer_button, hangup_button;
    TextView callerid, call_time, answer_callerid;
    TextView mStats;
    TextView mCodec;

    ImageButton mute_active_call, end_active_call, activate_speaker, seven_dtmf, four_dtmf, one_dtmf, star_dtmf, two_dtmf, zero_dtmf, three_dtmf, six_dtmf, eight_dtmf, nine_dtmf, pound_dtmf, dtmf_pad, dtmf_pad_back,
            five_dtmf;
    /**
     * Created in init_dtmf_listener. It plays the local tone for each keypad press.
     */
    private ToneGen tonegen = null;
    AudioManager am;
    int oldtimeout;

    /**
     * Wall-clock millis when the call was confirmed. timerRunnable subtracts it from the current
     * time.
     */
    long startTime = 0;

    /**
     * These are static. onCreate creates and registers a receiver only while mbrreceiver is null.
     */
    public static IntentFilter intentFilter;
    public static MyBroadcastReceiver mbrreceiver;
    Thread t;
    /**
     * Not assigned in this class. It is read when registration succeeds, to show the number, log
     * it and dial it.
     */
    public static String callee;
    int len = 0;
    Boolean user_info_received = false;
    public String user_pwd;
    ProgressDialog progressDialog;
    DBHelper mydb;
    Dialog dialog_dtmf;

    String Subs_num = null;
    ToneGenerator tg = null;
    /**
     * Local message codes. MSG_TICK shares the value 4 with MSG_TYPE.BUDDY_STATE, and
     * handleMessage handles 4 in the MSG_TICK branch, which does nothing and returns true.
     */
    final int MSG_ANSWER = 1;
    final int MSG_ANSWER_SPEAKER = 2;
    final int MSG_BACK = 3;
    final int MSG_TICK = 4;
    final int MSG_POPUP = 5;
    final int MSG_ACCEPT = 6;
    final int MSG_ACCEPT_FORCE = 7;
    final int SCREEN_OFF_TIMEOUT = 12000;
    boolean running;
    public static boolean started = false;
    long time;
    ArrayList<CountryModel> countries;
    /**
     * Name of the private preferences file that holds the username and the encoded password under
     * the keys below.
     */
    final String MyPREFERENCES = "MyPrefs";
    public static final String Username = "userKey";
    public static final String PwdXor = "pwdxorKey";
    public static final String Sip_account = "sip_acc";

    SharedPreferences sharedpreferences;
    /**
     * Returned by setAccount in onCreate. makeCall, sendDTMF, hangUpActiveCalls and removeAccount
     * all use it.
     */
    String accountId;
    /**
     * Builds the activity object directly, without going through an Intent.
     */
    public static MakeSIPCallFromRecents newInstance() {
        return new MakeSIPCallFromRecents();
    }

    private String countryCodevalue;
    public static final String MESSAGE_SENT_ACTION =
            "com.vaani.MESSAGE_RECEIVED_ACTION";
    public static final String MESSAGE_NUMBER = "com.vaani.MESSAGE_NUMBER";
    public static final String MESSAGE_EXTRA = "com.vaani.MESSAGE_EXTRA";

    SensorManager sensorManager;
    Sensor proximitySensor;

    boolean first;
    Handler timerHandler;

    /**
     * These are UI toggle states plus two call guards. handlerset records whether the timer runs,
     * and incall records whether a dial has been issued.
     */
    boolean speaker_enabled = false, mute_enabled = false, dtmf_enabled = false, handlerset = false, incall = false;
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Turns the elapsed millis into h:m:ss and reposts itself every 500 ms until removeCallbacks
     * stops it. For example, 3725400 ms gives 3725 s, which is hours 1, minutes 62 % 60 = 2 and
     * seconds 5, shown as "1:2:05". Minutes are not zero-padded.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long millis = System.currentTimeMillis() - startTime;
            int seconds = (int) (millis / 1000);
            int minutes = (seconds / 60) % 60;
            int hours = seconds / 3600;
            seconds = seconds % 60;
            call_time.setText(String.format("%d:%d:%02d", hours, minutes, seconds));
            timerHandler.postDelayed(this, 500);
        }
    };
    /**
     * Set when onActivityResult picks any country label. If it is still false after the checks,
     * the label becomes "Unknown Country >".
     */
    boolean userPutCorrectCountry;
    /**
     * Values for Message.what that the notify methods send to handleMessage. The value 0 is
     * handled separately as a process exit.
     */
    public class MSG_TYPE {
        public static final int INCOMING_CALL = 1;
        public static final int CALL_STATE = 2;
        public static final int REG_STATE = 3;
        public static final int BUDDY_STATE = 4;
        public static final int CALL_MEDIA_STATE = 5;
        public static final int CHANGE_NETWORK = 6;
    }

    /**
     * Only logs the incall state. Nothing is torn down, so the SIP call keeps running while the
     * screen is stopped.
     */
    @Override
    public void onStop() {
        Log.i("wicallrohit", "Incallscreen onstop called");
        if (incall == false)
            Log.i("wicallrohit", "incall is false");
        else
            Log.i("wicallrohit", "incall is true");

        super.onStop();
        if (contact_btn_pressed || !incall) {
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("wicallrohit", "I am in on start of incallscreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("wicallrohit", "I am in on pause of incallscreen");

    }

    /**
     * Calls onStop directly, and onStop only logs.
     */
    void moveBack() {
        Log.i("wicallrohit", "moveback called");
        onStop();
    }

    /**
     * Clears the HomePageActivity flag that onActivityResult sets, then registers sipEvents again
     * on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (HomePageActivity.incallactivityresult) {
            HomePageActivity.incallactivityresult = false;
        }
        Log.i("wicallrohit", "I am in on resume of incallscreen");

        this.sipEvents.register(this);
        
    }

    /**
     * Has to run after setContentView, because it looks up views in answer_call_pad. The DTMF
     * dialog is built first, because init_dtmf_listener and dtmf_pad_back look up their buttons
     * inside it.
     */
    public void initInCallScreen(LinearLayout layout) {
        dialog_dtmf = new Dialog(MakeSIPCallFromRecents.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog_dtmf.setContentView(R.layout.dtmf_key_send);
        dialog_dtmf.setCancelable(false);
        mute_active_call = (ImageButton) findViewById(R.id.mute_call);
        activate_speaker = (ImageButton) findViewById(R.id.speaker);
        answer_callerid = (TextView) findViewById(R.id.call_num);
        call_time = (TextView) findViewById(R.id.call_time);
        dtmf_pad_back = (ImageButton) dialog_dtmf.findViewById(R.id.dtmf_pad_back);
        dtmf_pad = (ImageButton) findViewById(R.id.dtmf_pad);
        end_active_call = (ImageButton) findViewById(R.id.hangup_active_call);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        init_dtmf_listener();


        // dtmf_enabled keeps show and dismiss paired, so repeated taps do not show the dialog
        // twice.
        dtmf_pad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dtmf_enabled == false) {
                    dialog_dtmf.show();
                    dtmf_enabled = true;
                }
            }
        });

        dtmf_pad_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dtmf_enabled) {
                    dialog_dtmf.dismiss();
                    dtmf_enabled = false;
                }
            }
        });

        // Clears incall first, so a later registration can dial again. A hang-up failure is logged
        // and swallowed. The account is removed only later, through the DISCONNECTED event.
        end_active_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                incall = false;
                Log.d("wicallrohit", "Ending active call");
                try {
                    SipServiceInteractor.hangUpActiveCalls(getApplicationContext(), accountId);
                }
                catch(Exception e){
                    e.printStackTrace();
                    Log.i("wicallrohit","incall screen end call Account is NULL");
                }
                if (handlerset) {
                    timerHandler.removeCallbacks(timerRunnable);
                }
            }
        });

        // Uses the system-wide microphone mute, and mute_enabled mirrors it so each tap flips the
        // state and the icon.
        mute_active_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (mute_enabled == false) {
                    mute_active_call.setImageResource(R.drawable.unmute);
                    mute_active_call.setBackgroundResource(R.drawable.btn_undial);
                    mgr.setMicrophoneMute(true);
                    mute_enabled = true;
                } else {
                    mute_active_call.setImageResource(R.drawable.mute);
                    mute_active_call.setBackgroundResource(R.drawable.btn_dial);
                    mute_enabled = false;
                    mgr.setMicrophoneMute(false);
                }
            }
        });


        TelephonyManager manager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // Without a telephony radio the speaker button is hidden and gets no listener.
        // reset_buttons_and_audiom applies the same condition.
        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            activate_speaker.setVisibility(View.INVISIBLE);
        } else {
            activate_speaker.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (speaker_enabled == false) {
                        activate_speaker.setImageResource(R.drawable.unspeaker);
                        activate_speaker.setBackgroundResource(R.drawable.btn_undial);
                        am = (AudioManager) getSystemService(AUDIO_SERVICE);
                        // Both branches set MODE_RINGTONE. Only the speakerphone flag and the icon
                        // differ between on and off.
                        am.setMode(AudioManager.MODE_RINGTONE);
                        am.setSpeakerphoneOn(true);
                        speaker_enabled = true;
                    } else {
                        activate_speaker.setImageResource(R.drawable.speaker);
                        activate_speaker.setBackgroundResource(R.drawable.btn_dial);
                        speaker_enabled = false;
                        am = (AudioManager) getSystemService(AUDIO_SERVICE);
                        am.setMode(AudioManager.MODE_RINGTONE);
                        am.setSpeakerphoneOn(false);
                    }
                }
            });
        }
    }

    /**
     * Order matters here. The layout is set before initInCallScreen looks up views, the account is
     * set before its id is used, and sipEvents is registered so the registration result reaches
     * the dial logic.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i("pjsua", "ICS oncreate");
        LinearLayout container = new LinearLayout(this);
        setContentView(R.layout.answer_call_pad);

        initInCallScreen(container);
        Log.i("wicallrohit", "MakeSIPCallFromRecents oncreate view");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final String[] settings_fields = new String[]{"uri", "status"};


        // Registers for CONNECTIVITY_CHANGE once. MyBroadcastReceiver turns a real network switch
        // into a CHANGE_NETWORK message.
        if (mbrreceiver == null) {
            mbrreceiver = new MyBroadcastReceiver();

            intentFilter = new IntentFilter(
                    "android.net.conn.CONNECTIVITY_CHANGE");

            this.registerReceiver(mbrreceiver, intentFilter);
        }
        // The password is stored xor-encoded under PwdXor, and Make_Call_Activity.xor_decrypt
        // decodes it. A missing entry yields the empty string.
        String pwd = sharedpreferences.getString(PwdXor, "");
        this.user_pwd = Make_Call_Activity.xor_decrypt(pwd, "XOR_KEY_PLACEHOLDER");

        // Digest authentication with a fixed host and realm, port 5060 and TCP transport off. The
        // username doubles as the account name.
        SipAccountData accountData = new SipAccountData();
        accountData.setAccountName(sharedpreferences.getString(Username, ""));
        accountData.setAuthenticationType("digest");
        accountData.setHost("sip.example");
        accountData.setUsername(sharedpreferences.getString(Username, ""));
        pwd = this.user_pwd;
        accountData.setPassword(pwd);
        accountData.setRealm("sip.example");
        accountData.setPort(5060L);
        accountData.setTcpTransport(false);


        // setAccount starts registration. The accountId it returns is the handle for every later
        // SipServiceInteractor call.
        accountId = SipServiceInteractor.setAccount(this, accountData);


        this.sipEvents.register(this);

    }

    /**
     * Request code 1999 is the contact pick. Both flags are reset on every result, and a null
     * Intent returns before any lookup.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wicallrohit", "onactivity result incallscreen");

        contact_btn_pressed = false;
        incall = false;
        if (requestCode == 1999) {
            if (data == null) {
                return;
            }
            Uri contactData = data.getData();          
            String[] field = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
            HomePageActivity.incallactivityresult = true;

            if (resultCode == Activity.RESULT_OK) {
                // Reads the first row of the picked contact and strips all whitespace, e.g. "+44
                // 20 1234" becomes "+44201234".
                Cursor c = getContentResolver().query(contactData, field, null, null, null);
                c.moveToFirst();
                String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("\\s+", "");
                Log.i("wicallrohit", "Returned number is " + number);
                TelephonyManager manager =
                        (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                // Finds the current country as an ISO3 code. Without a phone radio it uses the UI
                // locale. Otherwise it converts the network's two-letter code through Locale and
                // falls back to the UI locale when that gives "".
                String iso_current_country_code = "";
                if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    iso_current_country_code = getResources().getConfiguration().locale.getISO3Country();
                    Log.i("wicallrohit", "ICS CURRENT COUNTRY CODE IS " + iso_current_country_code);
                } else {
                    String networkCountryIso = manager.getNetworkCountryIso().toUpperCase();
                    Locale locale = new Locale("", networkCountryIso);
                    iso_current_country_code = locale.getISO3Country();
                    if (iso_current_country_code.equals("")) {
                        iso_current_country_code = getResources().getConfiguration().locale.getISO3Country();
                    }
                    Log.i("wicallrohit", "ICS CURRENT COUNTRY CODE IS " + iso_current_country_code);
                }
                // Normalizes the number. "0044123" becomes "+44123", a "+" number is kept as is, a
                // leading "0" is replaced by the country code, and a bare number gets the code
                // prepended. Matching uses contains on each country's ISO code, so with "GBR" and
                // a "+44" entry, "0201234" becomes "+44201234".
                if (number.startsWith("00")) {
                    number = "+" + number.substring(2);
                    Log.i("wicallrohit", "00 phone actual phone " + number);
                } else if (number.startsWith("+")) {
                    Log.i("wicallrohit", "+ phone actual phone " + number);
                } else if (number.startsWith("0")) {

                    for (CountryModel country : DummyContent.getCountryList(this.getApplicationContext())) {
                        if (country.getIsoCode() != null) {
                            if (country.getIsoCode().contains(iso_current_country_code)) {
                                number = country.getCountryCode() + number.substring(1);
                                Log.i("wicallrohit", "0 phone actual phone " + number + " " + country.getCountryCode());
                            }
                        }
                    }
                } else {

                    for (CountryModel country : DummyContent.getCountryList(this.getApplicationContext())) {
                       
                        if (country.getIsoCode() != null) {
                            if (country.getIsoCode().contains(iso_current_country_code)) {
                                number = country.getCountryCode() + number;
                                Log.i("wicallrohit", "0 phone actual phone " + number);
                            }
                        }
                    }
                }
                // Only a number that ends up with "+" is shown and labelled. Anything else leaves
                // the digits and the label untouched.
                if (number.startsWith("+")) {
                    Log.i("wicallrohit", "number starts with plus setting mDigits " + number);
                    mDigits.setText("");
                    mDigits.setText(number);
                    len = mDigits.getText().length();

                    String entrycode = mDigits.getText().toString();
                    // These checks run in sequence and later matches overwrite earlier labels. For
                    // example, "+1939" is first labelled United States by the "+1" test and the US
                    // list, then Puerto Rico. A full number like "+14165551234" keeps the United
                    // States label, because the lists match only whole strings.
                    if (entrycode.startsWith("+44")) {
                        mCountry.setText("United Kingdom(+44) >");
                        userPutCorrectCountry = true;
                    }
                    if (entrycode.startsWith("+1")) {
                        mCountry.setText("United States(+1) >");
                        userPutCorrectCountry = true;
                    }
                    if (USACodes.contains(entrycode)) {
                        mCountry.setText("United States(+1) >");
                        userPutCorrectCountry = true;
                    }

                    if (CanadaCodes.contains(entrycode)) {
                        mCountry.setText("Canada(+1) >");
                        userPutCorrectCountry = true;
                    }

                    if (PuertoRico.contains(entrycode)) {
                        mCountry.setText("Puerto Rico(+1) >");
                        userPutCorrectCountry = true;
                    } else if (entrycode.equals("+1") == false && entrycode.startsWith("+1") == false && entrycode.startsWith("+44") == false) {

                        for (CountryModel country : countries) {
                            Log.i("wicallrohit", "DIGIT CONTENTS DOES NOT START WITH 44");
                            if (entrycode.startsWith(country.getCountryCode())) {
                                Log.i("wicallrohit", " onActivity Result Country code starts with " + country.getCountryCode() + " " + country.getCountryName());
                                mCountry.setText(country.getCountryName() + "(" + country.getCountryCode() + ") >");
                                userPutCorrectCountry = true;
                                break;
                            } else {
                                continue;
                            }
                        }
                    }

                    if (userPutCorrectCountry == false){
                    	mCountry.setText("Unknown Country >");              
                    }
                }
            }
        }
    }


    /**
     * Requires dialog_dtmf to exist. Each key plays its local tone before sending DTMF on
     * accountId. A send failure is printed and ignored, so the tone still plays without an active
     * call.
     */
    void init_dtmf_listener() {

        tonegen = new ToneGen();
        one_dtmf = (ImageButton) dialog_dtmf.findViewById(R.id.one_dtmf);
        one_dtmf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tonegen.genTone('1');
                try {
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "1");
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
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "2");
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
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "3");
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
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "4");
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
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "5");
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
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "6");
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
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "7");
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
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "8");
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
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "9");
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
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "0");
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
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "*");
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
                    SipServiceInteractor.sendDTMF(getApplicationContext(), accountId, "#");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Puts the mute and speaker buttons back to their idle icons and flags and sets MODE_IN_CALL
     * with the speakerphone off. The speaker is touched only when a phone radio exists, since
     * otherwise the button is hidden.
     */
    void reset_buttons_and_audiom() {

        TelephonyManager manager =
                (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            activate_speaker.setImageResource(R.drawable.speaker);
            activate_speaker.setBackgroundResource(R.drawable.btn_dial);
            speaker_enabled = false;
        }

        mute_active_call.setImageResource(R.drawable.mute);
        mute_active_call.setBackgroundResource(R.drawable.btn_dial);
        mute_enabled = false;

        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        am.setMode(AudioManager.MODE_IN_CALL);
        am.setSpeakerphoneOn(false);

    }


    /**
     * Clears keep-screen-on and removes both listeners. An unregister that fails, e.g. because the
     * receiver was never registered, is caught and logged, so destruction continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i("wicallrohit", "=== incallscreen activity::onDestroy() ===");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //  Removing listeners
        try {
            this.sipEvents.unregister(this);
        }
        catch(IllegalArgumentException e){
            Log.d("wicallrohit","sipEvents.unregister catched");
        }

        try {

            if (mbrreceiver != null) {
                unregisterReceiver(mbrreceiver);
            }

        } catch (Exception e) {
            Log.d("wicallrohit","mbrreceiver exception catched");
        }
    }

    /**
     * Returns false, so long clicks are not consumed.
     */
    @Override
    public boolean onLongClick(View v) {

        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs on the handler's thread for every posted Message. It returns true for each handled code
     * and false for an unknown what, so the Handler may pass that message on.
     */
    public boolean handleMessage(Message m) {
        Log.i("wicallrohit", "handling message");
        // A what of 0 finishes the activity and then kills the whole app process.
        if (m.what == 0) {
            Log.i("wicallrohit", "m.what is 0");
            finish();
            Runtime.getRuntime().gc();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if (m.what == MSG_TYPE.CALL_STATE) {
            CallInfo ci = (CallInfo) m.obj;
            Log.i("wicallrohit", "Call state is " + ci.getStateText());


            // A disconnect clears incall, stops the timer and resets the label, so a later
            // registration can dial again.
            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                incall = false;
                if (handlerset == true) {
                    timerHandler.removeCallbacks(timerRunnable);
                    call_time.setText(String.format("0:00:00"));
                }
                handlerset = false;

                Log.i("pjsua", "PJSIP_INV_STATE_DISCONNECTED");
            }
            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CALLING) {

                call_time.setText("Calling");
            }
            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {

                call_time.setText("Ringing");
            }
            // Same timer start as the CONFIRMED event in sipEvents, via the observer path.
            if (ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                timerHandler = new Handler();
                handlerset = true;
                startTime = System.currentTimeMillis();
                timerHandler.postDelayed(timerRunnable, 0);
            }
        } else if (m.what == MSG_TYPE.CALL_MEDIA_STATE) {
            Log.i("wicallrohit", "CALL_MEDIA_STATE");
        } else if (m.what == MSG_TICK) {


        } else if (m.what == MSG_TYPE.REG_STATE) {
            // Compared as exact strings with notifyRegState's output. Only "Registration
            // successful" dismisses the progress dialog.
            lastRegStatus = (String) m.obj;

            if (lastRegStatus.equals("Registration successful")) {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            Log.i("wicallrohit", " REGSTATE " + lastRegStatus);
            if (lastRegStatus.equals("Unregistration successful")) {
            }

        } else if (m.what == MSG_TYPE.INCOMING_CALL) {

            // Builds a CallOpParam with status RINGING for the incoming call carried in m.obj.
            MyCall call = (MyCall) m.obj;
            CallOpParam prm = new CallOpParam();

            prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);

        } else if (m.what == MSG_TYPE.CHANGE_NETWORK) {

            Log.i("wicallrohit", "In call screen ON CHANGE_NETWORK");

        } else {
            return false;
        }
        return true;
    }

    /**
     * Each notify method only posts a Message to handler, so the work happens in handleMessage
     * rather than on the caller's thread.
     */
    public void notifyIncomingCall(MyCall call) {
        Message m = Message.obtain(handler, MSG_TYPE.INCOMING_CALL, call);
        m.sendToTarget();
    }

    /**
     * Builds the status text from expiration and the SIP class. For example, code 200 with
     * expiration 300 gives "Registration successful", expiration 0 gives "Unregistration
     * successful", and 403 gives "Registration failed: " plus the reason.
     */
    public void notifyRegState(pjsip_status_code code, String reason, int expiration) {
        Log.i("wicallrohit", "notifyregstate called");
        String statusText;
        if (expiration == 0) {
            statusText = "Unregistration";
            Log.i("wicallrohit", "unRegistration state is " + statusText);
        } else {
            statusText = "Registration";
        }
        if (code.swigValue() / 100 == 2) {
            statusText += " successful";
            Log.i("wicallrohit", "Registration state is " + statusText);
            if (statusText.equals("Unregistration successful")) {
                Log.i("wicallrohit", "unRegistration state is " + statusText);
            }
        } else {
            statusText += " failed: " + reason;

        }
        Message m = Message.obtain(handler, MSG_TYPE.REG_STATE, statusText);
        m.sendToTarget();
    }

    /**
     * If getInfo throws, the event is dropped. When the state text is "DISCONNCTD", the timer is
     * stopped and the activity finishes, but the CALL_STATE message is still posted.
     */
    public void notifyCallState(MyCall call) {
        CallInfo ci = null;
        try {
            ci = call.getInfo();
            Log.i("wicallrohit", "call get info " + ci.getStateText());
        } catch (Exception e) {
            return;
        }
        if (ci.getStateText().equals("DISCONNCTD")) {
            if (handlerset) {
                timerHandler.removeCallbacks(timerRunnable);
            }
            finish();
        }
        Message m = Message.obtain(handler, MSG_TYPE.CALL_STATE, ci);
        m.sendToTarget();
    }

    public void notifyCallMediaState(MyCall call) {
        Message m = Message.obtain(handler, MSG_TYPE.CALL_MEDIA_STATE, null);
        m.sendToTarget();
    }

    public void notifyChangeNetwork() {
        Message m = Message.obtain(handler, MSG_TYPE.CHANGE_NETWORK, null);
        m.sendToTarget();
    }

    /**
     * Holds the extra-info name of the last seen connection, so it can report only a real switch
     * between networks.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        private String conn_name = "";

        public void onReceive(Context context, Intent intent) {

            if (isNetworkChange(context)) {
                notifyChangeNetwork();
            }
        }

        /**
         * The first connected call only records the name and returns false. Later calls return
         * true when a non-null name differs, e.g. "A" then "B", and store it. A null name resets
         * the record to "", and a disconnect keeps the old name and returns false.
         */
        private boolean isNetworkChange(Context context) {
            boolean network_change = false;
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting() && !conn_name.equalsIgnoreCase("")) {
                String name = activeNetwork.getExtraInfo();
                if (name != null && !name.equalsIgnoreCase(conn_name))
                    network_change = true;

                conn_name = name != null ? name : "";
            } else if (conn_name.equalsIgnoreCase("")) {
                // Remember the first known connection name
                if (activeNetwork != null) {
                    String name = activeNetwork.getExtraInfo();
                    conn_name = name != null ? name : "";
                }
            }
            return network_change;
        }
    }
}
