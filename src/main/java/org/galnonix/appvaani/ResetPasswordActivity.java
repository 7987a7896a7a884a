/*
 * Lets the user set a new password. The fragment reads the stored subscriber number from the
 * MyPrefs preferences and checks that both fields match when the button is tapped. It then calls
 * changePassword, which posts both values to the server on a worker thread. The worker reports
 * back through a Handler built on the tapping thread, passing either a "No Internet" sentinel or
 * the raw response body. An exact success text shows a dialog whose OK button ends the host
 * activity with result 2999 and a MESSAGE extra of "Signout"; any other text is shown as an alert.
 */
package org.galnonix.appvaani;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Screen where the signed-in user enters and confirms a new password.
 */
public class ResetPasswordActivity extends Fragment {

	EditText mPassword, mConfirmpassword;
	Button signup, forgot, login;
	LinearLayout wrapper;
	String Subs_num;
	/**
	 * Preference key of the subscriber number; it is read with an empty-string default, so a
	 * missing entry leaves Subs_num empty and that empty value is still sent.
	 */
	public static final String Username = "userKey";
	public static final String MESSAGE_SENT_ACTION =
			"com.vaani.MESSAGE_RECEIVED_ACTION";
	public static final String MESSAGE_EXTRA = "com.vaani.MESSAGE_EXTRA";

	/**
	 * Takes no arguments, because the fragment gets all its input from preferences and its own
	 * views.
	 */
	public static ResetPasswordActivity newInstance() {
		ResetPasswordActivity resetPasswordActivity = new ResetPasswordActivity();
		return resetPasswordActivity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState) {
		// The layout is inflated into a fresh LinearLayout, which is then returned, so every later
		// findViewById goes through wrapper; addListenerOnButton depends on this having run first.
		wrapper = new LinearLayout(getActivity());
		inflater.inflate(R.layout.activity_reset_password, wrapper, true);
		mPassword = (EditText)wrapper.findViewById(R.id.inputUsername);
		mConfirmpassword = (EditText)wrapper.findViewById(R.id.inputPwd);
		SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		addListenerOnButton();
		// This is read after the listener is attached, but a tap can only arrive once the view is
		// shown, so the value is set before changePassword uses it.
		Subs_num = sharedpreferences.getString(Username, "");
		return wrapper;
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The settings item is consumed and does nothing; other items get the default handling.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void addListenerOnButton() {

		signup = (Button) wrapper.findViewById(R.id.btnSignup);

		signup.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(final View v) {
                mPassword = (EditText) wrapper.findViewById(R.id.inputUsername);
                mConfirmpassword = (EditText) wrapper.findViewById(R.id.inputPwd);
				// This is an exact string comparison, so two empty fields also count as a match
				// and send an empty password.
				if (mPassword.getText().toString().equals(mConfirmpassword.getText().toString())) {
					changePassword(mPassword.getText().toString());
				} else {
					ShowAlert alert = new ShowAlert();
					alert.show("Password and Confirm Password texts do not match.", getActivity());
				}

			}
		});

	}
	public void changePassword(final String pwd) {
		// Runs on the UI thread before the worker starts; the Encrypt helper is also built here
		// from the activity and captured by the Runnable.
		Toast.makeText(getActivity(), "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();
		Encrypt doencrypt = new Encrypt(getActivity());
		Thread thread = new Thread(new Runnable() {
			private final HttpClient Client = new DefaultHttpClient();
			HttpPost httppost = new HttpPost("https://www.topup-service.example/mobile/changev1.php");

			// Created as a field of the Runnable, so it is constructed on the thread that calls
			// changePassword (the UI thread for a tap), and handleMessage runs there, where
			// dialogs may be shown.
			private final android.os.Handler handler = new android.os.Handler() {
				@Override
				public void handleMessage(final Message msg) {
					Bundle bundle = msg.getData();
					String string = bundle.getString("message");
					if (string.equals("No Internet")) {
						ShowAlert alert1 = new ShowAlert();
						alert1.show("Active internet connection is not available.", getActivity());
					} else {
						if (string != null) {
							// Only this exact text counts as success; any other non-empty body
							// goes to the else branch and is shown to the user word for word.
							if (string.equals("Password Change Successfull")) {
								// Skips the dialog when the fragment is no longer attached to an
								// activity.
								if (getActivity() != null) {
									AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
									dlgAlert.setTitle("Success");
									dlgAlert.setMessage("Password Changed Successfully.Please login with your new password");
									dlgAlert.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(final DialogInterface dialog, final int which) {
													Intent danswer = new Intent();
													danswer.putExtra("MESSAGE", "Signout");
													// Result code 2999 with MESSAGE set to "Signout"
													// goes back to whatever started the host activity,
													// which then closes.
													getActivity().setResult(2999, danswer);
													getActivity().finish();
												}
											});
									dlgAlert.create().show();
								}
							} else {
								ShowAlert alert1 = new ShowAlert();
								alert1.show(string, getActivity());
							}
						} else {
							ShowAlert alert2 = new ShowAlert();
							alert2.show("No Response from Server", getActivity());
						}
					}
				}
			};

			@Override
			public void run() {
				// Reads a static flag kept by MainActivity; when it is false, no request is made
				// and only the sentinel is posted.
				if (MainActivity.networkStatus == false) {
					threadMsg("No Internet");
				} else {
					// The password gets a fixed suffix appended, and both values then pass through
					// Encrypt.encrypt_string before going out as the form fields comm and unit.
					String cmdstr =  doencrypt.encrypt_string(Subs_num);
					String cmdstr1 = doencrypt.encrypt_string(pwd + "PASSWORD_SALT_PLACEHOLDER");
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
					nameValuePairs.add(new BasicNameValuePair("comm", cmdstr));
					nameValuePairs.add(new BasicNameValuePair("unit", cmdstr1));
					String responseText = "";
					try {
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					BasicResponseHandler responseHandler = new BasicResponseHandler();
					try {
						// BasicResponseHandler throws for status codes of 300 and above. That
						// exception is an IOException and gets the alert below.
						responseText = Client.execute(httppost, responseHandler);

					} catch (IOException unex) {
						// The Thread object serves only as a Runnable here and is never started.
						// A user who left the screen gets no alert.
						if (getActivity() != null)
						getActivity().runOnUiThread(
								new Thread(new Runnable() {
									@Override
									public void run() {
										ShowAlert alert = new ShowAlert();
										alert.show("Service not available.Please try after some time.", getActivity());

									}
								}));
						return;
					}
					// Only reached on a response with a status below 300.
					threadMsg(responseText);
				}
			}

			// Hands a non-empty response over to the UI thread handler.
			private void threadMsg(final String msg) {

				// An empty body posts no message, so after the toast the user sees nothing.
				if (!msg.equals(null) && !msg.equals("")) {
					android.os.Message msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				}
			}
		});
		thread.start();
	}
}
