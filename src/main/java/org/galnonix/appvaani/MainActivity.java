/*
 * Runs the sign-in screen: it gates first use behind a policy dialog, starts ConnectionService to
 * watch connectivity, and signs in again with saved credentials. Every server call follows one
 * pattern: a background thread posts form fields, and the response is handed through a Handler to
 * the UI thread. The Handler is created on whichever thread calls the method, which is the UI
 * thread for the callers shown. State is shared through the "MyPrefs" preferences and the static
 * networkStatus flag, which the service callbacks set and the click and sign-in paths read.
 * init_view and addListenerOnButton must run before get_user_info, because its handler touches the
 * login view.
 */
package org.galnonix.appvaani;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.galnonix.appvaani.model.DBHelper;
import org.galnonix.appvaani.view.FloatLabeledEditText;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import phonenumberui.PhoneNumberActivity;

/**
 * The activity is its own click listener for all three text buttons and its own ConnectionService
 * callback; the callback only flips networkStatus, which later network actions check before
 * starting.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ConnectionService.ConnectionServiceCallback
{

    /**
     * Action carried by the broadcast that updateStatus sends, with the status text under
     * MESSAGE_EXTRA.
     */
    public final static String MESSAGE_SENT_ACTION =
            "com.vaani.MESSAGE_RECEIVED_ACTION";
    public final static String MESSAGE_EXTRA = "com.vaani.MESSAGE_EXTRA";
    public final static String MESSAGE_NUMBER = "com.vaani.MESSAGE_NUMBER";
    /**
     * Name of the private preferences file that holds every key below; Username, Pwd and sip_acc
     * hold "nill" when signed out, and onCreate treats "nill" or "" as no saved sign-in.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String Email = "emailKey";
    public static final String Phone = "phoneKey";
    public static final String Sip_account = "sip_acc";
    public static final String Username = "userKey";
    public static final String Pwd = "pwdKey";
    /**
     * Receives the "unit" value from a status-1 sign-in response; no shown code reads it back.
     */
    public static final String PwdXor = "pwdxorKey";
    /**
     * Seeded with "" by onCreate when absent, then overwritten by handleIntent with any "user_id"
     * extra, so the key always exists after the first launch.
     */
    public static final String PushNotificationAction = "pushkey";
    public static final String Eula = "eula";
    /**
     * Sent as the "token" form field by get_user_info; static, so every instance and thread sees
     * the same value.
     */
    public static String firbaseToken;
    /**
     * Starts true, so the first onCreate attempts the saved sign-in before the service has
     * reported; hasNoInternetConnection sets it false.
     */
    public static boolean networkStatus = true;
    /**
     * Used as the request code for the whole batch of five permissions asked for on policy
     * acceptance, not only contacts.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Matched in onActivityResult to receive the verified number from PhoneNumberActivity.
     */
    private static final int REQUEST_PHONE_VERIFICATION = 1080;
    private static final int REQUEST_MICROPHONE = 200;
    public static int APP_REQUEST_CODE = 99;
    /**
     * Bound in addListenerOnButton; onClick tells these apart only by their displayed text, so the
     * layout labels must stay "Login", "Join Vaani" and "FORGOT PASSWORD".
     */
    TextView login, register, forgot;
    FloatLabeledEditText mUsername, mPassword;
    DBHelper mydb;
    SharedPreferences sharedpreferences;
    ProgressDialog progressDialog;
    String[] msg_array;
    /**
     * Keys of a pending credit purchase read by updateCredit; a Pending value of "yes" makes a
     * successful sign-in resend it, and a server acceptance resets these to "no" and "nill".
     */
    final String Pending = "pending";
    final String signature = "signature";
    final String transaction = "transaction";
    final String countrycode = "countrycode";

    /**
     * Broadcast is limited to this app's package through setPackage, so only receivers inside the
     * app get the status text.
     */
    private void updateStatus(String statusString) {
        Intent intent = new Intent();
        intent.setAction(MESSAGE_SENT_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra(MESSAGE_EXTRA, statusString);
        sendBroadcast(intent);
    }

    /**
     * Order matters: preferences load first because both the policy check and the saved sign-in
     * read them, and the views are bound before any request can update them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("vaanilog", "MAin  Activity on create");
        super.onCreate(savedInstanceState);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // EULA
        if (!sharedpreferences.contains(Eula) || !sharedpreferences.getString(Eula, "").equals("yes")) {




            // Shown whenever Eula is not "yes"; show does not block, so onCreate goes on beneath
            // it and may start the saved sign-in while the dialog is still open.
            PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog(this, "https://www.service.example/terms.html", "https://www.service.example/privacy.php");

            policyDialog.setAcceptButtonColor(ContextCompat.getColor(this, R.color.blue));

            policyDialog.addPoliceLine("Vaani App accesses your mobile device\u2019s address book in order to: call your contacts; receive the notifications when your contacts sign up to Vaani; see which of your contacts already uses Vaani; see the name of contact as it appears in your address book when you receive or make a call. To provide these services, Vaani App sends the phone number you select from your contacts to Vaani servers");



            policyDialog.addPoliceLine("Vaani App uses your mobile's microphone so that it can send your speech to other party during active audio and video calls.");

            policyDialog.addPoliceLine("Vaani App uses your mobile's camera to make and receive video calls.");

            policyDialog.addPoliceLine("Our Privacy policy and Terms of Service below discloses the types of personal and sensitive data Vaani accesses, collects, uses, and shares; and any parties with which any personal or sensitive user data is shared.");

            // Accept writes "yes" with commit so the next launch skips the dialog, then on API 23
            // and up requests all five permissions together, but only when contacts permission is
            // missing.
            policyDialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
                @Override
                public void onAccept(boolean isFirstTime) {
                    Log.d("vaanilog", "Policies accepted");

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Eula, "yes");
                    editor.commit();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permissionCheck = checkSelfPermission(Manifest.permission.READ_CONTACTS);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_READ_CONTACTS);
                            Log.i("vaanilog", "request contact permission");
                        }
                    }

                }

                @Override
                public void onCancel() {
                    Log.d("vaanilog", "Policies not accepted");
                    // Declining ends the whole process, so the app cannot be used without
                    // accepting.
                    System.exit(0);
                }
            });

            policyDialog.show();


        }
        // One dialog is reused by every sign-in attempt: get_user_info and the Login click show
        // it, and the response and failure paths dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Connecting");


        // The service receives a 5-unit check interval, a ping address and this activity's class
        // name; its verdicts reach hasInternetConnection and hasNoInternetConnection.
        Intent intent = new Intent(this, ConnectionService.class);

        // Set time interval for checking internet connection
        intent.putExtra(ConnectionService.TAG_INTERVAL, 5);

        // Set URL that will be used to ping for checking internet connection
        intent.putExtra(ConnectionService.TAG_URL_PING, "http://www.google.com");
        intent.putExtra(ConnectionService.TAG_ACTIVITY_NAME, getClass().getName());
        // Start connection service
        Log.i("vaanilog", "Starting connection service");
        startService(intent);

        // Creates the key with "" on first run so later reads always find it; an existing value is
        // left alone.
        if (!sharedpreferences.contains(PushNotificationAction)) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(PushNotificationAction, "");
            editor.commit();

        }

        // init_view must precede addListenerOnButton because it sets the content view that
        // findViewById searches.
        init_view();
        addListenerOnButton();
        // Saved sign-in needs both keys present and neither equal to "nill" or "". For example,
        // after a status 5 response both are "nill", so this branch is skipped and the form is
        // shown. Pwd already holds the encrypted form written by onClick, so it is passed
        // unchanged.
        if (sharedpreferences.contains(Username) && sharedpreferences.contains(Pwd) && !sharedpreferences.getString(Username, "").equals("nill") && !sharedpreferences.getString(Pwd, "").equals("nill") && !sharedpreferences.getString(Username, "").equals("") && !sharedpreferences.getString(Pwd, "").equals("")) {
            if (networkStatus) {
                // Any showing dialog is dismissed here, and get_user_info shows it again at once.
                progressDialog.dismiss();
                get_user_info(sharedpreferences.getString(Username, ""), sharedpreferences.getString(Pwd, ""));
            } else {
                // The early return also skips handleIntent below, so a launch "user_id" extra is
                // not stored when offline with saved credentials.
                new ShowAlert().show("Active internet connection is not available.", MainActivity.this);
                return;
            }
        } else {
            Log.i("vaanilog", "MA else ");


        }


        // Covers the intent that created the activity; onNewIntent covers later ones delivered to
        // this instance.
        handleIntent(getIntent());


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {

        Log.i("vaanilog", "=========Main Activity on resume ============");

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("vaanilog", "Main activity on pause");
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.d("vaanilog", "Main activity on stop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("vaanilog", "MAin  Activity on Destroy Called");
        // Stops the connectivity polling that this activity started in onCreate.
        stopService(new Intent(this, ConnectionService.class));

        Log.i("vaanilog", "Main activity on destroy");
        // A rotation destroys the activity only to create it again, so the process stays.
        if (!isChangingConfigurations())
            System.exit(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Must run before any findViewById, since it installs the layout those lookups search.
     */
    private void init_view() {
        setContentView(R.layout.activity_login_page_dark);
        mUsername = (FloatLabeledEditText) findViewById(R.id.inputUsername);
        mPassword = (FloatLabeledEditText) findViewById(R.id.inputPwd);


    }

    /**
     * Each listener routes to onClick; the view bound to R.id.skip is recognised there by the
     * label "FORGOT PASSWORD", not by its id.
     */
    public void addListenerOnButton() {

        login = (TextView) findViewById(R.id.login);

        register = (TextView) findViewById(R.id.register);

        forgot = (TextView) findViewById(R.id.skip);


        login.setOnClickListener(this);

        register.setOnClickListener(this);
        forgot.setOnClickListener(this);

    }

    /**
     * Posts the encrypted username as "comm" and an encrypted fresh salt plus fixed suffix as
     * "unit", so each call sends a different "unit". A non-empty reply is shown as information; a
     * network or HTTP error shows a service alert.
     */
    public void resetpassword() {
        Toast.makeText(getBaseContext(), "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();
        final Encrypt doencrypt = new Encrypt(getBaseContext());
        new Thread(new Runnable() {
            public void run() {
                HttpClient Client = new DefaultHttpClient();
                String SetServerString = "";
                final String salt = getSaltString();
                // Create Request to server and get response

                HttpPost httppost = new HttpPost("https://www.service.example/mobile/forgotv1.php");
                mUsername = (FloatLabeledEditText) findViewById(R.id.inputUsername);
                mPassword = (FloatLabeledEditText) findViewById(R.id.inputPwd);

                // Reads the username at the moment the thread runs; onClick has already checked
                // that it is non-empty before offering the reset.
                String bUsername = doencrypt.encrypt_string(mUsername.getText().toString());

                // Salt comes from getSaltString, seven characters long, and is new on every call.
                String bPassword = doencrypt.encrypt_string(salt + "PASSWORD_SALT_PLACEHOLDER");

                // The 1 is only the starting capacity; the list grows to hold both fields.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("comm", bUsername));
                nameValuePairs.add(new BasicNameValuePair("unit", bPassword));

                try {
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                try {
                    // BasicResponseHandler returns the body as a string when the status is below
                    // 300.
                    SetServerString = Client.execute(httppost, responseHandler);
                } catch (IOException e) {
                    // BasicResponseHandler raises ClientProtocolException, an IOException, for a
                    // status of 300 or more, so that too reports to the user here.
                    MainActivity.this.runOnUiThread(new Thread(new Runnable() {
                        public void run() {
                            new ShowAlert().show("Service not available.Please try after some time.", MainActivity.this);
                        }
                    }));
                    return;
                }
                threadMsg(SetServerString);

            }

            // An empty body is dropped here, so the user sees no message at all in that case.
            private void threadMsg(String msg) {

                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler.sendMessage(msgObj);
                }
            }

            // Create Handler to call View updates on the main UI thread.
            private final Handler handler = new Handler() {
                public void handleMessage(Message msg) {

                    String aResponse = msg.getData().getString("message");
                    if ((null != aResponse)) {

                        new InfoAlert().show(aResponse, MainActivity.this);
                    } else {

                        new ShowAlert().show("No Response from Server", MainActivity.this);
                    }
                }
            };
        }).start();
    }


    /**
     * Posts the encrypted subscriber number, the password exactly as given and the token, then
     * dispatches on the JSON "status" of the reply. Both callers pass a password already encrypted
     * with the suffix, so it is not encrypted again here.
     */
    public void get_user_info(final String subs_num, final String password) {

        Log.i("vaanilog", "In get user info");
        progressDialog.show();
        final Encrypt doencrypt = new Encrypt(this);
        new Thread(new Runnable() {
            public void run() {


                Log.i("vaanilog", "sending http request");

                HttpClient Client = new DefaultHttpClient();
                String SetServerString = "";

                // Create Request to server and get response

                HttpPost httppost = new HttpPost("https://www.service.example/mobile/decryptandroidv4.php");

                String bSubsnum = doencrypt.encrypt_string(subs_num);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("comm", bSubsnum));
                nameValuePairs.add(new BasicNameValuePair("unit", password));
                nameValuePairs.add(new BasicNameValuePair("token", firbaseToken));

                try {
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                try {
                    SetServerString = Client.execute(httppost, responseHandler);
                } catch (IOException e) {
                    // On failure the dialog is dismissed and the Login button, hidden by onClick,
                    // is shown again so the user can retry.
                    MainActivity.this.runOnUiThread(new Thread(new Runnable() {
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            login.setVisibility(View.VISIBLE);
                            new ShowAlert().show("Service not available GUI.Please try after some time.", MainActivity.this);
                        }
                    }));
                    return;
                }
                threadMsg(SetServerString);

            }

            private void threadMsg(String msg) {

                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler.sendMessage(msgObj);
                }
            }

            // Create Handler to call View updates on the main UI thread.
            private final Handler handler = new Handler() {
                public void handleMessage(Message msg) {

                    String aResponse = msg.getData().getString("message");
                    // Every reply restores the Login button, undoing the GONE set in onClick,
                    // whatever the status.
                    login.setVisibility(View.VISIBLE);
                    if (aResponse.equals("No Internet")) {

                    }
                    Log.i("vaanilog", "aResponse is MainActivity\t" + aResponse);
                    if ((null != aResponse)) {


                        SharedPreferences.Editor editor = null;
                        JSONObject jObject = null;
                        try {
                            // The reply must carry "mesg" and "status"; getString throws
                            // JSONException for a missing key. For example, a reply with status
                            // "1" but no "mesg" goes straight to the catch below, which shows the
                            // generic error.
                            jObject = new JSONObject(aResponse);
                            // A non-empty server message is always shown before the status
                            // dispatch, so it can appear alongside any of the status screens.
                            if (!jObject.getString("mesg").equals("")) {
                                progressDialog.dismiss();
                                new InfoAlert().show(jObject.getString("mesg"), getApplicationContext());
                            }
                            // Status 1 means success: a pending purchase is resent through
                            // updateCredit, the returned "unit" is stored, and the home page opens
                            // with the "credit" value.
                            if (jObject.getString("status").equals("1")) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                if (sharedpreferences.getString(Pending, "").equals("yes")) {
                                    updateCredit();
                                }

                                editor = sharedpreferences.edit();
                                editor.putString(PwdXor, jObject.getString("unit"));
                                editor.commit();

                                Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
                                intent.putExtra("Credit", jObject.getString("credit"));
                                startActivityForResult(intent, 2999);
                            }

                            // Status 1 is checked in its own if, so it matches none of this chain;
                            // any status outside 0 to 6 gets no action beyond the optional
                            // message.
                            if (jObject.getString("status").equals("0")) {
                                progressDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), SignupSuccess.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("USERNAME", sharedpreferences.getString(Username, ""));
                                intent.putExtra("PASSWORD", sharedpreferences.getString(Pwd, ""));
                                startActivityForResult(intent, 2999);
                            } else if (jObject.getString("status").equals("2")) {
                                progressDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), SignupSuccess.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("USERNAME", sharedpreferences.getString(Username, ""));
                                intent.putExtra("PASSWORD", sharedpreferences.getString(Pwd, ""));
                                startActivityForResult(intent, 2999);
                            } else if (jObject.getString("status").equals("3")) {
                                progressDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), SignupSuccess.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("USERNAME", sharedpreferences.getString(Username, ""));
                                intent.putExtra("PASSWORD", sharedpreferences.getString(Pwd, ""));
                                startActivityForResult(intent, 2999);
                            } else if (jObject.getString("status").equals("4")) {
                                // Status 4 opens the blocked-account screen without touching the
                                // stored credentials, so the next launch signs in again and lands
                                // here.
                                progressDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), AccountBlocked.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(intent, 2999);
                            } else if (jObject.getString("status").equals("5")) {
                                // Status 5 resets username, password and sip account to "nill" so
                                // the next onCreate skips saved sign-in, and the dialog clears
                                // both fields.
                                progressDialog.dismiss();
                                editor = sharedpreferences.edit();
                                editor.putString(Username, "nill");
                                editor.putString(Pwd, "nill");
                                editor.putString("sip_acc", "nill");
                                editor.commit();
                                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle("Error");
                                builder.setMessage("Username does not exists with Vaani.").setCancelable(
                                        false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        mUsername.setText("");
                                        mPassword.setText("");
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else if (jObject.getString("status").equals("6")) {
                                // Status 6 resets the same three keys, but the dialog clears only
                                // the password field, keeping the typed username.
                                progressDialog.dismiss();
                                editor = sharedpreferences.edit();
                                editor.putString(Username, "nill");
                                editor.putString(Pwd, "nill");
                                editor.putString("sip_acc", "nill");
                                editor.commit();
                                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setTitle("Error");
                                builder.setMessage("Password Incorrect.").setCancelable(
                                        false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        mPassword.setText("");
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } catch (JSONException e) {

                            // Any parse failure or missing key ends here with the dialog
                            // dismissed.
                            progressDialog.dismiss();
                            new ShowAlert().show("Operation could not be completed.Please try again later.", MainActivity.this);
                            e.printStackTrace();
                        }
                    } else {

                        new ShowAlert().show("No Response from Server", getApplicationContext());
                    }
                }
            };
        }).start();
    }


    /**
     * Sends the encrypted subscriber number with the given token; the reply is only logged, and
     * only a network or HTTP error is shown to the user.
     */
    public void updatefbtoken(final String subs_num, final String fbtoken) {

        Log.i("vaanilog", "In get user info");
        final Encrypt doencrypt = new Encrypt(this);
        new Thread(new Runnable() {
            public void run() {


                Log.i("vaanilog", "sending http request");

                HttpClient Client = new DefaultHttpClient();
                String SetServerString = "";

                // Create Request to server and get response

                HttpPost httppost = new HttpPost("https://www.service.example/mobile/updatefirebasetoken.php");

                String bSubsnum = doencrypt.encrypt_string(subs_num);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("comm", bSubsnum));

                nameValuePairs.add(new BasicNameValuePair("token", fbtoken));

                try {
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                try {
                    SetServerString = Client.execute(httppost, responseHandler);
                } catch (IOException e) {
                    MainActivity.this.runOnUiThread(new Thread(new Runnable() {
                        public void run() {
                            new ShowAlert().show("Service not available.Please try after some time.", MainActivity.this);
                        }
                    }));
                    return;
                }
                threadMsg(SetServerString);

            }

            private void threadMsg(String msg) {

                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler.sendMessage(msgObj);
                }
            }

            // Create Handler to call View updates on the main UI thread.
            private final Handler handler = new Handler() {
                // The handler is bound to the thread that called updatefbtoken, which needs a
                // looper for this Handler to be built.
                public void handleMessage(Message msg) {

                    String aResponse = msg.getData().getString("message");
                    // Restores the Login button on every reply, as the sign-in handler does.
                    login.setVisibility(View.VISIBLE);
                    if (aResponse.equals("No Internet")) {

                    }
                    Log.i("vaanilog", "aResponse is MainActivity update token\t" + aResponse);
                    if ((null != aResponse)) {

                    } else {

                        new ShowAlert().show("No Response from Server", getApplicationContext());
                    }
                }
            };
        }).start();
    }


    /**
     * The offline check comes first, so none of the three actions starts a request while
     * networkStatus is false.
     */
    @Override
    public void onClick(View src) {

        if(!networkStatus)
        {
            new ShowAlert().show("Active internet connection is not available.", MainActivity.this);
            return;
        }

        // If the argument src is an instance
        // of TextView or not ...
        if (src instanceof TextView) {
            TextView sr = (TextView) src;
            if (sr.getText().equals("Login")) {


                // Either field empty stops the sign-in before anything is stored or sent.
                if (mUsername.getText().toString().equals("") || mPassword.getText().toString().equals("")) {

                    new ShowAlert().show("Username or Password cannot be empty.", MainActivity.this);
                } else {
                    if (networkStatus) {
                        progressDialog.show();
                    }

                    mUsername = (FloatLabeledEditText) findViewById(R.id.inputUsername);
                    mPassword = (FloatLabeledEditText) findViewById(R.id.inputPwd);

                    // Saves the plain username and the encrypted password plus suffix, and resets
                    // sip_acc, before the request, so the next launch signs in with the same
                    // values even if this reply never arrives.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(Username, mUsername.getText().toString());

                    Encrypt doencrypt = new Encrypt(this);
                    String bPassword = doencrypt.encrypt_string(mPassword.getText().toString() + "PASSWORD_SALT_PLACEHOLDER");
                    editor.putString(Pwd, bPassword);
                    editor.putString("sip_acc", "nill");

                    editor.commit();

                    // The password is encrypted again for the request rather than reusing
                    // bPassword.
                    get_user_info(mUsername.getText().toString(), doencrypt.encrypt_string(mPassword.getText().toString() + "PASSWORD_SALT_PLACEHOLDER"));
                    // The fields are cleared and Login hidden until a reply or failure restores
                    // the button.
                    mUsername.setText("");
                    mPassword.setText("");
                    login.setVisibility(View.GONE);
                }

            }
            if (sr.getText().equals("Join Vaani")) {
                // Starts phone verification; the number comes back through onActivityResult.
                phoneLogin(findViewById(android.R.id.content));
            }

            if (sr.getText().equals("FORGOT PASSWORD")) {

                // A reset needs a typed username, and the confirm dialog runs resetpassword only
                // on OK.
                if (mUsername.getText().toString().equals("")) {

                    new ShowAlert().show("Please specify username.", MainActivity.this);
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Information");
                    builder.setMessage("Your new password will be sent to your registered E-mail address.").setCancelable(
                            false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            resetpassword();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }


            }
        }
    }

    /**
     * Only two request codes are acted on; other results, including the 2999 launches, just reach
     * the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {

        Log.i("vaanilog", "on activity result main activity" + requestCode);
        super.onActivityResult(requestCode,
                resultCode,
                data);

        if (requestCode == REQUEST_PHONE_VERIFICATION) {
            // A cancelled or incomplete verification leaves no number, so nothing happens and the
            // sign-in screen stays.
            if (data == null || !data.hasExtra("PHONE_NUMBER") || data.getStringExtra("PHONE_NUMBER") == null) {
                return;

            }


            getAccount(data.getStringExtra("PHONE_NUMBER"));
        } else if (requestCode == 9876) {
            Log.i("vaanilog", "9876 returned");

// Reloads the preferences handle after request 9876 returns.
sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        }
}
    /**
     * Opens the phone number screen with the app name as title and an empty preset number; the
     * view argument is not read.
     */
    public void phoneLogin(final View view) {
        final Intent intent = new Intent(this, PhoneNumberActivity.class);
        intent.putExtra("TITLE", getResources().getString(R.string.app_name));
        intent.putExtra("PHONE_NUMBER", "");
        startActivityForResult(intent, REQUEST_PHONE_VERIFICATION);

    }

    /**
     * Signing out only resets the three stored keys to "nill" and makes no request; it does
     * nothing while offline or when no user is stored.
     */
    private void signout(String username) {


        if(!networkStatus)
        {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            new ShowAlert().show("Active internet connection is not available.", MainActivity.this);
            return;
        }

        if (!username.equals("nill") && !username.equals("")) {
            SharedPreferences.Editor editor = sharedpreferences.edit();


            editor.putString(Sip_account, "nill");
            editor.putString(Username, "nill");
            editor.putString(Pwd, "nill");
            editor.commit();

        }
}
    /**
     * NO_HISTORY keeps the signup screen off the back stack once the user leaves it.
     */
    private void getAccount(String phoneNumber) {
        Log.i("vaanilog", " getAccount  " + phoneNumber);

        Intent intent = new Intent(MainActivity.this, SignupActivity.class);
        intent.putExtra("phonenumber", phoneNumber);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }
    /**
     * Resends a saved purchase: transaction, signature, encrypted username and country code. A
     * reply containing "Transaction" keeps the data pending for the next status-1 sign-in. Any
     * other reply that parses as a JSON array clears it; for example "[]" clears, because
     * optJSONObject returns null rather than throwing.
     */
    public void updateCredit() {


        Toast.makeText(getBaseContext(), "Please wait, connecting to server.", Toast.LENGTH_SHORT).show();

        new Thread(new Runnable() {
            public void run() {
                // Reassigns the shared preferences field from this background thread before
                // reading the saved purchase data.
                sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

                HttpClient Client = new DefaultHttpClient();
                String SetServerString = "";

                // Create Request to server and get response
                final Encrypt doencrypt = new Encrypt(MainActivity.this);
                HttpPost httppost = new HttpPost("https://www.service.example/mobile/updateandroidcredit.php");

                final String username = sharedpreferences.getString(Username, "");
                final String signatureStr = sharedpreferences.getString(signature, "");
                final String transactionStr = sharedpreferences.getString(transaction, "");
                final String countrycodeStr = sharedpreferences.getString(countrycode, "");
                final String bSubsnum = doencrypt.encrypt_string(username);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                nameValuePairs.add(new BasicNameValuePair("transaction", transactionStr));
                nameValuePairs.add(new BasicNameValuePair("signature", signatureStr));
                nameValuePairs.add(new BasicNameValuePair("comm", bSubsnum));
                nameValuePairs.add(new BasicNameValuePair("data", countrycodeStr));

                try {
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                try {
                    SetServerString = Client.execute(httppost, responseHandler);
                } catch (IOException e) {
                    MainActivity.this.runOnUiThread(new Thread(new Runnable() {
                        public void run() {
                            new ShowAlert().show("Service not available.Please try after some time.", MainActivity.this);
                        }
                    }));
                    return;
                }
                threadMsg(SetServerString);

            }

            private void threadMsg(String msg) {

                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler.sendMessage(msgObj);
                }
            }

            // Create Handler to call View updates on the main UI thread.
            private final Handler handler = new Handler() {
                public void handleMessage(Message msg) {

                    String aResponse = msg.getData().getString("message");
                    if ((null != aResponse)) {
                        try {
                            // Leaving the keys untouched keeps Pending at "yes", so the next
                            // successful sign-in tries again.
                            if (aResponse.contains("Transaction")) {
                                // Leave the pending transaction data unchanged
                            } else {
                                // A reply that is not a JSON array throws here, is caught below,
                                // and likewise leaves the purchase pending.
                                JSONArray result = new JSONArray(aResponse);
                                JSONObject json = result.optJSONObject(0);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString(Pending, "no");
                                editor.putString(signature, "nill");
                                editor.putString(transaction, "nill");
                                editor.putString(countrycode, "nill");
                                editor.commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {

                        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Error");
                        builder.setMessage("No Response from Server").setCancelable(
                                false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ;
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            };
        }).start();

    }

    /**
     * Builds a 7-character string from the 36-character alphabet; nextFloat lies in [0,1), so the
     * index runs from 0 to 35. For example, 0.5 × 36 = 18 picks 'S'.
     */
    protected String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new SecureRandom();
        while (salt.length() < 7) { // length of the random string.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;

    }
    /**
     * Returns this process's id and restarts nothing itself.
     */
    public static int sip_restart() {
        return android.os.Process.myPid();
    }

    /**
     * Copies a "user_id" extra into PushNotificationAction; without one, the previously stored
     * value stays.
     */
    private void handleIntent(Intent intent) {

        // Extract data included in the Intent
            String data = intent.getStringExtra("user_id");
            if(data!=null)
            {
                Log.i("vaanilog", "Data value is "+data);

                sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(PushNotificationAction, data);
                editor.commit();

            }


    }

    /**
     * Delivered when the running instance is reused, so the extra is still recorded without going
     * through onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);

    }

    /**
     * Tints the background with an ARGB color filter on press and clears it on release. Returning
     * false leaves the event unconsumed, so the view's own click handling still runs.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getBackground().setColorFilter(0xe0f47521, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }
    /**
     * Called by ConnectionService; only the static flag changes, and no pending action is retried
     * when the network comes back.
     */
    @Override
    public void hasInternetConnection() {
        Log.i("vaanilog", "MainActvity network is up");
        networkStatus = true;
    }
    /**
     * Clearing the flag makes onClick and signout refuse to start, and the next onCreate shows the
     * offline alert instead of signing in.
     */
    @Override
    public void hasNoInternetConnection() {
        Log.i("vaanilog", "MainActvity network is not up");
        networkStatus = false;
    }



}
