/*
 * Stand-in for the Amazon Lex SDK (com.amazonaws, not served; the bot is a cloud service). Only
 * the members the app calls.
 */
package com.amazonaws.services.lexrts.model;

public enum DialogState {
    ElicitIntent,
    ElicitSlot,
    ReadyForFulfillment,
    Fulfilled,
    Failed
}
