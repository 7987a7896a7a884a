/*
 * Hosts the main screen: a toolbar with a navigation drawer whose rows, built in
 * prepareNavigationDrawerItems, each carry a numeric tag that getFragmentByDrawerTag maps to a
 * fragment, a support email chooser or a sign-out. Drawer taps and push broadcasts both go through
 * selectItem, which posts the fragment swap to a Handler, checks the row and sets the title.
 * onCreate must build the item list and the Handler before the first selectItem call. It then
 * fetches the Firebase messaging token, and update_firebase_token posts it with the saved user
 * name on a background thread, reporting back through a Handler.
 */
package org.galnonix.appvaani;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.galnonix.appvaani.adapter.DrawerAdapter;
import org.galnonix.appvaani.fragment.ImageGalleryFragment;
import org.galnonix.appvaani.fragment.LeftMenusFragment;
import org.galnonix.appvaani.fragment.ListViewsFragment;
import org.galnonix.appvaani.fragment.SearchBarsFragment;
import org.galnonix.appvaani.fragment.SplashScreensFragment;
import org.galnonix.appvaani.fragment.SubscriptionFragment;
import org.galnonix.appvaani.fragment.TextViewsFragment;
import org.galnonix.appvaani.model.DBHelper;
import org.galnonix.appvaani.model.DrawerItem;

