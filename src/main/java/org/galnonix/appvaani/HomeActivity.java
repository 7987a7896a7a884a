/*
 * Runs a five-tab home screen for a subscriber and passes pjsua engine events to the UI thread.
 * onCreate reads the subscriber number from the launching intent, points a shared static callback
 * at this activity's handler and builds the tabs. MyCallback posts messages to MyHandler, which
 * rebroadcasts status text inside the package. The receiver registered in onResume catches that
 * same action and keeps the latest text, split on commas, in msg_list. Sign-out takes its account
 * id from the second field of that list.
 */
package org.galnonix.appvaani;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

public class HomeActivity extends TabActivity implements
		TabHost.OnTabChangeListener {
	TabHost tabHost;
	String Subs_num = null;
	/**
	 * Static, so one callback outlives each activity instance; onCreate reuses it and re-points it
	 * at the newest handler.
	 */
	private static MyCallback callback;
	private MyHandler ui_handler = new MyHandler(this);
	
	/**
	 * The value equals the filter used in onResume, so this activity receives its own status
	 * broadcasts.
	 */
	public static final String MESSAGE_SENT_ACTION = "com.vaani.MESSAGE_RECEIVED_ACTION";
	public static final String MESSAGE_EXTRA = "com.vaani.MESSAGE_EXTRA";
	public static final String MESSAGE_NUMBER = "com.vaani.MESSAGE_NUMBER";
	
	/**
	 * Fields of the most recent broadcast; null until one arrives. Index 1 is read as the account
	 * id at sign-out.
	 */
	String[] msg_list;
	
	private BroadcastReceiver receiver;
	
	ViewGroup parent;
	Tab5 tab5;
	
	/**
	 * Sends the status and Subs_num as a broadcast limited to this package by setPackage.
	 */
	private void updateStatusHome(String status) {
		if (!(status.equals(null))){
        		Intent intent = new Intent();
    			intent.setAction(MESSAGE_SENT_ACTION);
    			intent.setPackage(getPackageName());
    			intent.putExtra(MESSAGE_EXTRA, status);
    			intent.putExtra(MESSAGE_NUMBER, Subs_num);
    			this.sendBroadcast(intent);
        	}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		parent = (ViewGroup)findViewById(R.id.container);
		Bundle extras = getIntent().getExtras();
		Subs_num = extras.getString(MESSAGE_NUMBER);	    
		
		if (callback == null) {
            callback = new MyCallback(ui_handler);
        }
        // Needed even when the callback is reused, because its weak reference may still point at
        // an earlier instance's handler.
        callback.set_ui_handler(ui_handler);

        pjsua.setCallbackObject(callback);

		// Initialize our tabhost
		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);

		Intent intent1 = new Intent().setClass(this, Tab1.class);
		TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("First")
				.setIndicator("")
				.setContent(intent1);

		Intent intent2 = new Intent().setClass(this, Tab2.class);
		TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("Second")
				.setIndicator("")
				.setContent(intent2);

		Intent intent3 = new Intent().setClass(this, Tab3.class);
		
		// Only the third and fourth tabs get the subscriber number and state 1, under the keys
		// "Subs_num" and "state".
		Bundle extras1 = new Bundle();
		extras1.putString("Subs_num", Subs_num);
		extras1.putInt("state", 1);
		intent3.putExtras(extras1);
		TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("Third")
				.setIndicator("")
				.setContent(intent3);
		
		Intent intent4 = new Intent().setClass(this, Tab4.class);
		Bundle extras2 = new Bundle();
		extras2.putString("Subs_num", Subs_num);
		extras2.putInt("state", 1);
		intent4.putExtras(extras2);
		TabHost.TabSpec tabSpec4 = tabHost.newTabSpec("Fourth")
				.setIndicator("")
				.setContent(intent4);

		Intent intent5 = new Intent().setClass(this, Tab5.class);
		TabHost.TabSpec tabSpec5 = tabHost.newTabSpec("Fifth")
				.setIndicator("")
				.setContent(intent5);

		tabHost.addTab(tabSpec1);
		tabHost.addTab(tabSpec2);
		tabHost.addTab(tabSpec3);
		tabHost.addTab(tabSpec4);
		tabHost.addTab(tabSpec5);
		
		// Drawable names do not follow tab positions: tab 0 uses tab5 and tab 4 uses tab1.
		// onTabChanged must keep this same mapping.
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab5);
		tabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.tab2);
		tabHost.getTabWidget().getChildAt(2).setBackgroundResource(R.drawable.tab3);
		tabHost.getTabWidget().getChildAt(3).setBackgroundResource(R.drawable.tab4);
		tabHost.getTabWidget().getChildAt(4).setBackgroundResource(R.drawable.tab1);
		tabHost.getTabWidget().setCurrentTab(0);
		// The highlighted variant for the starting tab is set directly here.
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab5_over);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public void onTabChanged(String tabId) {
		// Resets every tab to its normal background, then gives the current tab its _over variant.
		// For example, index 2 gets tab3_over and index 4 gets tab1_over. Children past index 4
		// are left as they are.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			if(i == 0){
				tabHost.getTabWidget().getChildAt(i)
						.setBackgroundResource(R.drawable.tab5);
			}
			else if(i == 1){
				tabHost.getTabWidget().getChildAt(i)
				.setBackgroundResource(R.drawable.tab2);
			}
			else if(i == 2){
				tabHost.getTabWidget().getChildAt(i)
				.setBackgroundResource(R.drawable.tab3);
			}
			else if(i == 3){
				tabHost.getTabWidget().getChildAt(i)
				.setBackgroundResource(R.drawable.tab4);
			}
			else if(i == 4){
				tabHost.getTabWidget().getChildAt(i)
				.setBackgroundResource(R.drawable.tab1);
			}
		}
		if (tabHost.getCurrentTab() == 0){
			tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
			.setBackgroundResource(R.drawable.tab5_over);
		}
		else if (tabHost.getCurrentTab() == 1){
			tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
			.setBackgroundResource(R.drawable.tab2_over);
		}
		else if (tabHost.getCurrentTab() == 2){
			tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
			.setBackgroundResource(R.drawable.tab3_over);
		}
		else if (tabHost.getCurrentTab() == 3){
			tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
			.setBackgroundResource(R.drawable.tab4_over);
		}
		else if (tabHost.getCurrentTab() == 4){
			tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
			.setBackgroundResource(R.drawable.tab1_over);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_refresh:
			// Refresh is consumed without any action.
			return true;
		case R.id.action_signout:
			// Uses the second field only when at least two exist. For example, "Registered,3"
			// gives "3", which unregisters account 3. Otherwise null is passed and the engine is
			// destroyed without unregistering.
			signout(msg_list != null && msg_list.length > 1 ? msg_list[1] : null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	protected void onResume() {
    	super.onResume();
		IntentFilter filter = new IntentFilter("com.vaani.MESSAGE_RECEIVED_ACTION");
    	
    	// A new receiver is built on every resume. onStop or onDestroy unregisters it and sets the
    	// field to null, so the other method does not unregister it twice.
    	receiver = new BroadcastReceiver () 
        {
    		@Override
    		public void onReceive(Context context, Intent intent) {
    			Bundle extras = intent.getExtras();
                String values = extras.getString("com.vaani.MESSAGE_EXTRA");
                // Replaces msg_list with the newest fields. For example, "Registered,0" becomes
                // ["Registered", "0"].
                msg_list = values.split(",");
    		}
         };
         // RECEIVER_NOT_EXPORTED accepts broadcasts from this app only.
         ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
	
	/**
	 * The parameter hides the field of the same name. parseInt throws NumberFormatException on
	 * text that is not numeric.
	 */
	private void signout(String Subs_num){
		if (Subs_num != null)
			pjsua.pjsuaUnregister(Integer.parseInt(Subs_num));
		pjsua.pjsuaDestroy();
		// After unregistering and destroying the engine, returns to MainActivity. CLEAR_TOP
		// removes the activities above it.
		Intent intent = new Intent(getApplicationContext(),
				MainActivity.class);
		// Clear the activities above MainActivity so it starts fresh
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	protected void onStop(){
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		// Finishing on stop means leaving this screen ends it, so a later visit runs onCreate
		// again.
		finish();
		super.onStop();
	}
	
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		HomeActivity.this.finish();
        super.onDestroy();
    }
	
	// Back navigation is disabled on this screen
	@Override
    public void onBackPressed(){
		
	}
	
	/**
	 * Holds the handler weakly, so the static callback does not keep a dead activity's handler
	 * reachable.
	 */
	private static class MyCallback extends PjsuaAppCallback {
        private WeakReference<Handler> ui_handler;
        
        public MyCallback(Handler handler) {
            set_ui_handler(handler);
        }
        
        public void set_ui_handler(Handler handler) {
            ui_handler = new WeakReference<Handler>(handler);
        }
        
        @Override
        public void onStarted(String pjsua_version) {
            Handler handler = ui_handler.get();
        }
        
        @Override
        public void onStopped(int restart_argc) {
            Handler handler = ui_handler.get();
            
            // A nonzero restart_argc posts CLI_RESTART and zero posts CLI_STOP. Both run on the UI
            // thread after 100 ms.
            if (restart_argc != 0) {
                handler.sendMessageDelayed(
                        Message.obtain(handler, CONST.MSG_TYPE.CLI_RESTART.ordinal()), 
                        100);
            } else {
                handler.sendMessageDelayed(
                        Message.obtain(handler, CONST.MSG_TYPE.CLI_STOP.ordinal()), 
                        100);
                
            }
        }
	}
	
	/**
	 * Dispatches on msg.what by comparing it with CONST.MSG_TYPE ordinals. It returns quietly once
	 * the activity has been collected.
	 */
	private static class MyHandler extends Handler {
        private final WeakReference<HomeActivity> mTarget;

        public MyHandler(HomeActivity target) {
            mTarget = new WeakReference<HomeActivity>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeActivity target = mTarget.get();

            if (target == null)
                return;

            if (msg.what == CONST.MSG_TYPE.STR_DEBUG.ordinal()) {
                // Debug messages are ignored
            } else if (msg.what == CONST.MSG_TYPE.STR_INFO.ordinal()) {
                String status_msg = (String) msg.obj;
                // Both INFO and ERROR are rebroadcast to the tabs; ERROR is also logged.
                target.updateStatusHome(status_msg);
            } else if (msg.what == CONST.MSG_TYPE.STR_ERROR.ordinal()) {
                String status_msg = (String) msg.obj;
                target.updateStatusHome(status_msg);
                Log.e("pjsua", status_msg);
            } else if (msg.what == CONST.MSG_TYPE.CLI_STOP.ordinal()) {
                pjsua.pjsuaDestroy();
            } else if (msg.what == CONST.MSG_TYPE.CLI_RESTART.ordinal()) {
                pjsua.pjsuaRestart();
            } else if (msg.what == CONST.MSG_TYPE.QUIT.ordinal()) {
                // QUIT finishes the activity and then ends the whole process.
                target.finish();
                
                // Kill our own process
                System.gc();
                android.os.Process.killProcess(android.os.Process.myPid());
            } 
        }
    }
}
