/*
 * Handles account signup. The phone number comes from the launching intent and is locked; the
 * remaining fields are checked in a fixed order when the button is clicked. A valid form has a
 * fixed suffix appended to the password, and every field plus ANDROID_ID is encrypted before being
 * posted as a form on a background thread. A Handler bound to the UI thread reads the reply. On
 * success it saves the username, the encrypted password and a value from the reply in "MyPrefs"
 * and opens HomePageActivity; otherwise it re-enables the button and shows the reply.
 */
package org.galnonix.appvaani;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.galnonix.appvaani.model.CountryModel;

public class SignupActivity extends AppCompatActivity {
	EditText mPhonenumber, mPassword, mConfirmPassword,mYourname,mEmail;
	Button mRegister;
	String country;
	ArrayList<CountryModel> countries;
	String countryCodevalue;
	public String phonenumber;
	static boolean isActivityLive;
	public static final String MyPREFERENCES = "MyPrefs";
	public static final String Username = "userKey";
	public static final String Pwd = "pwdKey";
	public static final String PwdXor= "pwdxorKey";
	SharedPreferences sharedpreferences;
	public static int APP_REQUEST_CODE = 199;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		Log.i("wicall", "Startiing signup activity");
		addListenerOnButton();
		Bundle b = getIntent().getExtras();
		// The launching intent must carry a "phonenumber" extra. substring(1) drops the first
		// character, so "+12345" is shown as "12345".
		phonenumber = b.getString("phonenumber");
		mPhonenumber.setText(phonenumber.substring(1));
		mPhonenumber.setEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.signup, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void addListenerOnButton() {
		mRegister = (Button) findViewById(R.id.btnSignup);
		mPhonenumber = (EditText) findViewById(R.id.inputPhoneNumber);
		mPassword = (EditText) findViewById(R.id.inputPassword1);
		mConfirmPassword = (EditText) findViewById(R.id.inputPassword2);
		mEmail = (EditText) findViewById(R.id.inputEmail);
		mYourname = (EditText) findViewById(R.id.yourname);
		mPhonenumber.requestFocus();
		mRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order: name, phone, password, confirm, email present, email
				// format, then matching passwords. The first failure shows an alert and returns,
				// so createuser runs only when every check passes.
				if (mYourname.getText().toString().equals("")) {
					new ShowAlert().show("Please provide your name",
							SignupActivity.this);
					return;
				}
				if (mPhonenumber.getText().toString().equals("")) {
					new ShowAlert().show("Phone number cannot be empty.",
							SignupActivity.this);
					return;
				}
				if (mPassword.getText().toString().equals("")) {
					new ShowAlert().show("Password cannot be empty.",
							SignupActivity.this);
					return;
				}
				if (mConfirmPassword.getText().toString().equals("")) {
					new ShowAlert().show("Confirm Password cannot be empty.",
							SignupActivity.this);
					return;
				}
				if (mEmail.getText().toString().equals("")) {
					new ShowAlert().show("Please provide your email.",
							SignupActivity.this);
					return;
				}
				if (!isValidEmail(mEmail.getText().toString())) {
					new ShowAlert().show(
							"Email Format is invalid.Please enter valid email address.",
							SignupActivity.this);
					return;
				}
				if (!(mPassword.getText().toString().equals(mConfirmPassword
						.getText().toString()))) {
					new ShowAlert().show(
							"Password and Confirm Password texts do not match.",
							SignupActivity.this);
					return;
				}
				// The suffix is appended before encryption, so the stored Pwd value is the
				// encrypted form of the suffixed password.
				createuser(mPhonenumber.getText().toString(), mPassword
						.getText().toString()
								+ "PASSWORD_SALT_PLACEHOLDER", mEmail.getText().toString(),
						mYourname.getText().toString());
			}
		});
	}

	/**
	 * TextUtils.isEmpty is true for both null and empty input, so either returns false before the
	 * pattern is tried.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		return !TextUtils.isEmpty(target)
				&& Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	public void createuser(String phone, String password, String email, String name) {
		// MainActivity.networkStatus is a static flag. When it is false, the method returns before
		// the button is disabled, so the user can try again.
		if (!MainActivity.networkStatus) {
			new ShowAlert().show("Active internet connection is not available.",
					SignupActivity.this);
			return;
		}
		Toast.makeText(getBaseContext(), "Please wait, connecting to server.",
				Toast.LENGTH_SHORT).show();
		// Disabled to block repeated submissions. It is re-enabled when the handler receives an
		// error reply or the request fails.
		mRegister.setEnabled(false);

		// If reading ANDROID_ID throws SecurityException, the empty string is encrypted and sent
		// as the device id.
		String rawDeviceId = "";
		try {
			rawDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (SecurityException s) {
		}
		Encrypt encrypter = new Encrypt(getBaseContext());
		
		String comm = encrypter.encrypt_string(phone);
		String unit = encrypter.encrypt_string(password);
		String contact = encrypter.encrypt_string(email);
		String customername = encrypter.encrypt_string(name);
		String deviceid = encrypter.encrypt_string(rawDeviceId);  
	
		(new Thread(new Runnable() {
			// These field initializers run when the Runnable is built, which happens on the
			// calling UI thread before start.
			private final HttpClient Client = new DefaultHttpClient();

			HttpPost httppost = new HttpPost("https://www.example/mobile/addandroidv5.php");
			

			public void run() {
				String aResponse;
				// The capacity of 1 is only a starting size; the list grows to hold the six
				// fields.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);

				nameValuePairs.add(new BasicNameValuePair("comm", comm));
				nameValuePairs.add(new BasicNameValuePair("unit", unit));
				nameValuePairs.add(new BasicNameValuePair("contact", contact));
				nameValuePairs.add(new BasicNameValuePair("name", customername));
				// The token is whatever MainActivity.firbaseToken holds at the time the thread
				// runs.
				nameValuePairs
						.add(new BasicNameValuePair("token", MainActivity.firbaseToken));
				nameValuePairs.add(new BasicNameValuePair("deviceid", deviceid));

				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				// BasicResponseHandler throws a ClientProtocolException subtype for status 300 and
				// above. It is an IOException, so it is reported like a failed connection.
				aResponse = "";
				try {
					aResponse = Client.execute(httppost, responseHandler);
				} catch (IOException ioe) {
					// The Thread object serves only as a Runnable here: runOnUiThread calls its
					// run method on the UI thread and never starts it.
					runOnUiThread(new Thread(new Runnable() {
						public void run() {
							mRegister.setEnabled(true);
							Toast.makeText(
									getBaseContext(),
									"Service not available.Please try after some time",
									Toast.LENGTH_SHORT).show();
						}
					}));

					return;
				}
				threadMsg(aResponse);
			}

			// Hands the server response over to the UI thread
			private void threadMsg(String msg) {
				// Only a non-empty response is forwarded to the handler.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				}
			}

			// The no-argument Handler binds to the Looper of the thread that constructs it.
			// Because this field is initialized on the UI thread, handleMessage can safely touch
			// views and start activities.
			private final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");
					Log.i("wicall", "aResponse SignupActivity is "+aResponse);
					if ((null != aResponse)) {
						// A successful reply starts with "User Created Successfully" and must
						// contain a comma. For "User Created Successfully,abc", splits[1] is
						// "abc", and that value is saved under PwdXor.
						if (aResponse.startsWith("User Created Successfully")) {

							String[] splits = aResponse.split(",", 0);
							sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

							SharedPreferences.Editor editor = sharedpreferences.edit();

							// Username stores the phone number, which SignallingClient later reads
							// as its registration name. Pwd stores the encrypted, suffixed
							// password.
							editor.putString(Username, mPhonenumber.getText().toString());
							editor.putString(Pwd, unit);
							editor.putString(PwdXor,splits[1]);
							// commit writes synchronously, so the values are saved before
							// HomePageActivity starts and reads them.
							editor.commit();

								Intent homePage = new Intent(SignupActivity.this,
										HomePageActivity.class);
								startActivity(homePage);

						} else {
							mRegister.setEnabled(true);
							ShowAlert alert = new ShowAlert();
							// The button is always re-enabled, but the server's message is shown
							// only while the activity is between onStart and onStop.
							if (isActivityLive)
								alert.show(aResponse, SignupActivity.this);
						}
					} else {
						mRegister.setEnabled(true);
						new ShowAlert().show(
								"No Response from Server.Please try again later.",
								SignupActivity.this);
					}
				}
			};
		})).start();
	}

	@Override
	public void onStart() {
		super.onStart();
		// isActivityLive is static, so it is shared by every instance of this activity.
		isActivityLive = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		isActivityLive = false;
	}

}