public class HomePageActivity extends AppCompatActivity {
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	/**
	 * Static, so it holds the layout of the most recently created instance and is reassigned on
	 * every onCreate.
	 */
	public static DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	/**
	 * Drawer rows in display order; a row's index is the position passed to selectItem, and its
	 * tag picks the fragment.
	 */
	public List<DrawerItem> mDrawerItems;
	private Handler mHandler;
	static HomePageActivity instance;
	/**
	 * Action the receiver registered in prepareNavigationDrawerItems listens for; the
	 * MESSAGE_EXTRA string carries the comma-separated push text.
	 */
	public static final String MESSAGE_SENT_ACTION = "com.vaani.MESSAGE_RECEIVED_ACTION";
	public static final String MESSAGE_NUMBER = "com.vaani.MESSAGE_NUMBER";
	public static final String MESSAGE_EXTRA = "com.vaani.MESSAGE_EXTRA";
	/**
	 * Comma-split fields of the last push broadcast; only the first field is examined.
	 */
	String msg_list[];
	DBHelper mydb;
	public static boolean incallactivityresult = false;
	String credit, caller_id, contact_name;
	int call_id;
	private BroadcastReceiver receiver;
	/**
	 * Set from a push whose first field looks like GooglePay-<voucher>, and read when tag 24 or 32
	 * builds its fragment; because it is static and nothing in this class resets it, it stays set
	 * for later selections.
	 */
	public static String voucher_from_push = "";
	AudioManager am;
	final String MyPREFERENCES = "MyPrefs";
	SharedPreferences sharedpreferences;
	/**
	 * Preference keys for the saved login; sign-out writes "nill" to the account, user name and
	 * password keys.
	 */
	public static final String Sip_account = "sip_acc";
	public static final String Username = "userKey";
	public static final String Pwd = "pwdKey";
	public static final String Usercredit = "userCredit";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Intent intent = getIntent();
		// Taken from the launching Intent and may be null; it is passed only to the tag 23
		// fragment.
		credit = intent.getStringExtra("Credit");
		Log.i("wicalllog", "Credit value in HPA is " + credit);
		Log.i("wicalllog", "=== HPA Actual::onCreate() ===  " + MainActivity.sip_restart());
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mDrawerLayout = findViewById(R.id.drawer_layout);
		// The toggle shows mDrawerTitle while the drawer is open and mTitle once it closes, and
		// invalidates the options menu on each change.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};
		// Set the drawer toggle as the DrawerListener
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Both titles start as the activity label; selectItem later replaces mTitle through
		// setTitle.
		mTitle = mDrawerTitle = getTitle();
		mDrawerList = (ListView) findViewById(R.id.list_view);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		// Must run before the adapter is built and before selectItem(0, ...), since both read
		// mDrawerItems; it also registers the push receiver.
		prepareNavigationDrawerItems();
		DrawerAdapter adapter = new DrawerAdapter(this, mDrawerItems, true);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Must exist before selectItem because commitFragment posts to it; created on the main
		// thread, it uses the main looper, so the first commit runs after onCreate returns.
		mHandler = new Handler();
		Log.i("pjsua", "save instance state is null");
		// Shows the first row (tag 23, the list fragment given the credit) on every creation,
		// whether or not state was saved.
		selectItem(0,mDrawerItems.get(0).getTag());
		mDrawerLayout.openDrawer(mDrawerList);
		mDrawerLayout.closeDrawer(mDrawerList);
		// Loaded after the first selectItem call; tag 23 does not read it, while tag 20 and
		// update_firebase_token do.
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// The token arrives asynchronously; on failure it is only logged and nothing is sent to
		// the server.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
				new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						if (!task.isSuccessful()) {
							Log.i("wicalllog", "Fetching FCM registration token failed", task.getException());
							return;
						}
						// Get new FCM registration token
						String token = task.getResult();
						Log.i("wicalllog", "firebase token received");
						update_firebase_token(token);
					}
				});
	}

	/**
	 * Sends the saved user name, the token and the fixed device value "android" as a form-encoded
	 * POST on a new thread; the reply goes to the inner Handler, which acts only on the No
	 * Internet marker.
	 */
	public void update_firebase_token(String token){

		new Encrypt(HomePageActivity.this);

		// send the token to the server in a new thread
		Thread background = new Thread(new Runnable() {
			//create an object of HttpClient
			private final HttpClient Client = new DefaultHttpClient();
			//create a new post object to perform the http-post operation
			HttpPost httppost = new HttpPost("https://voip-server.example/voip");

			// After execution, updates the UI
			private final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The Handler is created in the Runnable's field initializer, which runs on
					// the thread calling update_firebase_token. Messages are therefore handled on
					// that thread's looper, which is the main thread when the token callback calls
					// it.
					Bundle data = msg.getData();
					String response = data.getString("message");
					Log.i("wicalllog","aresponse rate us "+response);
					// Any other non-empty reply is only logged.
					if (response.equals("No Internet")) {
						new ShowAlert().show("Active internet connection is not available.", HomePageActivity.this);
					}

				}
			};

			public void run() {
				// When MainActivity reports no network, no request is made and the No Internet
				// marker raises an alert through the handler.
				if (!MainActivity.networkStatus) {
					threadMsg("No Internet");
				} else {
					//List of URL parameters
					List<NameValuePair> urlparams = new ArrayList<>(1);
					urlparams.add(new BasicNameValuePair("name", sharedpreferences.getString(Username, "")));
					urlparams.add(new BasicNameValuePair("token", token));
					urlparams.add(new BasicNameValuePair("device", "android"));
					//Builds http post object
					try {
						httppost.setEntity(new UrlEncodedFormEntity(urlparams));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					//create BasicResponseHandler for http response
					BasicResponseHandler responsehandler = new BasicResponseHandler();

					String response = "";
					try {
						// BasicResponseHandler returns the body as a string for 2xx responses. An
						// error status throws HttpResponseException, a ClientProtocolException, so
						// response stays "" and threadMsg drops it.
						response = Client.execute(httppost, responsehandler);
					} catch (ClientProtocolException ioe) {
					} catch (IOException ioe) {
						// Other I/O failures show an alert on the UI thread and return without
						// messaging the handler.
						runOnUiThread(new Thread(new Runnable() {
							public void run() {
								new ShowAlert().show("Service not available.Please try after some time.", HomePageActivity.this);
							}
						}));
						return;
					}

					threadMsg(response);
				}
			}

			private void threadMsg(String msg) {

				// Empty replies are dropped, so only a non-empty body or the No Internet marker
				// reaches the handler.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				}
			}
		});
		// Starts thread
		background.start();

	}
	/**
	 * List order defines the drawer positions. The receiver below passes fixed positions (1, 3, 4,
	 * 12), so reordering rows changes which row is checked and which title is shown for a push.
	 */
	private void prepareNavigationDrawerItems() {
		// Each DrawerItem takes an icon string, a title string and the tag that
		// getFragmentByDrawerTag switches on; for example, the row at index 1 carries tag 24,
		// which builds Tab5.
		mDrawerItems = new ArrayList<DrawerItem>();
		mDrawerItems.add(new DrawerItem(R.string.fontello_make_call, R.string.drawer_title_list_views, 23));
		mDrawerItems.add(new DrawerItem(R.string.fontello_dollar, R.string.drawer_title_credits_page, 24));
		mDrawerItems.add(new DrawerItem(R.string.fontello_dollar, R.string.drawer_title_subscription_page, 33));
		mDrawerItems.add(new DrawerItem(R.string.fontello_dollar, R.string.drawer_title_paytmcredits_page, 32));
		mDrawerItems.add(new DrawerItem(R.string.fontello_gift, R.string.drawer_title_admobsrewards_page, 30));
		mDrawerItems.add(new DrawerItem(R.string.fontello_dollar, R.string.drawer_title_transaction_page,22 ));
		mDrawerItems.add(new DrawerItem(R.string.fontello_dollar, R.string.drawer_title_topup_receipts ,34 ));
		mDrawerItems.add(new DrawerItem(R.string.drawer_icon_contacts, R.string.drawer_title_cdrs_page, 16));
		mDrawerItems.add(new DrawerItem(R.string.fontello_password_reset, R.string.drawer_title_reset_password, 17));
		mDrawerItems.add(new DrawerItem(R.string.fontello_news, R.string.drawer_title_news_page, 13));
		mDrawerItems.add(new DrawerItem(R.string.fontello_prices, R.string.drawer_title_rates_page, 11));
		mDrawerItems.add(new DrawerItem(R.string.fontello_support, R.string.drawer_title_report_issue, 12));
		mDrawerItems.add(new DrawerItem(R.string.fontello_logout, R.string.drawer_title_logout_page, 20));
		// Push broadcasts are routed by their first comma-separated field: googleads opens index 4
		// (tag 30), GooglePay and googlepay open index 1 (tag 24), paytmpay opens index 3 (tag 32)
		// and logout opens index 12 (tag 20, sign-out). startsWith is case-sensitive, so the two
		// Google Pay prefixes never both match.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				String push_message = bundle.getString(MESSAGE_EXTRA);
				Log.i("wicalllog", "=========Got BROADCAST HPA Activity Actual " + push_message + "============");
				msg_list = push_message.split(",");
				Log.i("wicalllog", "=========Got BROADCAST HPA Activity Actual " + msg_list[0] + "============");
				if (msg_list[0].equals("googleads")) {
					selectItem(4, 30);
				}
				if (msg_list[0].startsWith("GooglePay")) {
					// For the text "GooglePay-ABC,x", msg_list[0] is "GooglePay-ABC" and
					// voucher_from_push becomes "ABC", which Tab5.newInstance then receives when
					// tag 24 is built.
					voucher_from_push = msg_list[0].split("-")[1];
					selectItem(1, 24);
				}
				if (msg_list[0].startsWith("googlepay")) {
					selectItem(1, 24);
				}
				if (msg_list[0].startsWith("paytmpay")) {
					selectItem(3, 32);
				}
				if (msg_list[0].startsWith("logout")) {
					selectItem(12, 20);
				}
			}
		};
		Log.i("wicalllog", "Registering paypal receiver for HPA activity");
		// With RECEIVER_NOT_EXPORTED it receives only broadcasts sent from within this app; it
		// stays registered until onDestroy unregisters it.
		ContextCompat.registerReceiver(this, receiver, new IntentFilter(MESSAGE_SENT_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public static HomePageActivity getInstance() {
		return instance;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	/*
	 * The action bar home/up action should open or close the drawer.
	 * ActionBarDrawerToggle will take care of this.
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/*
	 * Called when a particular item from the navigation drawer is selected.
	 */
	public void selectItem(int position, int tag) {
		// The fragment is built first, so tags 12 and 20 may open an email chooser or finish the
		// activity inside this call. The swap itself is posted, so checking the row and setting
		// the title happen before the fragment appears. position must index one of the 13 rows.
		Fragment fragment = getFragmentByDrawerTag(tag);
		commitFragment(fragment);
		mDrawerList.setItemChecked(position, true);
		// The title comes from position, not tag, so callers must pass a position and tag from the
		// same row.
		setTitle(mDrawerItems.get(position).getTitle());
		mDrawerLayout.closeDrawer(mDrawerList);
	}
	/**
	 * Tags are tested in order, and the first match wins; a tag matched by no branch yields an
	 * empty Fragment, which clears the content frame.
	 */
	private Fragment getFragmentByDrawerTag(int drawerTag) {
		Fragment fragment;
		if (drawerTag == 10) {
			fragment = SplashScreensFragment.newInstance();
		} else if (drawerTag == 11) {
			mDrawerLayout.closeDrawer(mDrawerList);
			fragment = RatesActivity.newInstance();
		} else if (drawerTag == 13) {
			mDrawerLayout.closeDrawer(mDrawerList);
			fragment = NewsActivity.newInstance();
		} else if (drawerTag == 33) {
			mDrawerLayout.closeDrawer(mDrawerList);
			fragment = SubscriptionFragment.newInstance();
		}else if (drawerTag == 14) {
			fragment = TextViewsFragment.newInstance();
		} else if (drawerTag == 15) {
			fragment = SearchBarsFragment.newInstance();
		} else if (drawerTag == 16) {
			mDrawerLayout.closeDrawer(mDrawerList);
			fragment = Tab3.newInstance();
		} else if (drawerTag == 17) {
			mDrawerLayout.closeDrawer(mDrawerList);
			fragment = ResetPasswordActivity.newInstance();
		} else if (drawerTag == 22) {
			mDrawerLayout.closeDrawer(mDrawerList);
			fragment = TransactionActivity.newInstance();
		} else if (drawerTag == 31) {
			mDrawerLayout.closeDrawer(mDrawerList);
			fragment = GiftCardActivity.newInstance();
		} else if (drawerTag == 18) {
			mDrawerLayout.closeDrawer(mDrawerList);
			fragment = RecentActivity.newInstance();
		} else if (drawerTag == 19) {
			fragment = ImageGalleryFragment.newInstance();
		} else if (drawerTag == 12) {
			mDrawerLayout.closeDrawer(mDrawerList);
			if (!MainActivity.networkStatus) {
				new ShowAlert().show("Active internet connection is not available.", this);
				fragment = BlankActivity.newInstance();
			} else {
				// With network, an empty Fragment replaces the content while a chooser opens for a
				// message/rfc822 intent with a fixed recipient and subject; without network, an
				// alert shows and the BlankActivity fragment is used.
				fragment = new Fragment();
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				// Recipients
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
				// Subject
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact customer support");
				// Finally send the email
				try {
					// The chooser lets the user pick a mail app; if none can handle the intent,
					// ActivityNotFoundException is caught and a toast is shown.
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (drawerTag == 20) {
			Log.i("wicalllog", "Signing out");
			mDrawerLayout.closeDrawer(mDrawerList);
			if (!MainActivity.networkStatus) {
				new ShowAlert().show("Active internet connection is not available.", this);
				fragment = BlankActivity.newInstance();
			} else {
				// Sign-out overwrites the stored account, user name and password with "nill" and
				// commits synchronously. It then returns result code 2999 with MESSAGE=Signout to
				// the caller and finishes. The posted empty fragment is then skipped by
				// CommitFragmentRunnable because isFinishing() is true.
				fragment = new Fragment();
				Intent iLogout = new Intent();
				iLogout.putExtra("MESSAGE", "Signout");
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString(Sip_account, "nill");
				editor.putString(Username, "nill");
				editor.putString(Pwd, "nill");
				editor.commit();
				setResult(2999, iLogout);
				finish();
			}
		} else
			{
				// Tag 24 builds Tab5 with the voucher when a GooglePay push has set one, and
				// without arguments otherwise. Tag 32 always receives voucher_from_push, which may
				// be empty. Tag 23 receives the credit from the launch Intent.
				fragment = drawerTag == 22 ? LeftMenusFragment.newInstance()
									: drawerTag == 34 ? ViewTopupReceiptFragment.newInstance()
									: drawerTag == 23 ? ListViewsFragment.newInstance(credit)
									: drawerTag == 24 ? voucher_from_push.equals("")? Tab5.newInstance() : Tab5.newInstance(voucher_from_push)
									: drawerTag == 32 ? paytmpayment.newInstance(voucher_from_push)
									: drawerTag == 30 ? AdmobReward.newInstance()
									: new Fragment();
		}
		return fragment;
	}
	public void commitFragment(Fragment fragment) {
		Log.i("wicalllog", "I am in commitFragment of commitfragment runnable " + fragment.getTag());
		// Posting defers the transaction to a later turn of the main loop, after the current
		// callback such as onCreate or onReceive finishes.
		mHandler.post(new CommitFragmentRunnable(fragment));
	}
	@Override
	public void setTitle(int resId) {
		Log.i("wicalllog", "I am in settitle of commitfragment runnable ");
		// Routed through setTitle(CharSequence) so mTitle stays in step with the action bar.
		setTitle(getString(resId));
	}
	@Override
	public void setTitle(CharSequence title) {
		// mTitle is the title the drawer toggle restores when the drawer closes.
		mTitle = title;
		getSupportActionBar().setTitle(mTitle);
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause() {
		Log.i("wicalllog", "=== HPA Actual::onPause() ===");
		super.onPause();
	}

	protected void onResume() {
		Log.i("wicalllog", "=== HPA Actual::onResume() ===  ");

		super.onResume();
	}

	@Override
	public void onStop() {
		Log.i("wicalllog", "=== HPA Actual ::onStop() ===");
		super.onStop();
	}
	@Override
	public void onDestroy() {
		Log.i("wicalllog", "=== HPA Actual::onDestroy() ===");
		super.onDestroy();
		try {
			// Pairs with the registration in prepareNavigationDrawerItems; an
			// IllegalArgumentException for a receiver that is not registered is only printed.
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A back key held long enough to repeat once sends the task to the background. A single
		// press opens the drawer instead of leaving the activity. Both cases consume the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 1) {
			moveTaskToBack(true);
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mDrawerLayout.openDrawer(mDrawerList);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void Notify(String notificationTitle, String notificationMessage) {
		NotificationManager notificationManager
				= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.vaani_icon, "New Message", System.currentTimeMillis());

		PendingIntent.getActivity(
				HomePageActivity.this,
				0,
				new Intent(HomePageActivity.this, MainActivity.class),
				0);
		notificationManager.notify(9999, notification);
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Passes the tapped index together with that row's own tag, so position and tag always
			// describe the same row.
			selectItem(position, mDrawerItems.get(position).getTag());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private class CommitFragmentRunnable implements Runnable {
		private Fragment fragment;

		public CommitFragmentRunnable(Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			Log.i("wicalllog", "I am in run of commitfragment runnable " + fragment.getTag());
			// Skips the replace once the activity is finishing, as it is after the tag 20 sign-out
			// calls finish() before this posted runnable runs.
			if (!isFinishing()) {
				getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
			}
		}
	}
}
