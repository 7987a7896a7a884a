/*
 * Stand-in for the Amazon Lex SDK (com.amazonaws, not served; the bot is a cloud service). Only
 * the members the app calls.
 */
package com.amazonaws.mobileconnectors.lex.interactionkit.continuations;

public interface LexServiceContinuation {
    void continueWithTextInForTextOut(String text);
}
