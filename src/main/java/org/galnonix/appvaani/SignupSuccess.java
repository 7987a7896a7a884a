/*
 * Runs the step after sign-up where the user enters a five-character verification code or asks for
 * it to be sent again. onCreate reads USERNAME and PASSWORD from the launching intent and wires
 * the views: typing the fifth character calls check_verfication_code, and the OK button calls
 * send_otp_again. Each network method posts an encrypted form on a new thread. It hands any
 * non-empty reply to a Handler created on the calling UI thread, which updates views or starts the
 * next screen. A code-check reply of "1" saves the credentials to preferences and then calls
 * get_user_info, whose JSON status picks the next activity.
 */
package org.galnonix.appvaani;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import org.json.JSONException;
import org.json.JSONObject;

public class SignupSuccess extends AppCompatActivity {
	private TextView user;
	private TextView attempts;
	private Button ok;
	private Button logout;
	private EditText code;	
	/**
	 * Copied from the USERNAME and PASSWORD extras and null when the intent carries no extras;
	 * every server call and the relaunch intents in get_user_info reuse them.
	 */
	private String username;
	private String password;
	
	/**
	 * Preference file and keys under which the username and password are committed once the code
	 * check succeeds.
	 */
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String Username = "userKey";
    public static final String Pwd = "pwdKey";	
	SharedPreferences sharedpreferences;
	
