/*
 * Lists the service providers available for a destination number and opens the plan list for the
 * one the user taps. onCreate reads the subscriber number from shared preferences and the number
 * and name from its Intent, then calls getProviders. That method shows a spinner and starts a
 * worker thread, which encrypts the subscriber number and destination digits, POSTs them as a form
 * and hands the reply to a Handler. The Handler parses the reply as a JSON array, binds it to the
 * list and, on a click, starts ListPlansActivity with the provider chosen.
 */
package org.galnonix.appvaani;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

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
import org.json.JSONArray;
import org.json.JSONException;

public class ListServiceProvidersActivity  extends AppCompatActivity 
{
	
	ListView list;
	JSONProviderAdapter jSONAdapter;

	/**
	 * Taken from the incoming Intent and passed on as DISPLAY_NUMBER and DISPLAY_NAME to the plan
	 * list; display_number must be non-null and non-empty since run calls substring(1) on it.
	 */
	String display_number,display_name;
	
	SharedPreferences sharedpreferences;
	/**
	 * Same preference file and key as the plan screen, so both screens send the same stored
	 * subscriber number.
	 */
	final String MyPREFERENCES = "MyPrefs" ;
	String Subs_num = null; 
	public static final String Username = "userKey";
	public static final String Sip_account = "sip_acc";


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
	    // The activity_cdr layout must contain the list and list_empty views that handleMessage
	    // looks up.
	    setContentView(R.layout.activity_cdr);
	    getIntent().getExtras();
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    //populated actionbar title
	    getSupportActionBar().setTitle("Select Service Provider");

	    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
	    
        // A missing key gives the empty string, which is still encrypted and sent as comm.
        Subs_num = sharedpreferences.getString(Username,"");

        display_number = getIntent().getStringExtra("DISPLAY_NUMBER");

        display_name = getIntent().getStringExtra("DISPLAY_NAME");

		// Called after the fields above are set, since the worker thread reads them.
		getProviders();
		
