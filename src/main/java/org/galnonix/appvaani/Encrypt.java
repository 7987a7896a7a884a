package org.galnonix.appvaani;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values the app posts to its servers: AES-128-CBC with a key and IV derived from the
 * package name, written as URL-safe Base64 without padding or line breaks so that it is safe in a
 * form field. The same text always gives the same output, so stored values can be compared.
 */
public class Encrypt {
    private static final String KEY_SOURCE = "org.galnonix.appvaani";
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public Encrypt(Context context) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(KEY_SOURCE.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        key = new SecretKeySpec(digest, 0, 16, "AES");
        iv = new IvParameterSpec(digest, 16, 16);
    }

    public String encrypt_string(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