	/**
	 * Static, so it reflects whichever instance of this activity last passed onStart or onStop;
	 * the wrong-code dialog is only shown while it is true.
	 */
	static boolean isActivityLive = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_success);
		user=(TextView)findViewById(R.id.label26);
		attempts=(TextView)findViewById(R.id.label23);
		ok=(Button)findViewById(R.id.btnOK);
		logout=(Button)findViewById(R.id.btnlogout);
		
		code=(EditText)findViewById(R.id.inputCode);
		
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			user.setText(extras.getString("USERNAME"));
			this.username=extras.getString("USERNAME");
			Log.i("pjsua","Got password");
			this.password = extras.getString("PASSWORD");
		}
		
		logout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				 // Without connectivity the user stays on this screen; otherwise result code 2999
				 // with MESSAGE "Signout" goes back to the activity that started this one before
				 // it finishes.
				 if(!MainActivity.networkStatus)
	    		  {
	    		      ShowAlert show = new ShowAlert();
	    	          show.show("Active internet connection is not available.", SignupSuccess.this);
	    		  }
	    		  else
	    		  {
	    			  Intent resultIntent = new Intent();
	    			  resultIntent.putExtra("MESSAGE", "Signout");
	    			  setResult(2999, resultIntent); 
	    			  finish();
	    		  }				
			}
		});		
		
		
		code.addTextChangedListener(new TextWatcher() {	
			 @Override 
		      public void onTextChanged(CharSequence s, int start, int before, int count) { 
				
				 Log.d("pjsua","Text Entered :"+s);
				 
				 // A complete verification code has five characters
				 if(s.length()==5)
		          {    
					 // The field is disabled while the fifth character is handled. The request
					 // below runs on its own thread, so the field is cleared and re-enabled
					 // straight away, not after the server answers.
					 code.setEnabled(false);
		    		  if(!MainActivity.networkStatus)
		    		  {
		    		      ShowAlert show = new ShowAlert();
		    	          show.show("Active internet connection is not available.", SignupSuccess.this);
			    		  // Clearing the text fires onTextChanged again with length 0, which the
			    		  // length test ignores.
			    		  code.setText("");  
					      code.setEnabled(true);
				          code.requestFocus();
		    		  }
		    		  else
		    		  {	            
		    	          check_verfication_code(s.toString(),username);
			    		  code.setText("");  
					      code.setEnabled(true);
				          code.requestFocus();
		    		  }
		          }
		      } 
		      @Override 
		      public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
		      } 
		      @Override 
		      public void afterTextChanged(Editable s) { 
		      } 
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	    		  if(!MainActivity.networkStatus)
	    		  {
	    		      ShowAlert show = new ShowAlert();
	    	          show.show("Active internet connection is not available.", SignupSuccess.this);
	    		  }
	    		  else
	    		  {	            	        
						
	    	          send_otp_again(username);
	    	          // The button stays disabled until the handler gets a reply or the request
	    	          // fails with an IOException, so repeated taps cannot queue several resend
	    	          // requests.
	    	          ok.setEnabled(false);
	    		  }				
			}
		});
	}
	
	@Override 
	public void onStart() 
	{
	    super.onStart();  // Always call the superclass method first
	    
	    isActivityLive = true;
	}
	
	@Override 
	public void onStop() 
	{
	    super.onStop();  // Always call the superclass method first
	    
	    isActivityLive =false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.signup_success, menu);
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
	
	/**
	 * Asks the server to resend the code for subs_num: the number is encrypted with Encrypt and
	 * posted as the only form field, comm, and the plain-text reply is routed to the handler
	 * below.
	 */
	public void send_otp_again(String subs_num)
	{       	    	       	                  
		Toast toast = Toast.makeText(SignupSuccess.this, "Please wait, connecting to server.", Toast.LENGTH_SHORT);
		toast.show();
		
		final Encrypt doencrypt = new Encrypt(this);
		
		new Thread(new Runnable() 
	    {		  
		  // These fields, handler included, are initialised when the Runnable is constructed on
		  // the calling UI thread, so the no-argument Handler binds to that thread's looper and
		  // handleMessage may touch views.
		  private final HttpClient Client = new DefaultHttpClient();	  
		  HttpPost httppost = new HttpPost("https://www.voiceapp.example/mobile/send_sms_again.php");
		
	      public void run() 
	      {
	    	 String  data = doencrypt.encrypt_string(subs_num);         

	         List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	  	     nameValuePairs.add(new BasicNameValuePair("comm", data));
	  	  	
	  	     try {
	 		     httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	  	     } catch (UnsupportedEncodingException e) {
	  		   e.printStackTrace();
	  	     }
	  	  
	  		  BasicResponseHandler responseHandler = new BasicResponseHandler();
	  		  String response="";						
	  		// On IOException the response stays empty, so threadMsg posts nothing; the alert
	  		// queued here, which also re-enables OK, is then the only feedback.
	  		try 
	  		{
	  		    response = Client.execute(httppost, responseHandler);				
	  		}
	  		catch (IOException e) 
	  		{			
	  			SignupSuccess.this.runOnUiThread(new Thread(new Runnable() {
                    public void run() {
                        ok.setEnabled(true);
                        ShowAlert show = new ShowAlert();
                        show.show("Service not available.Please try after some time.",
                                SignupSuccess.this);
                      return;
                    }
                })); 
	  		}
	  		
	  		threadMsg(response);
	      }  
	        
	        private void threadMsg(String msg) 
	        {	        	
	          // Empty replies are dropped, so handleMessage only receives non-empty text.
	          if (!msg.equals(null) && !msg.equals("")) 
	          {
	            Message msgObj = handler.obtainMessage();
	            Bundle b = new Bundle();
	            b.putString("message", msg);
	            msgObj.setData(b);
	            handler.sendMessage(msgObj);
	          }
	        }  

	      private final Handler handler = new Handler() 
	      {	    	  
	    	  @Override
	    	  public void handleMessage(Message msg) 
	    	  {
	    		    Bundle b = msg.getData();
	    		    String aResponse = b.getString("message");
	    		    Log.i("pjsua", "aResponse in signup success	" + aResponse);
	    		    
	    		    ok.setEnabled(true);
	    		   
	    		    if (aResponse != null) 
	    		    {
	    		    	// Only these two exact strings update the attempts label and reset the
	    		    	// code field; "4" opens AccountBlocked and closes this screen; any other
	    		    	// reply only re-enables OK.
	    		    	if(aResponse.equals("1 more attempts left") || aResponse.equals("0 more attempts left"))
	    		    	{	    		    		
	    		    		attempts.setText(aResponse);
	    		    		code.setText("");  
						    code.setEnabled(true);
					        code.requestFocus();
	    		    	}
	    		    	else if(aResponse.equals("4"))
	    		    	{
	    		    		Intent intent = new Intent(getApplicationContext(), AccountBlocked.class);	    										
	                        startActivity(intent);
	                        finish();
	    		    	}
	    		    	
	    		    }
	    		    else 
	    		    {
	    		    	ShowAlert show = new ShowAlert();
	                    show.show("No Response from Server",
	                            getApplicationContext());
	                      return;
	    		    }
	    	  }	
	      };
	    
	    }).start();  //Thread start
	}
	
	
	/**
	 * Posts the encrypted subscriber number as comm and the encrypted code as unit. The handler
	 * treats reply "1" as success and "2" or "3" as a wrong code, and it ignores any other reply.
	 */
	public void check_verfication_code(String code,String subs_num)
	{
		Toast toast = Toast.makeText(SignupSuccess.this, "Please wait, connecting to server.", Toast.LENGTH_SHORT);
		toast.show();
		
		final Encrypt doencrypt = new Encrypt(this);
		
		new Thread(new Runnable() 
	    {		  
		  private final HttpClient Client = new DefaultHttpClient();	  
		  HttpPost httppost = new HttpPost("https://www.voiceapp.example/mobile/verify_codev1.php");
		
	      public void run() 
	      {
	    	 String  data = doencrypt.encrypt_string(subs_num); 
	    	 String  encryptedCode = doencrypt.encrypt_string(code);
	         List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	  	     nameValuePairs.add(new BasicNameValuePair("comm", data));
	  	     nameValuePairs.add(new BasicNameValuePair("unit",encryptedCode));
	  	  	
	  	     try {
	 		     httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	  	     } catch (UnsupportedEncodingException e) {
	  		   e.printStackTrace();
	  	     }
	  	  
	  		  BasicResponseHandler responseHandler = new BasicResponseHandler();
	  		  String response="";
				try {
					    response = Client.execute(httppost, responseHandler);
					
				}
				catch (IOException e)
				{
				    // After a failure the response stays empty, so nothing reaches the handler and
				    // this alert is the only result.
				    runOnUiThread(new Runnable() {
				    public void run() {
				        if (SignupSuccess.this != null) {
				            ShowAlert show = new ShowAlert();
			                show.show("Service not available.Please try after some time.",
			                        SignupSuccess.this);
				        }
				    }
				    });
				}
	  		
	  		threadMsg(response);
	      }  
	        
	        private void threadMsg(String msg) 
	        {	        	
	          if (!msg.equals(null) && !msg.equals("")) 
	          {
	            Message msgObj = handler.obtainMessage();
	            Bundle b = new Bundle();
	            b.putString("message", msg);
	            msgObj.setData(b);
	            handler.sendMessage(msgObj);
	          }
	        }  

	      private final Handler handler = new Handler() 
	      {	    	  
	    	  @Override
	    	  public void handleMessage(Message msg) 
	    	  {
	    		    Bundle b = msg.getData();
	    		    String aResponse = b.getString("message");
	    		    Log.i("pjsua", "aResponse verify_codev1	" + aResponse);
	    		    if (aResponse != null) 
	    		    {
	    		    	if(aResponse.equals("1"))
	    		    	{
	    		    		// The credentials are committed before get_user_info runs, so they
	    		    		// stay stored even if fetching the user info then fails.
	    		    		SharedPreferences.Editor editor = sharedpreferences.edit();
			            	      
			                editor.putString(Username, username);
			                editor.putString(Pwd, password);
			                editor.commit();	    		    		
	    		    		
	    		    		get_user_info(username);
	    		    	}
	    		    	else if(aResponse.equals("2") || aResponse.equals("3"))
	    		    	{
	    		    		
	    		    		AlertDialog.Builder builder = new AlertDialog.Builder(SignupSuccess.this);
			        		builder.setTitle("Information");
			        		builder.setMessage("Wrong Code Entered.Try Again.")
								   .setCancelable(false)
								   .setPositiveButton("OK", new DialogInterface.OnClickListener() 
								   {
									   public void onClick(DialogInterface dialog, int id)
										   {
										    }
									  });

									   AlertDialog  dialog = builder.create();

									   // The dialog is always built but only shown between onStart
									   // and onStop; its empty OK listener just lets it close.
									   if(isActivityLive) 
									   {
									        dialog.show();
									   }
	    		    	}
	    		    	
	    		    }
	    		    else 
	    		    {
	    		    	ShowAlert show = new ShowAlert();
	                    show.show("No Response from Server",
	                            getApplicationContext());
	                      return;
	    		    }
	    	  }	
	      };
	    
	    }).start();  //Thread start
	}	
	
	/**
	 * Fetches account details once the code is verified. The connectivity check runs on the worker
	 * thread; when it fails, the marker "No Internet" goes through threadMsg in place of a server
	 * reply, so the handler can tell the two cases apart.
	 */
	public void get_user_info(String subs_num)
	{		
		Toast toast = Toast.makeText(SignupSuccess.this, "Please wait, connecting to server.", Toast.LENGTH_SHORT);
		toast.show();
		
		final Encrypt doencrypt = new Encrypt(this);
		
		new Thread(new Runnable() 
	    {		  
		  private final HttpClient Client = new DefaultHttpClient();	  
		  HttpPost httppost = new HttpPost("https://www.voiceapp.example/mobile/decryptandroidv1.php");
		
	      public void run() 
	      {    	     	        
	    	  	if(!MainActivity.networkStatus)
      		  	{	                
	    	  		threadMsg("No Internet");	
      		  	}
	    	  	else 
	    	  	{   
	    	  		String  data = doencrypt.encrypt_string(subs_num); 
	         
	         	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	         	    nameValuePairs.add(new BasicNameValuePair("comm", data));
	         	    // The password is sent as unit exactly as it came from the intent extras,
	         	    // while comm carries the encrypted number.
	         	    nameValuePairs.add(new BasicNameValuePair("unit",password));
	  	  	
	         	    try {
	 		      	  httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	         	    } catch (UnsupportedEncodingException e) {
	         	    	e.printStackTrace();
	  	    	  }
	  	  
	  		      
	         	    	BasicResponseHandler responseHandler = new BasicResponseHandler();
	  		      		String response="";				
	  		      		try { 	 
	  		    	  		response = Client.execute(httppost, responseHandler);				
	  		      		}
	  		      		catch (IOException e)
	  		      		{
	  		      			runOnUiThread(new Thread(new Runnable() {
	  		      				public void run() {
	  		      					if (SignupSuccess.this != null) {
	  		      						ShowAlert show = new ShowAlert();
	  		      						show.show("Service not available.Please try after some time.",
	  		      								SignupSuccess.this);
	  		      					}
	  		      				} 
	  		      			}));
	  		      		}
	  		              
	  			
	  			
	  			threadMsg(response);
	         }
	      }  
	        
	        private void threadMsg(String msg) 
	        {	        	
	          if (!msg.equals(null) && !msg.equals("")) 
	          {
	            Message msgObj = handler.obtainMessage();
	            Bundle b = new Bundle();
	            b.putString("message", msg);
	            msgObj.setData(b);
	            handler.sendMessage(msgObj);
	          }
	        }  

	      private final Handler handler = new Handler() 
	      {	    	  
	    	  @Override
	    	  public void handleMessage(Message msg) 
	    	  {   	
	    		    Bundle b = msg.getData();
	    		    String aResponse = b.getString("message");
	    		    
	    		    if(aResponse.equals("No Internet")){		    		   

						if (SignupSuccess.this != null) {
							ShowAlert show = new ShowAlert();
							show.show("Active internet connection is not available.",
									SignupSuccess.this);
						}
					}
					else {
		    		    Log.i("pjsua", "aResponse is MainActivity	" + aResponse);
		    		    if (aResponse != null) 
		    		    {
		    		    	 try {
		    		    		 
		    		    		 // The reply must be JSON with mesg and status keys; getString
		    		    		 // throws JSONException when either is missing, which lands in the
		    		    		 // catch below.
		    		    		 JSONObject json=new JSONObject(aResponse);
		    		    		 
		    		    		 // A non-empty mesg is shown before the status is acted on.
		    		    		 if(!json.getString("mesg").equals(""))
			              	     {
		    		    			 InfoAlert info = new InfoAlert();
			                         info.show(json.getString("mesg"),
			                                getApplicationContext());
			              	     }		    		    		 

		    		    		 // Status "1" opens HomePageActivity with the credit value and
		    		    		 // finishes this screen; "0", "2" and "3" relaunch this activity;
		    		    		 // "4" opens AccountBlocked; any other status only shows the
		    		    		 // message above.
		    		    		 if (json.getString("status").equals("1")) 
			              	     {		    		                	    
		    		    			 
		    		    			 Intent intent = new Intent(
			                            getApplicationContext(),
			                            HomePageActivity.class);
			            	 		 intent.putExtra("Credit", json.getString("credit"));			            	 	
			                         startActivityForResult(intent,2999);
			                         finish();

			              	     }
			              	     if (json.getString("status").equals("0")) 
			              	     {	
			              	    	 // FLAG_ACTIVITY_CLEAR_TOP removes activities above an
			              	    	 // existing SignupSuccess in the task and, with the default
			              	    	 // launch mode, recreates it, so onCreate re-reads the
			              	    	 // credentials from these extras.
			              	    	 Intent intent = new Intent(
			                            getApplicationContext(),
			                            SignupSuccess.class);
			              	    	 intent.setFlags(
			                           Intent.FLAG_ACTIVITY_CLEAR_TOP);
			              	    	intent.putExtra("USERNAME", username);	                        		              	
			              	    	intent.putExtra("PASSWORD", password);
			              	    	startActivityForResult(intent, 2999); 

			              	     } 
			              	     else if (json.getString("status").equals("2")) 
			              	     {	
			              	    	 	Intent intent = new Intent(
			                            getApplicationContext(),
			                            SignupSuccess.class);
			              	    	 intent.setFlags(
			                           Intent.FLAG_ACTIVITY_CLEAR_TOP);
			              	    	intent.putExtra("USERNAME", username);
			              	    	intent.putExtra("PASSWORD", password);
			                        	                        		              	
			              	    	startActivityForResult(intent, 2999); 

			              	     }
			              	     else if (json.getString("status").equals("3")) 
			              	     {		              	    	
			              	    		Intent intent = new Intent(
												getApplicationContext(),
												SignupSuccess.class);
			              	    		
			              	    		intent.setFlags(
			                           Intent.FLAG_ACTIVITY_CLEAR_TOP);
			              	    		intent.putExtra("USERNAME", username);
			              	    		intent.putExtra("PASSWORD", password);
			              	    		startActivityForResult(intent, 2999);
			              	    	
			              	     }
			              	     else if (json.getString("status").equals("4")) 
			              	     {
			              	    		Intent intent = new Intent(getApplicationContext(), AccountBlocked.class);
			              	    		
			              	    		intent.setFlags(
			                           Intent.FLAG_ACTIVITY_CLEAR_TOP);
			              	    		startActivityForResult(intent, 2999);
			              	     }
			              	 } 
		    		    	 catch (JSONException e) 
			              	 {
		    		    		 // Reached when the reply is not valid JSON or lacks one of the
		    		    		 // keys read above.
		    		    		 ShowAlert show = new ShowAlert();
		                            show.show("Operation could not be completed.Please try again later.",
		                                    getApplicationContext());
			    		    		  e.printStackTrace();
			    		    	}		    		    		
		    		    }
		    		    else 
		    		    {
		    		    	ShowAlert show = new ShowAlert();
		                    show.show("No Response from Server",
		                            getApplicationContext());
		                      return;
		    		   	}	
					}
	    	  }	
	      };
	    
	    }).start();  //Thread start
	}
		
}
