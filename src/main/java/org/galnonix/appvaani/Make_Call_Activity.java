package org.galnonix.appvaani;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Shows who, the number and the rate the server gave for it (JSON_STRING), and lets the user call
 * the number over SIP or send it a mobile top-up.
 */
public class Make_Call_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_call);
        final String number = getIntent().getStringExtra("DISPLAY_NUMBER");
        final String name = getIntent().getStringExtra("DISPLAY_NAME");
        ((TextView) findViewById(R.id.caller_name)).setText(name);
        ((TextView) findViewById(R.id.call_num)).setText(number);
        try {
            JSONObject rate = new JSONObject(getIntent().getStringExtra("JSON_STRING"));
            ((TextView) findViewById(R.id.label3)).setText(rate.getString("destination") + ": $"
                    + rate.getString("rate") + " per minute");
        } catch (JSONException e) {
            ((TextView) findViewById(R.id.label3)).setText("Rate not available");
        }
        findViewById(R.id.dial_call).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MakeSIPCallFromRecents.callee = number.replaceAll("[^0-9]", "");
                startActivity(new Intent(Make_Call_Activity.this, MakeSIPCallFromRecents.class));
            }
        });
        findViewById(R.id.sendTopup).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent topup = new Intent(Make_Call_Activity.this, ListServiceProvidersActivity.class);
                topup.putExtra("DISPLAY_NUMBER", number);
                topup.putExtra("DISPLAY_NAME", name);
                startActivity(topup);
            }
        });
    }

    /**
     * Reverses the server's encoding of the SIP password (the login reply's "unit"): Base64 of the
     * password's bytes XORed with the key, repeated.
     */
    public static String xor_decrypt(String encoded, String key) {
        byte[] data = Base64.decode(encoded, Base64.DEFAULT);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
