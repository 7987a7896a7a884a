/*
 * Stand-in for the Amazon Lex SDK (com.amazonaws, not served; the bot is a cloud service). Only
 * the members the app calls.
 */
package com.amazonaws.mobileconnectors.lex.interactionkit.listeners;

public interface AudioPlaybackListener {
    void onAudioPlaybackStarted();

    void onAudioPlayBackCompleted();

    void onAudioPlaybackError(Exception e);
}
