/*
 * Stand-in for the Amazon Lex SDK (com.amazonaws, not served; the bot is a cloud service): it runs
 * the one bot the app knows, a rate request. "rate" in the text asks for the country code; the
 * code given ("<code>[,<caller's country>]") is answered from the bot's rate table; other input
 * gets the not-understood reply, and an unknown code fails. Answers arrive later on the main
 * thread, as the service's would.
 */
package com.amazonaws.mobileconnectors.lex.interactionkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.lex.interactionkit.continuations.LexServiceContinuation;
import com.amazonaws.mobileconnectors.lex.interactionkit.listeners.AudioPlaybackListener;
import com.amazonaws.mobileconnectors.lex.interactionkit.listeners.InteractionListener;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.lexrts.model.DialogState;

import java.util.Map;

public class InteractionClient {
    /** The bot's rate table: calling code, destination, dollars a minute. */
    private static final String[][] RATES = {
            {"1", "USA/Canada", "0.0100"}, {"44", "United Kingdom", "0.0200"}, {"61", "Australia", "0.0300"},
            {"86", "China", "0.0200"}, {"91", "India", "0.0150"}, {"234", "Nigeria", "0.0900"},
            {"254", "Kenya", "0.0800"}};

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String botName;
    private InteractionListener interactionListener;
    private AudioPlaybackListener audioPlaybackListener;

    public InteractionClient(Context context, CognitoCredentialsProvider credentialsProvider, Regions region,
                             String botName, String botAlias) {
        this.botName = botName;
    }

    public void setAudioPlaybackListener(AudioPlaybackListener listener) {
        audioPlaybackListener = listener;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void textInForTextOut(final String text, Map<String, String> sessionAttributes) {
        main.post(new Runnable() {
            public void run() {
                understand(text);
            }
        });
    }

    private void understand(String text) {
        if (text.toLowerCase().contains("rate")) {
            interactionListener.promptUserToRespond(new Response(DialogState.ElicitSlot.toString(),
                    "Please Enter the Country Code"), continuation(true));
        } else {
            interactionListener.promptUserToRespond(new Response(DialogState.ElicitIntent.toString(),
                    "Sorry, I did not understand. You can ask me for a calling rate."), continuation(false));
        }
    }

    private LexServiceContinuation continuation(final boolean countryCode) {
        return new LexServiceContinuation() {
            public void continueWithTextInForTextOut(final String text) {
                main.post(new Runnable() {
                    public void run() {
                        if (countryCode) {
                            rate(text);
                        } else {
                            understand(text);
                        }
                    }
                });
            }
        };
    }

    private void rate(String text) {
        String[] parts = text.split(",");
        String code = parts[0].replaceAll("[^0-9]", "");
        String from = parts.length > 1 ? " from " + parts[1].trim() : "";
        for (String[] rate : RATES) {
            if (rate[0].equals(code)) {
                interactionListener.onReadyForFulfillment(new Response(DialogState.ReadyForFulfillment.toString(),
                        "The rate" + from + " to " + rate[1] + " (+" + code + ") is $" + rate[2] + " per minute."));
                return;
            }
        }
        interactionListener.onInteractionError(new Response(DialogState.Failed.toString(),
                "Sorry, " + botName + " has no rate for the country code " + code + "."),
                new IllegalArgumentException("no rate for " + code));
    }
}
