/*
 * Stand-in for com.google.firebase.messaging: the push service cannot be reached from here. A push
 * reaches the app as the service would deliver it: an intent with action
 * com.google.firebase.MESSAGING_EVENT to the app's FirebaseMessagingService, its extras the data.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
