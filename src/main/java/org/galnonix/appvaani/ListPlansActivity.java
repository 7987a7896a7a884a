/*
 * Shows the plans a provider offers for a destination number and hands the chosen plan on to a
 * review screen. onCreate reads the subscriber number from shared preferences and the number, name
 * and provider from its Intent, then calls getProviders, which shows a spinner and starts a worker
 * thread. The thread encrypts the subscriber number, the destination digits and the provider code,
 * POSTs them as a form and passes the reply text to a Handler. The Handler parses the reply as a
 * JSON array, fills the list and wires row clicks, and a click forwards the row's text and the
 * Intent values to the review screen.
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

public class ListPlansActivity extends AppCompatActivity 
{
	ListView list;
	JSONPlansAdapter jSONAdapter;
	/**
	 * Copied from the incoming Intent in onCreate and forwarded unchanged in the extras of the
	 * plan-review Intent; display_number also feeds the destination field of the request.
	 */
	String selectedProviderCode,selectedProviderName,display_number,display_name ;

	SharedPreferences sharedpreferences;
	/**
	 * Preference file name and key used to read the subscriber number; the provider list screen
	 * uses the same names, so both read the same stored value.
	 */
	final String MyPREFERENCES = "MyPrefs" ;
	String Subs_num = null; 
	public static final String Username = "userKey";
	public static final String Sip_account = "sip_acc";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.activity_plans);
	    getIntent().getExtras();
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    //populated actionbar title
	    getSupportActionBar().setTitle("Select Plan");

	    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
	    
        // A missing key yields the empty string rather than null, and that value is what gets
        // encrypted and sent as the comm field.
        Subs_num = sharedpreferences.getString(Username,"");

        // The launching screen must supply these four extras, and ListServiceProvidersActivity
        // puts all four; display_number must be non-null and non-empty because run calls
        // substring(1) on it.
        display_number = getIntent().getStringExtra("DISPLAY_NUMBER");
        selectedProviderCode  = getIntent().getStringExtra("PROVIDER_CODE");
        display_name = getIntent().getStringExtra("DISPLAY_NAME");
        selectedProviderName = getIntent().getStringExtra("PROVIDER_NAME");

		// Called last so every field the worker thread reads is already set when it starts.
		getProviders();
		
	    Log.i("vaanilog","List Plans Created");
		
	}

	   /**
	    * Builds an instance with the plain constructor; the framework has not started it, so
	    * onCreate runs only for instances launched through an Intent.
	    */
	   public static ListPlansActivity newInstance() 
	   {
		   ListPlansActivity fragment = new ListPlansActivity();
	        return fragment;
	   }
	   
	   
	   public void getProviders() 
	   {
			final Encrypt doencrypt = new Encrypt(this);
		   	// The spinner is dismissed either by handleMessage or by the IOException branch of
		   	// run, whichever path the request takes.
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
	            // Each call to getProviders creates its own client and request, and only this
	            // worker thread uses them.
	            private final HttpClient Client = new DefaultHttpClient();
	            HttpPost httppost = new HttpPost("https://www.vaani-service.example/mobile/dingconnect/getProductsv2.php");

				
	            // Field initializers run when the Runnable is constructed inside getProviders, so
	            // this Handler binds to the calling thread's looper; onCreate calls it on the main
	            // thread, which lets handleMessage touch views.
	            private final Handler handler = new Handler() 
	            {
	                @Override
	                public void handleMessage(Message msg) 
	                {
						hud.dismiss();
	                    String aResponse = msg.getData().getString("message");

	                    Log.i("vaanilog","getplans response "+aResponse);
						// The network-check branch of run sends this literal text, so it is tested
						// before any JSON parsing.
						if(aResponse.equals("No Internet"))
						{
							ShowAlert alert = new ShowAlert();

							alert.show("Active internet connection is not available.",ListPlansActivity.this);
							return;
						}
	                    if((null != aResponse)) 
	                    {
		                    try 
		                    {
		                    	
		                    	// The reply must be a top-level JSON array; an object or plain
		                    	// text throws JSONException and leads to the generic failure
		                    	// alert.
		                    	JSONArray jsonResult = new JSONArray(aResponse); 
		                    	list = (ListView)findViewById(R.id.list);
		                    	
		                    	//set empty view
		                    	if(jsonResult.length() == 0)
								{
									// With zero plans the list is hidden and the empty-state text
									// shown; the adapter is still attached below.
									TextView emptyView = (TextView)findViewById(R.id.list_empty);
									list.setVisibility(View.GONE);
									emptyView.setVisibility(View.VISIBLE);
								}
		                    	jSONAdapter = new JSONPlansAdapter(ListPlansActivity.this, jsonResult );
		                    	list.setAdapter(jSONAdapter);
		                    	list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		                		{
		                    		@Override
		                    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		                    		{
		                    			
		                    			// Values are read back from the tapped row's TextViews as
		                    			// the adapter rendered them, not from the JSON array, so
		                    			// every one of these views must exist in the row layout.
		                    			TextView text = (TextView)view.findViewById(R.id.vaaniCredits);
		                    			final String selectedToProviderAmt = text.getText().toString();
		                    			
		                    			TextView recvValue = (TextView)view.findViewById(R.id.recvValue);
		                    			String selectedReceiverValue =  recvValue.getText().toString();
		                    			TextView sendValue = (TextView)view.findViewById(R.id.sendValue);
		                    			String selectedSenderValue =  sendValue.getText().toString();
		                    			TextView planName = (TextView)view.findViewById(R.id.planName);
		                    			String selectedPlanName =  planName.getText().toString();
		                    			TextView skuCode = (TextView)view.findViewById(R.id.skuCode);
		                    			String selectedSkuCode =  skuCode.getText().toString();
		                    			TextView actualSendValue = (TextView)view.findViewById(R.id.actualSendValue);
		                    			String selectedActualSendValue =  actualSendValue.getText().toString();
		                    			// Extras combine the caller's Intent values with the
		                    			// chosen plan's fields; finish removes this screen, so
		                    			// back does not return to the plan list.
		                    			Intent intent = new Intent(ListPlansActivity.this,ReviewPlanAcrivity.class);
		                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //FLAG_ACTIVITY_CLEAR_TOP
		                                intent.putExtra ("RECEIVER_NUMBER",display_number);
		                                intent.putExtra ("PROVIDER_CODE",selectedProviderCode);
		                                intent.putExtra ("RECEIVER_NAME",display_name);
		                                intent.putExtra ("PROVIDER_NAME",selectedProviderName);
		                                intent.putExtra ("RECV_VALUE",selectedReceiverValue);
		                                intent.putExtra ("SEND_VALUE",selectedSenderValue);
		                                intent.putExtra ("PLAN_NAME",selectedPlanName);
		                                intent.putExtra ("SKU_CODE",selectedSkuCode);
		                                intent.putExtra ("CREDITS",selectedToProviderAmt);
		                                intent.putExtra ("ACTUALSENDVALUE",selectedActualSendValue);
		                                startActivity(intent);
		                                finish();
		                    		}
		                    	});
		                    	
							} 
		                    catch (JSONException e) 
		                    {
		                    	ShowAlert alert = new ShowAlert();
								alert.show("Operation could not be completed.Please try again later.",ListPlansActivity.this);
								e.printStackTrace();
							}
	                    }
	                    else
	                    {
                    		ShowAlert alert = new ShowAlert();
                    		alert.show("No Response from Server",ListPlansActivity.this);
	                    }
	                }
	            };

	            @Override
	            public void run() 
	            {
                	// Reads the static flag in MainActivity; when it is false no request is made
                	// and the text No Internet goes to the handler instead.
                	if(MainActivity.networkStatus == false)
                	{
                		threadMsg("No Internet");
                	}
                	else
                	{
	                	//encrypt data
	                	
	                	String parsed_comm = doencrypt.encrypt_string(Subs_num);
						// Drops the first character and then strips every non-digit, e.g. "+1
						// (555) 010-2000" becomes "1 (555) 010-2000" and then "15550102000".
						String parsed_destination = doencrypt.encrypt_string(display_number.substring(1).replaceAll("[^0-9]", ""));
						String parsed_code = doencrypt.encrypt_string(selectedProviderCode);
									
					    //send data
						
			            List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
			            
			            // Each value goes out encrypted under the names comm, destination and
			            // code, URL-encoded in the POST body.
			            pairs.add(new BasicNameValuePair("comm", parsed_comm));
		                pairs.add(new BasicNameValuePair("destination", parsed_destination));
		                pairs.add(new BasicNameValuePair("code", parsed_code));
		                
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
		                // For a status of 300 or more, BasicResponseHandler throws
		                // HttpResponseException, an IOException, which gets the alert below.
		                String response = "";

						try 
						{
							
							response = Client.execute(httppost, responseHandler);
							
						} 
						catch (IOException e) 
						{
							
							// The catch runs on the worker thread, so dismissing the spinner and
							// showing the alert are posted to the UI thread; the Thread wrapper is
							// only run there as a Runnable, never started.
							ListPlansActivity.this.runOnUiThread(new Thread(new Runnable()
							{

								@Override
								public void run() 
								{
									hud.dismiss();
									ShowAlert alert = new ShowAlert();
									alert.show("Service not available.Please try after some time.",ListPlansActivity.this);
								}
								
							}));
							// Returning here keeps threadMsg from also being called after the
							// alert.
							return;
						}
						
			            // Only a reply with a status under 300 reaches this point, carrying the
			            // response body as text.
			            threadMsg(response);
                	}
	            }

	            // Wraps the text in a Bundle under the key message, which handleMessage reads
	            // back; an empty reply sends nothing to the handler.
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
	        }).start();
	 
	    }
	    
	   

	/**
	 * The action-bar up arrow enabled in onCreate closes this screen; any other item gets the
	 * default handling.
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
