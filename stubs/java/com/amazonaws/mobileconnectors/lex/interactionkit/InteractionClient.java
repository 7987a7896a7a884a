/*
 * Stand-in for the Amazon Lex SDK (com.amazonaws, not served; the bot is a cloud service). Only
 * the members the app calls.
 */
package com.amazonaws.mobileconnectors.lex.interactionkit;

import android.content.Context;

import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.lex.interactionkit.listeners.AudioPlaybackListener;
import com.amazonaws.mobileconnectors.lex.interactionkit.listeners.InteractionListener;
import com.amazonaws.regions.Regions;

import java.util.Map;

public class InteractionClient {
    private final String botName;
    private final String botAlias;
    private InteractionListener interactionListener;
    private AudioPlaybackListener audioPlaybackListener;

    public InteractionClient(Context context, CognitoCredentialsProvider credentialsProvider, Regions region,
                             String botName, String botAlias) {
        this.botName = botName;
        this.botAlias = botAlias;
    }

    public void setAudioPlaybackListener(AudioPlaybackListener listener) {
        audioPlaybackListener = listener;
    }

    public void setInteractionListener(InteractionListener listener) {
        interactionListener = listener;
    }

    public void textInForTextOut(String text, Map<String, String> sessionAttributes) {
        interactionListener.onInteractionError(null, new Exception("The bot " + botName + " is not reachable."));
    }
}
