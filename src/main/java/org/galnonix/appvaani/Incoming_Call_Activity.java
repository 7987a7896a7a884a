/*
 * Shows an incoming call as a full-screen ringing dialog. Once the call is answered, that dialog
 * is swapped for an in-call dialog with a running timer, mute and speaker buttons, and a keypad
 * dialog that sends DTMF digits. Button listeners call pjsua with the call_id from the launching
 * intent, and the three dialogs are dismissed and shown in turn as the user moves between them. A
 * broadcast receiver parses comma-separated status messages and, on a disconnect, closes the
 * dialogs, resets audio and finishes. A network listener hangs up an answered call when
 * connectivity drops, and onDestroy releases both receivers and the timer.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import androidx.core.content.ContextCompat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

public class Incoming_Call_Activity extends Activity implements NetworkStatusReceiver.NetworkStateReceiverListener{
        
	/**
	 * Status receiver built in registerrecv. It is set to null when an alert's OK button
	 * unregisters it, so onDestroy does not unregister it a second time.
	 */
	private BroadcastReceiver receiver;
	private NetworkStatusReceiver networkStateReceiver;
	
	/**
	 * Call handle read from the CALL_ID extra, defaulting to 200 when only that extra is absent
	 * and staying 0 when the intent has no extras at all; it is passed to the answer, mute, unmute
	 * and DTMF calls.
	 */
	int call_id ;
	String caller_id ;
	ToneGen tonegen = null;
	
	// Dialog window
	Dialog dialog;
	Dialog dialog_incall;
	Dialog dialog_dtmf;
	
	// Dialog items
	ImageButton answer_button;
	ImageButton hangup_button;
	ImageButton end_active_call;
	ImageButton mute_active_call,activate_speaker;
	ImageButton dtmf_pad_back;
	ImageButton dtmf_pad;
	
	TextView callerid;
	TextView answer_callerid;
	/**
	 * Toggle flags for the in-call buttons: each listener picks its images from its flag and then
	 * flips it, and reset_buttons_and_audiom clears mute and speaker.
	 */
	boolean mute_enabled = false;
	boolean speaker_enabled = false;
	/**
	 * True while the keypad dialog replaces the in-call dialog; the pad and back buttons check it
	 * so each acts only from the matching state.
	 */
	boolean dtmf_enabled = false;
	AudioManager am;
	
	// Message information
	public static final String MESSAGE_EXTRA = "com.vaani.MESSAGE_EXTRA";
	public static final String MESSAGE_SENT_ACTION = "com.vaani.MESSAGE_RECEIVED_ACTION";
	public static final String MESSAGE_NUMBER = "com.vaani.MESSAGE_NUMBER";
	String[] msg_list;
	SharedPreferences sharedpreferences;
	public static final String Username = "userKey"; 
	public static final String Sip_account = "sip_acc"; 
	String Subs_num = null;
	/**
	 * Preference file in which a REG_AGAIN_SUCCESS message stores the account value under the
	 * Sip_account key.
	 */
	final String MyPREFERENCES = "MyPrefs" ;
	Boolean user_info_received = false;
	TextView call_time;	

	/**
	 * Wall-clock time when the call was answered, set just before the first timer tick is posted.
	 */
	long startTime = 0;

	// Stopwatch related 
	Handler timerHandler;
	
    // runs without a timer by reposting this handler at the end of the runnable
    Runnable timerRunnable = new Runnable() {

        @Override
        	public void run() {
    
            // Elapsed time is split into h:m:ss, e.g. 3725000 ms gives 3725 s, minutes
            // (3725/60)%60 = 2, hours 3725/3600 = 1 and seconds 3725%60 = 5, shown as 1:2:05.
            long millis = System.currentTimeMillis() - startTime;
            int seconds = (int) (millis / 1000);
            int minutes = (seconds / 60) % 60;
            int hours = seconds/3600;
            seconds = seconds % 60;
    
            call_time.setText(String.format("%d:%d:%02d", hours ,minutes, seconds));

            // Reposting every 500 ms keeps the display within half a second of the real elapsed
            // time; the loop stops only through removeCallbacks in the in-call hangup listener or
            // in onDestroy.
            timerHandler.postDelayed(this, 500);
        	}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incoming__call_);
		
		Bundle extras = getIntent().getExtras();
		// These window flags let the ringing screen wake the device, appear over the lock screen
		// and keep the screen on during the call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		if (extras != null) {
			call_id = getIntent().getIntExtra("CALL_ID", 200);
			caller_id = getIntent().getStringExtra("CALLER_ID");
		}
		
		registerrecv();
		// Ringing dialog holding the caller number and the answer and reject buttons; it is the
		// only dialog shown when the activity starts.
		dialog= new Dialog(Incoming_Call_Activity.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(R.layout.recv_incoming_call);
		// Set the dialog for after picking up a call.
		dialog_incall = new Dialog(Incoming_Call_Activity.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog_incall.setContentView(R.layout.answer_call_pad);
		
		// After pickup, DTMF dialog
		dialog_dtmf = new Dialog(Incoming_Call_Activity.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog_dtmf.setContentView(R.layout.dtmf_key_send);
		
		init_dtmf_listener();
		
		callerid = (TextView) dialog.findViewById(R.id.call_num);
		callerid.setText(caller_id);
		hangup_button = (ImageButton)dialog.findViewById(R.id.end_call);
		
		// Set parameters for after the call is picked.
		end_active_call = (ImageButton)dialog_incall.findViewById(R.id.hangup_active_call);
		answer_button = (ImageButton)dialog.findViewById(R.id.take_call);
		mute_active_call = (ImageButton) dialog_incall.findViewById(R.id.mute_call);
		activate_speaker = (ImageButton) dialog_incall.findViewById(R.id.speaker);
		answer_callerid = (TextView) dialog_incall.findViewById(R.id.call_num);
		call_time = (TextView) dialog_incall.findViewById(R.id.call_time);
		dtmf_pad_back = (ImageButton)dialog_dtmf.findViewById(R.id.dtmf_pad_back);
		dtmf_pad = (ImageButton) dialog_incall.findViewById(R.id.dtmf_pad);
		
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
		init_dtmf_listener();
		dialog.show();
		// The in-call controls get their listeners only inside this handler, so they do nothing
		// until the call has been answered.
		answer_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Accepts with code 200, then switches audio to communication mode with the
				// speakerphone off.
				pjsua.pjsuaCallAnswer(call_id, 200);
				
				am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
				am.setMode(AudioManager.MODE_IN_COMMUNICATION);
				am.setSpeakerphoneOn(false);
				
				dialog.dismiss();
				dialog_incall.show();
				
				answer_callerid.setText(caller_id);
				
				// The handler is created only on answer, which is why onDestroy checks it for null
				// after a rejected call.
				timerHandler = new Handler();
				
			     startTime = System.currentTimeMillis();
		         timerHandler.postDelayed(timerRunnable, 0);
		         
		        end_active_call.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 // Unlike the reject button, this listener neither resets audio nor
							 // finishes the activity; those steps run in the receiver's disconnect
							 // branches.
							 pjsua.pjsuaHangupcall();
		    	             dialog_incall.dismiss();
		    	             timerHandler.removeCallbacks(timerRunnable);
						}
					});
		        
		        mute_active_call.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The image shows what the next tap will do, so while muted the button
						// shows the unmute icon.
						if(mute_enabled == false){
							mute_active_call.setImageResource(R.drawable.unmute);
							mute_active_call.setBackgroundResource(R.drawable.btn_undial);
							
							pjsua.pjsuaCallMute(call_id);
							mute_enabled = true;
						}
						else{
							mute_active_call.setImageResource(R.drawable.mute);
							mute_active_call.setBackgroundResource(R.drawable.btn_dial);
							mute_enabled = false;
							pjsua.pjsuaCallUnMute(call_id);
						}
					}
				});
		        
		        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		        // Without a telephony radio the speaker button is hidden and never gets a
		        // listener, so speaker_enabled stays false; reset_buttons_and_audiom repeats this
		        // test before touching the button.
		        if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
		        {
		        	// Device has no telephony radio, hide the "Make Speaker" button
		        	activate_speaker.setVisibility(View.INVISIBLE);
		        }
		        else
		        {
		        	activate_speaker.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(speaker_enabled == false){
								activate_speaker.setImageResource(R.drawable.unspeaker);
								activate_speaker.setBackgroundResource(R.drawable.btn_undial);
								speaker_enabled = true;
								am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
								am.setMode(AudioManager.MODE_IN_COMMUNICATION);
								// Each speaker tap sets communication mode again and only changes
								// the speakerphone routing.
								am.setSpeakerphoneOn(true);
							}
							else{
								activate_speaker.setImageResource(R.drawable.speaker);
								activate_speaker.setBackgroundResource(R.drawable.btn_dial);
								speaker_enabled = false;
								am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
								am.setMode(AudioManager.MODE_IN_COMMUNICATION);
								am.setSpeakerphoneOn(false);
							}
						}
					});
		        	
		        }
		        
		        dtmf_pad.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(dtmf_enabled == false){
							dialog_incall.dismiss();
							dialog_dtmf.show();
							dtmf_enabled = true;
						}
					}
				});
		        
		        dtmf_pad_back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(dtmf_enabled){
							dialog_incall.show();
							dialog_dtmf.dismiss();
							dtmf_enabled = false;
						}
						
						
					}
				});
			}
		});
        
        
        hangup_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rejecting hangs up, restores normal audio and the button flags, and then closes
				// the activity.
				pjsua.pjsuaHangupcall();
				
				reset_buttons_and_audiom();
				
				dialog.dismiss();
				finish();
			}
	});

		// Network listener; only the unavailable callback does work, ending an answered call.
		networkStateReceiver = new NetworkStatusReceiver(this);
		networkStateReceiver.addListener(this);

		this.registerReceiver(this.networkStateReceiver, new IntentFilter(
				android.net.ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.incoming__call_, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	ImageButton one_dtmf,two_dtmf,three_dtmf,four_dtmf,five_dtmf,six_dtmf;
	ImageButton seven_dtmf,eight_dtmf,nine_dtmf,zero_dtmf,star_dtmf,pound_dtmf;
	/**
	 * Builds the twelve keypad listeners: each key passes its character to tonegen.genTone and
	 * sends the same character as a one-character string to pjsua.SendDTMF with call_id. It looks
	 * the buttons up in dialog_dtmf, so it must run after that dialog's content view is set.
	 */
	void init_dtmf_listener()
	{
		tonegen = new ToneGen();
		one_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.one_dtmf);
		one_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('1');
					pjsua.SendDTMF(call_id,"1");
			}
		});
		 
		two_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.two_dtmf);
		two_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('2');
					pjsua.SendDTMF(call_id,"2");
			}
		});
		 
		three_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.three_dtmf);
		three_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('3');
					pjsua.SendDTMF(call_id,"3");
			}
		});
		
		four_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.four_dtmf);
		four_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('4');
					pjsua.SendDTMF(call_id,"4");
			}
		});
		
		five_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.five_dtmf);
		five_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('5');
					pjsua.SendDTMF(call_id,"5");
			}
		});
		
		six_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.six_dtmf);
		six_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('6');
					pjsua.SendDTMF(call_id,"6");
			}
		});
		
		seven_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.seven_dtmf);
		seven_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('7');
					pjsua.SendDTMF(call_id,"7");
			}
		});
		
		eight_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.eight_dtmf);
		eight_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('8');
					pjsua.SendDTMF(call_id,"8");
			}
		});
		
		nine_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.nine_dtmf);
		nine_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('9');
					pjsua.SendDTMF(call_id,"9");
			}
		});
		
		zero_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.zero_dtmf);
		zero_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('0');
					pjsua.SendDTMF(call_id,"0");
			}
		});
		
		star_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.star_dtmf);
		star_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('*');
					pjsua.SendDTMF(call_id,"*");
			}
		});
		
		pound_dtmf = (ImageButton)dialog_dtmf.findViewById(R.id.pound_dtmf);
		pound_dtmf.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
					tonegen.genTone('#');
					pjsua.SendDTMF(call_id,"#");
			}
		});
	}
	/**
	 * Puts the mute and speaker buttons back to their idle images and flags, and returns audio to
	 * MODE_NORMAL with the speakerphone off. It changes only local state and makes no pjsua call.
	 */
	void reset_buttons_and_audiom()
	{

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	       	// Same radio test as in the answer handler, so the speaker button is reset only when
	       	// it was shown.
	       	if(tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
	       	{
			activate_speaker.setImageResource(R.drawable.speaker);
			activate_speaker.setBackgroundResource(R.drawable.btn_dial);
			speaker_enabled = false;
		}

			mute_active_call.setImageResource(R.drawable.mute);
			mute_active_call.setBackgroundResource(R.drawable.btn_dial);
			mute_enabled = false;
			
			am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			am.setMode(AudioManager.MODE_NORMAL);
			am.setSpeakerphoneOn(false);
		}

	
	/**
	 * Creates and registers the receiver for MESSAGE_SENT_ACTION. Each message is a
	 * comma-separated string in MESSAGE_EXTRA whose first field selects the branch, e.g.
	 * "REG_AGAIN_SUCCESS,acc" stores acc under Sip_account. Codes with an empty branch, and codes
	 * that match no branch, change nothing.
	 */
	void registerrecv()
	{
		receiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String msg_getextra=null;
				Bundle bundle=intent.getExtras();
				msg_getextra=bundle.getString(MESSAGE_EXTRA);
				// msg_list is a field, so it keeps the last parsed message after onReceive
				// returns.
				msg_list=msg_getextra.split(",");

				if(msg_list[0].equals("REG_AGAIN_SUCCESS"))
				{
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString(Sip_account, msg_list[1]);
					editor.commit();
				}
				else if(msg_list[0].equals("REG_TIMED_OUT"))
				{

				}
				else if(msg_list[0].equals("REG_WRONG_PWD"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(Incoming_Call_Activity.this);
					builder.setTitle("Error");
					builder.setMessage("Username or Password is incorrect.Please try again.")
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// Unregistering on OK stops handling of any later messages, and
							// nulling the field keeps onDestroy from unregistering again.
							if(receiver!=null) {
								unregisterReceiver(receiver);
								receiver = null;
							}
							
						}
					});
					
					AlertDialog alert = builder.create();
					alert.show();
					
					
				}
				else if(msg_list[0].equals("REG_USER_UNKNOWN"))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(Incoming_Call_Activity.this);
					builder.setTitle("Error");
					builder.setMessage("Username does not exists.")
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							if(receiver!=null) {
								unregisterReceiver(receiver);
								receiver = null;
							}
							
						}
					});
					
					AlertDialog alert = builder.create();
					alert.show();
				}
				else if(msg_list[0].equals("REG_SERVICE_DOWN"))
				{
					ShowAlert o = new ShowAlert();
					o.show("Service is currently unavailable.Please try again later.",Incoming_Call_Activity.this);
					SwipeActivity.fa.finish();
				}
				else if(msg_list[0].equals("CALL_IS_DISCONNECTED_UAC"))
				{
					// Resets the audio state and the buttons, then closes the activity.
					reset_buttons_and_audiom();
					finish();
				}
				else if(msg_list[0].equals("CALL_IS_INCOMING"))
				{

				}
				else if(msg_list[0].equals("CALL_IS_DISCONNECTED_UAS"))
				{
					// Which dialog is up depends on whether the call was answered and whether the
					// keypad was opened, so each one is checked before it is dismissed.
					if(dialog.isShowing() == true)
						dialog.dismiss();
					if(dialog_dtmf.isShowing() == true)
						dialog_dtmf.dismiss();
					if(dialog_incall.isShowing() == true)
						dialog_incall.dismiss();

					reset_buttons_and_audiom();
					finish();
				}
				else if(msg_list[0].equals("PWD_RESET_SUCCESS"))
				{
					
				}
				else if(msg_list[0].equals("WAV_LOAD_SUCCESS"))
				{

				}
				else if(msg_list[0].equals("WAV_LOAD_FAIL"))
				{
					ShowAlert o = new ShowAlert();
					o.show("There was an error while loading Audio.Please try again.",Incoming_Call_Activity.this);
				}
				else if(msg_list[0].equals("WAV_DESTROY_SUCCESS"))
				{
					
				}
				else if(msg_list[0].equals("WAV_DESTROY_FAIL"))
				{
					ShowAlert o = new ShowAlert();
					o.show("There was an error while unloading audio.Application will restart.",Incoming_Call_Activity.this);
					sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
				}
			}
		};
				
		IntentFilter intentfilter=new IntentFilter(MESSAGE_SENT_ACTION);
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
		ContextCompat.registerReceiver(this, receiver, intentfilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override 
	public void onDestroy()
	{
		// receiver is null here if an alert's OK button already unregistered it.
		if(receiver!=null)
			unregisterReceiver(receiver);
		// networkStateReceiver is registered unconditionally in onCreate, so it is unregistered
		// without a check.
		unregisterReceiver(this.networkStateReceiver);
		if(timerHandler != null)
			timerHandler.removeCallbacks(timerRunnable);
		super.onDestroy();
	}

	@Override
	public void onNetworkAvailable() {
	}

	@Override
	public void onNetworkUnavailable()
	{
		// a call is in progress during this time
		if(dialog_dtmf.isShowing())
		{
			dialog_dtmf.dismiss();
			pjsua.pjsuaHangupcall();
			
		}

		if(dialog_incall.isShowing())
		{
			dialog_incall.dismiss();
			pjsua.pjsuaHangupcall();
			
		}
	}
}