	    Log.i("vaanilog","List Service Provider Created");
		
	}
	
	   /**
	    * Constructs an instance directly; onCreate runs only for instances the framework starts
	    * through an Intent.
	    */
	   public static ListServiceProvidersActivity newInstance() 
	   {
		   ListServiceProvidersActivity fragment = new ListServiceProvidersActivity();
	        return fragment;
	   }
	   
	   
	   public void getProviders() 
	   {

			final Encrypt doencrypt = new Encrypt(this);

			final KProgressHUD hud = KProgressHUD.create(this)
					.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setLabel("Please wait")
					.setDetailsLabel("Contacting Provider.This may take few minutes...")
					.setCancellable(true)
					.setAnimationSpeed(2)
					.setDimAmount(0.5f)
					.show();

	        new Thread(new Runnable() 
	        {
	            // A new client and request are made for each call to getProviders and used only on
	            // this worker thread.
	            private final HttpClient Client = new DefaultHttpClient();
	            HttpPost httppost = new HttpPost("https://www.vaani-service.example/mobile/dingconnect/getProviders.php");

				
	            // Created while the Runnable is constructed on the calling thread, so messages are
	            // handled on that thread's looper, the main thread when onCreate calls
	            // getProviders.
	            private final Handler handler = new Handler() 
	            {
	                @Override
	                public void handleMessage(Message msg) 
	                {
						hud.dismiss();
	                    String aResponse = msg.getData().getString("message");


					   Log.i("vaanilog","getproviders response "+aResponse);

						// The literal comes first, so the null message sent for an empty reply
						// falls through to the no-response branch instead of failing here.
						if("No Internet".equals(aResponse))
						{
							ShowAlert alert = new ShowAlert();

							alert.show("Active internet connection is not available.",ListServiceProvidersActivity.this);
							return;
						}
	                    if((null != aResponse)) 
	                    {
		                    try 
		                    {
		                    	
		                    	// Anything other than a top-level JSON array throws JSONException
		                    	// and shows the generic failure alert.
		                    	JSONArray jsonResult = new JSONArray(aResponse); 
		                    	list = (ListView)findViewById(R.id.list);
		                    	
		                    	//set empty view
		                    	if(jsonResult.length() == 0)
		                    	{
		                    		// An empty array hides the list and shows the empty-state
		                    		// text, though the adapter is still attached.
		                    		TextView emptyView = (TextView)findViewById(R.id.list_empty);
		                    		list.setVisibility(View.GONE);
		                    		emptyView.setVisibility(View.VISIBLE);
		                    	}
		                    	jSONAdapter = new JSONProviderAdapter(ListServiceProvidersActivity.this, jsonResult );
		                    	list.setAdapter(jSONAdapter);
		                    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		                		{
		                    		@Override
		                    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		                    		{

		                    			// Code and name come from the tapped row's TextViews as
		                    			// JSONProviderAdapter rendered them, so both views must
		                    			// exist in its row layout.
		                    			TextView text = (TextView)view.findViewById(R.id.providerCode);
		                    			final String selectedProviderCode = text.getText().toString();
		                    			TextView name = (TextView)view.findViewById(R.id.providerName);
		                    			final String selectedProviderName = name.getText().toString();
		                    			Log.i("vaanilog","Choosen provider code = : "+selectedProviderCode +" "+display_number+" "+Subs_num);
		                            	 // The extras use the exact names ListPlansActivity reads
		                            	 // in onCreate; this screen is not finished, so back
		                            	 // returns to the provider list.
		                            	 Intent intent = new Intent(ListServiceProvidersActivity.this,ListPlansActivity.class);
		                                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //FLAG_ACTIVITY_CLEAR_TOP
		                                 intent.putExtra ("DISPLAY_NUMBER",display_number);
		                                 intent.putExtra ("DISPLAY_NAME",display_name);
		                                 intent.putExtra ("PROVIDER_CODE",selectedProviderCode);
		                                 intent.putExtra ("PROVIDER_NAME",selectedProviderName);
		                                 startActivity(intent);
		                    		}
		                    	});
		                    	
							} 
		                    catch (JSONException e) 
		                    {
		                    	ShowAlert alert = new ShowAlert();
								alert.show("Operation could not be completed.Please try again later.",ListServiceProvidersActivity.this);
								e.printStackTrace();
							}
	                    }
	                    else
	                    {
                    		ShowAlert alert = new ShowAlert();
                    		alert.show("No Response from Server",ListServiceProvidersActivity.this);
	                    }
	                }
	            };

	            @Override
	            public void run() 
	            {
                	// When the static flag in MainActivity is false, no request is sent and the
                	// handler gets the text No Internet.
                	if(MainActivity.networkStatus == false)
                	{
                		threadMsg("No Internet");
                	}
                	else
                	{
	                	//encrypt data
	                	
	                	String parsed_comm = doencrypt.encrypt_string(Subs_num);
						// Drops the first character and keeps only digits, e.g. "+44 20-7946"
						// becomes "44 20-7946" and then "44207946".
						String parsed_destination = doencrypt.encrypt_string(display_number.substring(1).replaceAll("[^0-9]", ""));
									
					    //send data
						
			            List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
			            
			            // Only two encrypted fields are sent here, comm and destination, with no
			            // provider code.
			            pairs.add(new BasicNameValuePair("comm", parsed_comm));
		                pairs.add(new BasicNameValuePair("destination", parsed_destination));
		                
		                try 
		                {
							httppost.setEntity(new UrlEncodedFormEntity(pairs));
						} 
		                catch (UnsupportedEncodingException e)
		                {
							e.printStackTrace();
						}

		                // Execute HTTP Post Request
		                ResponseHandler<String> responseHandler = new BasicResponseHandler();
		                String response = "";

						try 
						{
							
							// A status of 300 or more throws a ClientProtocolException, an
							// IOException, which gets the alert below.
							response = Client.execute(httppost, responseHandler);
							
						}
						catch (IOException e) 
						{
							// The catch runs on the worker thread, so the spinner and alert are
							// posted to the UI thread, where the Thread wrapper is only run as a
							// Runnable.
							ListServiceProvidersActivity.this.runOnUiThread(new Thread(new Runnable()
							{

								@Override
								public void run() 
								{
									hud.dismiss();
									ShowAlert alert = new ShowAlert();
									alert.show("Service not available.Please try after some time.",ListServiceProvidersActivity.this);
								}
								
							}));
							// Returning here skips threadMsg, so the handler gets no message after
							// the alert.
							return;
						}
						
			            threadMsg(response);
                	}
	            }

	            // Each call sends exactly one message, so handleMessage always runs and dismisses
	            // the spinner.
	            private void threadMsg(String msg) 
	            {	
	            	
	                // A null or empty reply posts a message without one, which gets the
	                // no-response alert.
	                if (msg != null && !msg.equals("")) 
	                {
	                    Message msgObj = handler.obtainMessage();
	                    Bundle b = new Bundle();
	                    b.putString("message", msg);
	                    msgObj.setData(b);
	                    handler.sendMessage(msgObj);
	                }
	                else
	                {
	                    handler.sendEmptyMessage(0);
	                }
	            }
	        }).start();
	 
	    }
	    
	   
	  

	/**
	 * The up arrow enabled in onCreate closes this screen; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) 
		{
			Log.i("vaanilog","onOptionsItemSelected");
			finish();
			return true;
		} 
		return super.onOptionsItemSelected(item);
	}
}
