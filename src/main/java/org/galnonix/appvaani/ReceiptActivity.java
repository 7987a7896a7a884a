/*
 * Shows an order summary built from the launching Intent's extras and lets the user share it as an
 * image. onCreate reads the receiver, provider, plan, amount, status and date extras, pairs each
 * with a label from the staticText2Elements string array and binds the pairs to a two-line list.
 * The sendTopup button triggers onClick, which captures the window and hands it to
 * takeScreenShotAndShare, a static helper that writes a PNG and opens a share chooser. The
 * action-bar up arrow closes the screen.
 */
package org.galnonix.appvaani;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiptActivity extends AppCompatActivity implements  View.OnClickListener
{
    public static final String Username = "userKey";
    public static final String Sip_account ="sip_acc";
    SharedPreferences sharedpreferences;
    String Subs_num=null;
    final String MyPREFERENCES = "MyPrefs" ;
    ListView list;
    JSONPlansAdapter jSONAdapter;
    String display_number;
    String display_name;
    String provider_code;
    String provider_name;
    String recv_value;
    String send_value;
    String plan_name;
    String sku_code;
    String sendstatus,sentdate;
    private Button topupButton;
    File imagePath;
    public View preView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_activity);
        /*Recharge values*/
        ListView list = (ListView) findViewById(R.id.listViewId);
        Bundle b=this.getIntent().getExtras();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Order Summary");
        /*Recent class Fetched values*/
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Subs_num =  sharedpreferences.getString(Username, "");
        display_number =  this.getIntent().getStringExtra("RECEIVER_NUMBER");
        display_name =  this.getIntent().getStringExtra("RECEIVER_NAME");
        provider_code =  this.getIntent().getStringExtra("PROVIDER_CODE");
        provider_name =  this.getIntent().getStringExtra("PROVIDER_NAME");
        recv_value =  this.getIntent().getStringExtra("RECV_VALUE");
        send_value =  this.getIntent().getStringExtra("SEND_VALUE");
        plan_name =  this.getIntent().getStringExtra("PLAN_NAME");
        sku_code =  this.getIntent().getStringExtra("SKU_CODE");
        sendstatus=  this.getIntent().getStringExtra("STATUS");
        sentdate=  this.getIntent().getStringExtra("DATE");

        // The loop below pairs these eight values with labels by index, so their order must match
        // the order of staticText2Elements; a missing extra leaves null in its slot.
        List<String> nameOfValue = new ArrayList<String>();
        nameOfValue.add(display_name);
        nameOfValue.add(display_number);
        nameOfValue.add(provider_name);
        nameOfValue.add(plan_name);
        nameOfValue.add(recv_value);
        nameOfValue.add(send_value);
        nameOfValue.add(sendstatus);
        nameOfValue.add(sentdate);

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        Map<String, String> datum;
        // The loop runs once per label, so the label array may not hold more than eight entries,
        // or get(i) throws IndexOutOfBoundsException.
        int arraycount = (getResources().getStringArray(R.array.staticText2Elements)).length;

        for(int i=0; i<arraycount; i++)
        {
            // Each row needs its own map, because reusing one map would leave every row pointing
            // at the last pair.
            datum = new HashMap<String, String>();
            datum.put("text1",  getResources().getStringArray(R.array.staticText2Elements)[i]);
            datum.put("text2", nameOfValue.get(i));
            data.add(datum);
        }

        topupButton=(Button) findViewById(R.id.sendTopup);

        topupButton.setOnClickListener(this);
        // The keys text1 and text2 route each row's label and value into the two TextViews of the
        // platform's two-line item layout.
        list.setAdapter(new SimpleAdapter(this,data, android.R.layout.simple_expandable_list_item_2, new String[] {"text1","text2"}, new int[] {android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onClick(View v) {
        Log.i("appdebug","share button clicked ");
        // The decor view is the window's root, so the capture includes the action bar and the
        // button as well as the list.
        preView= this.getWindow().getDecorView();
        takeScreenShotAndShare(ReceiptActivity.this, preView,true,"Share Receipt");
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Log.i("appdebug","onOptionsItemSelected");
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Saves a PNG of the given view and offers it to other apps; text is attached as EXTRA_TEXT
     * only when withText is true. A failure in the capture, the file write or the FileProvider
     * lookup is logged, and no chooser opens.
     */
    public static void takeScreenShotAndShare(Context context, View view,boolean withText,String text)
    {
        try
        {
            // Every share writes to the same screenshot.png in the app-specific pictures folder,
            // overwriting the previous capture.
            File saveFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot.png");
            view.setDrawingCacheEnabled(true);
            // createBitmap copies the cache, so the bitmap stays usable after the drawing cache is
            // switched off on the next line.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            FileOutputStream fos = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The authority, package name plus .fileprovider, must match a FileProvider declared
            // for this app whose paths cover the pictures folder; otherwise getUriForFile throws
            // and the catch below handles it.
            Uri photoUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", saveFile);
            intent.setType("image/*");
            if (withText) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            intent.putExtra(Intent.EXTRA_STREAM, photoUri);
            // Grants the app chosen from the chooser temporary read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share image using"));
        }
        catch (Throwable t)
        {
            Log.i("appdebug","Couldn't save screenshot", t);
        }
    }
}
