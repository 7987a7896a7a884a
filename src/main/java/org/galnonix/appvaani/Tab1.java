/*
 * Runs the calling tab: buttons place or end calls through pjsua, and each resume registers a
 * receiver for SwipeActivity's status broadcasts. The receiver splits each message on commas and
 * switches on the first field to update the status icon, swap the call and hangup buttons, open
 * the incoming-call screen, sign out or finish. Choosing audio is a round trip: the
 * RecordedListActivity result calls pjsua_PlayerCreate, and a later WAV_LOAD_SUCCESS broadcast
 * sets global_wav_id and audio_is_selected, which the call button reads. User info is posted once
 * over HTTP on a background thread, and the JSON reply is shown on the UI thread through a
 * Handler.
 */
package org.galnonix.appvaani;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import org.json.JSONException;
import org.json.JSONObject;

public class Tab1 extends Fragment {

	private static final String AUDIO_RECORDER_FOLDER = "/Vaani_App/wavs";

	/**
	 * Must equal SwipeActivity.MESSAGE_SENT_ACTION, since this is the action the receiver filters
	 * on.
	 */
	public static final String MESSAGE_SENT_ACTION = "com.vaani.MESSAGE_RECEIVED_ACTION";
	public static final String MESSAGE_NUMBER = "com.vaani.MESSAGE_NUMBER";
	public static final String MESSAGE_EXTRA = "com.vaani.MESSAGE_EXTRA";

	ViewGroup parent;
	ImageView call_button;
	ImageView hangup_button;
	ImageView select_audio;
	ImageView select_contacts;
	TextView choosen_audio;
	View rootView;
	Tab5 tab5;
	Activity parent_activity;
	/**
	 * Decides whether a call plays a wav and whether select_audio loads or unloads one; only the
	 * load and destroy broadcasts change it.
	 */
	boolean audio_is_selected = false;
	TextView unselect_audio;
	public static IncomingCallActivity incomingcallactivity;
	/**
	 * Player id from the second field of WAV_LOAD_SUCCESS; it is passed to the call-with-wav and
	 * pjsua_PlayerDestroy calls.
	 */
	int global_wav_id;
	String[] msg_list;
	/**
	 * Stored from the picker result before loading, but shown only once the load succeeds.
	 */
	String wave_name;
	String Subs_num = null;

	SharedPreferences sharedpreferences;
	final String MyPREFERENCES = "MyPrefs";
	public static final String Username = "userKey";
	public static final String Sip_account = "sip_acc";
	/**
	 * Becomes true only after a reply parses, so later view creations and re-registrations stop
	 * refetching.
	 */
	Boolean user_info_received = false;

	public static TextView current_balance;

