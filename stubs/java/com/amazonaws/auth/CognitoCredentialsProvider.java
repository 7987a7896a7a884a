/*
 * Stand-in for the Amazon Lex SDK (com.amazonaws, not served; the bot is a cloud service). Only
 * the members the app calls.
 */
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

public class CognitoCredentialsProvider {
    private final String identityPoolId;
    private final Regions region;

    public CognitoCredentialsProvider(String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }
}
