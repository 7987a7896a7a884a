package org.galnonix.appvaani;

import android.app.Activity;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Shows a destination's rate and the ways to reach it.
 */
public class Make_Call_Activity extends Activity {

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