	private BroadcastReceiver receiver;

	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle saveInstanceState) {
		// Layout is activity_tab5; every view id looked up below comes from it.
		rootView = inflator.inflate(R.layout.activity_tab5, container, false);

		call_button = (ImageView) rootView.findViewById(R.id.image_call);
		hangup_button = (ImageView) rootView.findViewById(R.id.image_cut);
		select_audio = (ImageView) rootView.findViewById(R.id.image_audio);
		select_contacts = (ImageView) rootView
				.findViewById(R.id.image_contacts);

		choosen_audio = (TextView) rootView.findViewById(R.id.choosen_audio);
		unselect_audio = (TextView) rootView.findViewById(R.id.unselect_audio);
		// Hangup stays hidden until a call is placed; the two buttons are always toggled as a
		// pair.
		hangup_button.setVisibility(View.INVISIBLE);
		sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		// Falls back to an empty string when no number is stored.
		Subs_num = sharedpreferences.getString(Username, "");

		ImageView status;
		status = (ImageView) rootView.findViewById(R.id.image_status);
		status.setImageResource(R.drawable.status_green);
		status.invalidate();

		addListenerOnImage();
		TextView current_status;
		current_status = (TextView) rootView.findViewById(R.id.currentStatus);
		current_status.setText("Ready to call");
		current_status.invalidate();
		// The fetch runs even for an empty number; only the received flag stops it.
		if (!Subs_num.equals(null) && !user_info_received) {
			get_user_info(Subs_num);
		}

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Unregisters the receiver from an earlier resume, because onPause leaves it registered
		// and a second registration would handle each event twice.
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle extras = intent.getExtras();
				String message_from_phone = extras.getString(MESSAGE_EXTRA);
				// Messages look like "EVENT,arg"; e.g. "WAV_LOAD_SUCCESS,3" gives
				// msg_list[0]="WAV_LOAD_SUCCESS" and msg_list[1]="3", and branches that read
				// msg_list[1] need that second field.
				msg_list = message_from_phone.split(",");
				if (msg_list[0].equals("REG_AGAIN_SUCCESS")) {
					ImageView status;
					status = (ImageView) rootView
							.findViewById(R.id.image_status);
					status.setImageResource(R.drawable.status_green);
					status.invalidate();
					TextView current_status;
					current_status = (TextView) rootView
							.findViewById(R.id.currentStatus);
					current_status.setText("Ready to call");
					current_status.invalidate();
					SharedPreferences.Editor editor = sharedpreferences.edit();
					// The account id saved here is what signout later parses as an int.
					editor.putString("sip_acc", msg_list[1]);
					editor.commit();
					// Retries the user-info fetch after a successful re-registration if no reply
					// has parsed yet.
					if (!Subs_num.equals(null) && !user_info_received) {
						get_user_info(Subs_num);
					}
				} else if (msg_list[0].equals("REG_TIMED_OUT")) {
					ImageView status;
					status = (ImageView) rootView
							.findViewById(R.id.image_status);
					status.setImageResource(R.drawable.status_red);
					status.invalidate();
					TextView current_status;
					current_status = (TextView) rootView
							.findViewById(R.id.currentStatus);
					current_status.setText("Connecting");
					current_status.invalidate();
				} else if (msg_list[0].equals("REG_WRONG_PWD")) {
					// wrong username or password
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("Error");
					builder.setMessage(
							"Username or Password is incorrect.Please try again.")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Nulling the receiver before finishing stops
											// onDestroy from unregistering it a second time.
											if (receiver != null) {
												getActivity()
														.unregisterReceiver(
																receiver);
												receiver = null;
											}
											SwipeActivity.fa.finish();
										}
									});
					AlertDialog alert1 = builder.create();
					alert1.show();
				} else if (msg_list[0].equals("REG_USER_UNKNOWN")) {
					// user is unknown to proxy
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("Error");
					builder.setMessage("Username does not exists.")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											if (receiver != null) {
												getActivity()
														.unregisterReceiver(
																receiver);
												receiver = null;
											}
											SwipeActivity.fa.finish();
										}
									});
					AlertDialog alert1 = builder.create();
					alert1.show();
				} else if (msg_list[0].equals("REG_SERVICE_DOWN")) {
					// Proxy is down
					new ShowAlert()
							.show("Service is currently unavailable.Please try again later.",getActivity());
					SwipeActivity.fa.finish();
				} else if (msg_list[0].equals("CALL_IS_DISCONNECTED_UAC")) {
					// call has been disconnected
					hangup_button.setVisibility(View.INVISIBLE);
					call_button.setVisibility(View.VISIBLE);
				} else if (msg_list[0].equals("CALL_IS_INCOMING")) {
					// incoming call
					Intent intent_incomingcall = new Intent(getActivity(),
							IncomingCallActivity.class);
					// The call id must be numeric; parseInt throws on anything else.
					intent_incomingcall.putExtra("CALL_ID",
							Integer.parseInt(msg_list[1]));
					intent_incomingcall.putExtra(MESSAGE_NUMBER, Subs_num);
					startActivity(intent_incomingcall);
				} else if (msg_list[0].equals("CALL_IS_DISCONNECTED_UAS")) {
					// call has been disconnected
				} else if (msg_list[0].equals("PWD_RESET_SUCCESS")) {
					// password has been reset
					signout(sharedpreferences.getString(Sip_account, ""));
				} else if (msg_list[0].equals("WAV_LOAD_SUCCESS")) {
					// Enables wav calls: the next call button press passes this id to
					// pjsuaMakecallwithwav.
					global_wav_id = Integer.parseInt(msg_list[1]);
					choosen_audio.setText("Audio Selected: " + wave_name);
					unselect_audio.setText("Unselect Audio");
					audio_is_selected = true;
					select_audio.setImageResource(R.drawable.noaudio_icon);
				} else if (msg_list[0].equals("WAV_LOAD_FAIL")) {
					audio_is_selected = false;
					new ShowAlert()
							.show("There was an error while loading Audio.Please try again.",getActivity());
				} else if (msg_list[0].equals("WAV_DESTROY_SUCCESS")) {
					audio_is_selected = false;
					choosen_audio.setText("Audio Selected: None");
					audio_is_selected = false;
					unselect_audio.setText("Choose audio to send");
					select_audio.setImageResource(R.drawable.audio_icon);
				} else if (msg_list[0].equals("WAV_DESTROY_FAIL")) {
					audio_is_selected = false;
					new ShowAlert()
							.show("There was an error while unloading audio.Application will restart.",getActivity());
					// Reloads prefs so signout reads the current sip_acc value.
					sharedpreferences = getActivity().getSharedPreferences(
							"MyPrefs", Context.MODE_PRIVATE);
					signout(sharedpreferences.getString(Sip_account, ""));
				}
			}
		};

		// Not exported, so only broadcasts from this app arrive; this matches the setPackage call
		// on the sending side.
		ContextCompat.registerReceiver(getActivity(), receiver,
				new IntentFilter(MESSAGE_SENT_ACTION),
				ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public void addListenerOnImage() {

		select_contacts.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				EditText destination_number = (EditText) rootView
						.findViewById(R.id.inputDestination);

				Intent i = new Intent(getActivity(),
						SelectContacts.class);
				// Request code 2 is handled in onActivityResult, which fills the destination
				// field.
				startActivityForResult(i, 2);

			}
		});

		call_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				EditText destination_number = (EditText) rootView
						.findViewById(R.id.inputDestination);
				hangup_button.setVisibility(View.VISIBLE);
				// The buttons swap at once; they swap back on hangup or on
				// CALL_IS_DISCONNECTED_UAC.
				call_button.setVisibility(View.INVISIBLE);
				if (audio_is_selected != true) {
					// Typed text is wrapped as "sip:<text>@" plus the fixed host, e.g. 12345
					// becomes "sip:12345@…".
					pjsua.pjsuaMakecall("sip:" + destination_number.getText()
							+ "@203.0.113.10");
				} else {
					pjsua.pjsuaMakecallwithwav("sip:"
							+ destination_number.getText() + "@203.0.113.10",
							global_wav_id);
				}
			}
		});

		hangup_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The buttons are reset at once, without waiting for a disconnect broadcast.
				pjsua.pjsuaHangupcall();
				hangup_button.setVisibility(View.INVISIBLE);
				call_button.setVisibility(View.VISIBLE);
			}
		});

		select_audio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (audio_is_selected != true) {
					Intent i = new Intent(getActivity(),
							RecordedListActivity.class);
					// Request code 1 is handled in onActivityResult, which loads the chosen wav.
					startActivityForResult(i, 1);
				} else {
					// Unload result arrives later as WAV_DESTROY_SUCCESS or WAV_DESTROY_FAIL; both
					// clear audio_is_selected.
					pjsua.pjsua_PlayerDestroy(global_wav_id);
				}
			}
		});
	}

	public void get_user_info(String subs_num) {
		Toast.makeText(getActivity(), "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();
		final String user_info = subs_num;

		// Built on the calling thread with the activity context, before the worker starts.
		final Encrypt doencrypt = new Encrypt(getActivity());
		new Thread(new Runnable() {
			public void run() {

				// The subscriber number is encrypted, then sent as the form field "comm".
				String return_string = doencrypt.encrypt_string(user_info);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);

				nameValuePairs
						.add(new BasicNameValuePair("comm", return_string));
				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				BasicResponseHandler responseHandler = new BasicResponseHandler();
				String response = "";
				try {
					// BasicResponseHandler returns the body for 2xx replies and throws otherwise.
					// On a ClientProtocolException, response stays "" and threadMsg ignores it, so
					// nothing is shown.
					response = Client.execute(httppost, responseHandler);
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
					// Runs on the worker thread, so the alert is posted to the UI thread before
					// returning.
					getActivity().runOnUiThread(new Thread(new Runnable(){
						@Override
						public void run() {
							new ShowAlert().show(
									"Service not available.Please try after some time.",getActivity());
						}
					}));
					return;
				}

				threadMsg(response);

			}

			private final HttpClient Client = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(
					"https://www.voiceapp.example/mobile/decrypt.php");

			// Created when the Runnable is constructed on the caller's thread, so its messages run
			// on that thread's looper.
			private final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					String aResponse = msg.getData().getString("message");

					if (null != aResponse) {
						try {
							JSONObject jsonobj = new JSONObject(aResponse);
							current_balance = (TextView) rootView
									.findViewById(R.id.currentBalance);
							// Both "credit" and "mesg" keys are required; a missing key throws
							// JSONException, shows the error alert and leaves user_info_received
							// false.
							current_balance.setText(jsonobj.getString("credit"));
							// An empty mesg shows no info dialog.
							if(!jsonobj.getString("mesg").equals("")){
								new InfoAlert().show(jsonobj.getString("mesg"),getActivity());
							}
	                        user_info_received = true;
						} catch (JSONException e) {
							new ShowAlert().show(
							"Operation could not be completed.Please try again later.",getActivity());
							e.printStackTrace();
						}

					} else {
						new ShowAlert().show("No Response from Server",getActivity());
					}

				}

			};

			private void threadMsg(String msg) {
				// Only non-empty responses are handed to the UI handler.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				}
			}

		}).start();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onAttach(Activity activity) {
		parent_activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void onRestart() {

	}

	@Override
	public void onDestroy() {
		// Unregisters only if no earlier signout or dialog has already done so.
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void signout(String subs_id_string) {
		// Expects the stored sip_acc to be numeric; an empty or missing value makes parseInt
		// throw.
		int subs_id = Integer.parseInt(subs_id_string);
		pjsua.pjsuaUnregister(subs_id);
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
		Intent i = new Intent(getActivity(), MainActivity.class);
		// CLEAR_TOP removes activities above an existing MainActivity so it comes back to the
		// front.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only starts the load; the display and audio_is_selected change when WAV_LOAD_SUCCESS
		// arrives.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String filename = data.getExtras().getString("filename");
			wave_name = data.getExtras().getString("wav_name");
			pjsua.pjsua_PlayerCreate(filename);
		}
		
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			final EditText destination_number = (EditText) rootView
					.findViewById(R.id.inputDestination);
			// After a contact is picked, tapping the field clears it so a number can be typed.
			destination_number.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					destination_number.setText("");
				}
			});
			destination_number.setText(data.getExtras().getString("phone_number"));
		}
	}

	public boolean onBackPressed() {
		return false;
	}

}
