/*
 * Hosts a three-page swipe screen whose ViewPager and action-bar tabs follow each other: a page
 * change selects the tab, and a tab selection moves the pager. It also gives pjsua a static
 * callback that forwards status and stop/restart events to a Handler. The Handler holds this
 * activity through a weak reference. It turns info strings into package-local broadcasts on
 * MESSAGE_SENT_ACTION, which the tab fragments listen for, and it calls pjsua to destroy or
 * restart. The static fa field lets fragments finish the current instance.
 */
package org.galnonix.appvaani;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

public class SwipeActivity extends FragmentActivity {

	/**
	 * Holds the activity only weakly, so messages still queued after destruction don't keep it
	 * alive; they are then dropped.
	 */
	private MyHandler ui_handler = new MyHandler(this);

	ActionBar actionBar;
	TabPagerAdapter TabAdapter;
	ViewPager Tab;
	/**
	 * Set in every onCreate to the newest instance; Tab1 calls finish on it when registration
	 * fails.
	 */
	public static Activity fa;

	/**
	 * Tab1 registers its receiver for this same action string, so the two values must stay equal
	 * or status updates are lost.
	 */
	public static final String MESSAGE_SENT_ACTION = "com.vaani.MESSAGE_RECEIVED_ACTION";
	public static final String MESSAGE_NUMBER = "com.vaani.MESSAGE_NUMBER";
	public static final String MESSAGE_EXTRA = "com.vaani.MESSAGE_EXTRA";

	/**
	 * Static so one callback outlives an instance; it is built only when null and cleared in
	 * onDestroy, so a recreated activity binds a fresh callback to its own handler.
	 */
	private static MyCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_swipe);

		TabAdapter = new TabPagerAdapter(getSupportFragmentManager());

		Tab = (ViewPager) findViewById(R.id.pager);
		// Keeps up to two pages on each side of the current one, so with three pages none is torn
		// down while swiping.
		Tab.setOffscreenPageLimit(2);
		Tab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar = getActionBar();
				// Page index is used directly as tab index, which holds only while tabs are added
				// in pager page order.
				actionBar.setSelectedNavigationItem(position);
			}
		});

		Tab.setAdapter(TabAdapter);
		actionBar = getActionBar();
		// Tab navigation mode must be set before the addTab calls below.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		fa = this;
		if (callback == null)
			callback = new MyCallback(ui_handler);
		  pjsua.setCallbackObject(callback);

		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

			}

			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
				// Moving the pager fires onPageSelected, which selects this same tab again; that
				// reaches only the empty onTabReselected, so the two listeners don't loop.
				Tab.setCurrentItem(tab.getPosition());
			}

			public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

			}

		};

		// Order gives Home=0, Credits=1, Options=2, matching the pager positions.
		actionBar.addTab(actionBar.newTab().setText("Home")
				.setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("Credits")
				.setTabListener(tabListener));
		actionBar.addTab(actionBar.newTab().setText("Options")
				.setTabListener(tabListener));
	}

	@Override
	public void onDestroy()
	{
		callback = null;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// back navigation is ignored
	}

	/**
	 * Payload is a comma-separated string whose first field names the event; setPackage keeps the
	 * broadcast inside this app.
	 */
	private void updateStatusHome(String msg)
	{
		Intent intent = new Intent();
		intent.setAction(MESSAGE_SENT_ACTION);
		intent.setPackage(getPackageName());
		intent.putExtra(MESSAGE_EXTRA, msg);
		sendBroadcast(intent);
	}

	private static class MyCallback extends PjsuaAppCallback{

		private WeakReference<Handler> ui_handler;

		public MyCallback(Handler handler){
			set_ui_handler(handler);
		}

		public void set_ui_handler(Handler handler){
			this.ui_handler = new WeakReference<Handler>(handler);
		}

		@Override
		public void onStarted(String status){
			// Once the handler has been collected, events are dropped silently.
			Handler target = ui_handler.get();
			if (target == null) {
				return;
			}
			LOGI.INFO(target, status);
		}

		public void onStopped(int restart){
			Handler target = ui_handler.get();
			if (target == null) {
				return;
			}
			// Non-zero restart posts CLI_RESTART after 100 ms, e.g. restart=1 leads to
			// pjsuaRestart; zero posts CLI_STOP, leading to pjsuaDestroy.
			if (restart != 0){
				LOGI.INFO(target, "Telnet Restarting");
				target.sendMessageDelayed(
						Message.obtain(target, CONST.MSG_TYPE.CLI_RESTART.ordinal()), 100);
			} else{
				LOGI.INFO(target, "Telnet Stopping");
				target.sendMessageDelayed(
						Message.obtain(target, CONST.MSG_TYPE.CLI_STOP.ordinal()), 100);
			}
		}

	}

	private static class MyHandler extends Handler{

		private final WeakReference<SwipeActivity> mTarget;

		public MyHandler(SwipeActivity target)
		{
			mTarget = new WeakReference<SwipeActivity>(target);
		}

		@Override
		public void handleMessage(Message msg)
		{
			SwipeActivity target = mTarget.get();

			if (target == null) {
				return;
			}
			
			// Codes are compared by enum ordinal, so senders must use the same CONST.MSG_TYPE
			// ordinals; only info strings reach the UI.
			if (msg.what == CONST.MSG_TYPE.STR_DEBUG.ordinal()){
				// debug messages are not displayed
			} else if (msg.what == CONST.MSG_TYPE.STR_INFO.ordinal()){
				target.updateStatusHome((String)msg.obj);
			} else if (msg.what == CONST.MSG_TYPE.STR_ERROR.ordinal()){
				// error messages are not displayed
			} else if (msg.what == CONST.MSG_TYPE.CLI_STOP.ordinal()){
				pjsua.pjsuaDestroy();
			} else if (msg.what == CONST.MSG_TYPE.CLI_RESTART.ordinal()){
				pjsua.pjsuaRestart();
			} else if (msg.what == CONST.MSG_TYPE.QUIT.ordinal()){
				// QUIT only requests a garbage collection.
				System.gc();
			}

		}

	}

}
