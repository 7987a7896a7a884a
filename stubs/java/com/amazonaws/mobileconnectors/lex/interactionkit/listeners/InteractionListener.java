/*
 * Stand-in for the Amazon Lex SDK (com.amazonaws, not served; the bot is a cloud service). Only
 * the members the app calls.
 */
package com.amazonaws.mobileconnectors.lex.interactionkit.listeners;

import com.amazonaws.mobileconnectors.lex.interactionkit.Response;
import com.amazonaws.mobileconnectors.lex.interactionkit.continuations.LexServiceContinuation;

public interface InteractionListener {
    void onReadyForFulfillment(Response response);

    void promptUserToRespond(Response response, LexServiceContinuation continuation);

    void onInteractionError(Response response, Exception e);
}
