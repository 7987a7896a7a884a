/*
 * Stand-in for the Amazon Lex SDK (com.amazonaws, not served; the bot is a cloud service). Only
 * the members the app calls.
 */
package com.amazonaws.mobileconnectors.lex.interactionkit;

public class Response {
    private final String dialogState;
    private final String textResponse;

    public Response(String dialogState, String textResponse) {
        this.dialogState = dialogState;
        this.textResponse = textResponse;
    }

    public String getDialogState() {
        return dialogState;
    }

    public String getTextResponse() {
        return textResponse;
    }
}
