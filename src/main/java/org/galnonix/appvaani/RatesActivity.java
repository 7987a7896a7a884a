/*
 * Shows a destination field and an OK button. Each tap, if the network flag is up, posts the
 * destination digits, the device's three-letter country code and the saved username, each
 * encrypted, through ServerPost. The reply arrives on the main thread and is one of three things:
 * null (server unreachable), the literal text Check Number, or a JSON object whose destination and
 * rate fields are written into the rate label. Nothing is cached, so every tap sends a fresh
 * request.
 */
package org.galnonix.appvaani;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rates page: the calling rate of a destination number, from the same rate path and reply
 * that the make-call page uses for a destination.
 */
public class RatesActivity extends Fragment {

    public static RatesActivity newInstance() {
        return new RatesActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false), because the fragment manager adds the returned view
        // to the container.
        final View view = inflater.inflate(R.layout.activity_rates, container, false);
        final EditText destination = (EditText) view.findViewById(R.id.inputDestination);
        final TextView rate = (TextView) view.findViewById(R.id.label3);
        view.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!MainActivity.networkStatus) {
                    new ShowAlert().show("Active internet connection is not available.", getActivity());
                    return;
                }
                Encrypt doencrypt = new Encrypt(getActivity());
                String subsNum = getActivity().getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE)
                        .getString(MainActivity.Username, "");
                List<NameValuePair> form = new ArrayList<NameValuePair>();
                // Everything but digits is stripped before encrypting, so "+1 (555) 010-9999" is
                // sent as "15550109999"; an input with no digits sends an empty string.
                form.add(new BasicNameValuePair("comm", doencrypt.encrypt_string(destination.getText().toString().replaceAll("[^0-9]", ""))));
                // getISO3Country gives the default locale's country as three letters, such as
                // "IND".
                form.add(new BasicNameValuePair("data", doencrypt.encrypt_string(Locale.getDefault().getISO3Country())));
                form.add(new BasicNameValuePair("uname", doencrypt.encrypt_string(subsNum)));
                ServerPost.send("https://www.voice-service.example/mobile/getratedestinationv3.php", form, new ServerPost.Reply() {
                    public void onReply(String reply) {
                        // The fragment may be detached by the time the reply arrives; the label
                        // would then belong to a dead view, so the reply is ignored.
                        if (getActivity() == null) {
                            return;
                        }
                        if (reply == null) {
                            new ShowAlert().show("Service not available.Please try after some time.", getActivity());
                        } else if (reply.equals("Check Number")) {
                            new ShowAlert().show("Please check the number you wish to dial.", getActivity());
                        } else {
                            try {
                                JSONObject json = new JSONObject(reply);
                                // For {"destination":"India","rate":"0.02"} the label reads
                                // "India: $0.02 per minute"; a missing field throws JSONException
                                // and shows the generic error.
                                rate.setText(json.getString("destination") + ": $" + json.getString("rate") + " per minute");
                            } catch (JSONException e) {
                                new ShowAlert().show("Operation could not be completed.Please try again later.", getActivity());
                            }
                        }
                    }
                });
            }
        });
        return view;
    }
}
