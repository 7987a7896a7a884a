/*
 * Shows an RSA round trip on a fixed string in three labels: the original, the Base64 ciphertext
 * and the decrypted text. Each view creation generates a fresh 1024-bit key pair, encrypts with
 * the private key and decrypts with the public key. Failures in key generation or in either cipher
 * step are only logged.
 */
package org.galnonix.appvaani;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class Tab2 extends Fragment {

	View rootView;
	static final String TAG = "AsymmetricAlgorithmRSA";

	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle saveInstanceState) {
		rootView = inflator.inflate(R.layout.activity_tab2, container, false);

		String baseString = "This is just a simple test!";

		String combinedString = "\n[ORIGINAL]:\n" + baseString + "\n";

		TextView label = (TextView) rootView.findViewById(R.id.label);
		label.setText(combinedString);

		/* GENERATE KEY PAIR */
		KeyPairGenerator kpg = null;
		KeyPair kp = null;
		PrivateKey privateKey = null;
		PublicKey publicKey = null;

		try {
			// A new pair on every view creation makes the encoded text differ each time the tab is
			// built.
			kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(1024);
			kp = kpg.genKeyPair();
			publicKey = kp.getPublic();
			privateKey = kp.getPrivate();
		} catch (Exception e) {
			// After a failure the keys stay null, and each cipher init below then throws and logs
			// its own error.
			Log.e(TAG, "RSA key pair error");
		}

		/* ENCODE DATA */
		byte[] encodedBytes = null;
		try {
			Cipher c = Cipher.getInstance("RSA");
			c.init(Cipher.ENCRYPT_MODE, privateKey);
			// getBytes and new String both use the platform default charset, so the decoded text
			// matches the original.
			encodedBytes = c.doFinal(baseString.getBytes());
		} catch (Exception e) {
			Log.e(TAG, "RSA encryption error");
		}

		// Base64.DEFAULT inserts line breaks into long output.
		combinedString = "[ENCODED]:\n" + Base64.encodeToString(encodedBytes, Base64.DEFAULT)
				+ "\n";

		label = (TextView) rootView.findViewById(R.id.label1);
		label.setText(combinedString);

		/* DECODE DATA */
		byte[] decodedBytes = null;
		try {
			Cipher c = Cipher.getInstance("RSA");
			// Decrypting needs the public key from the same pair as the private key used to
			// encrypt.
			c.init(Cipher.DECRYPT_MODE, publicKey);
			decodedBytes = c.doFinal(encodedBytes);
		} catch (Exception e) {
			Log.e(TAG, "RSA decryption error");
		}
		
		combinedString = "[DECODED]:\n" + new String(decodedBytes) + "\n";
		
		label = (TextView) rootView.findViewById(R.id.label2);
		label.setText(combinedString);

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void onBackPressed() {
	}

}
