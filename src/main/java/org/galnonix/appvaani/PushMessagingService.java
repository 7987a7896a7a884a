package org.galnonix.appvaani;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the app's pushes. A call push (caller, uuid, call_type) starts
 * IncomingCallNotificationService, which rings and shows the call.
 */
public class PushMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        if (data.containsKey("caller") && data.containsKey("uuid")) {
            Intent ring = new Intent(this, IncomingCallNotificationService.class);
            ring.putExtra("caller", data.get("caller"));
            ring.putExtra("uuid", data.get("uuid"));
            ring.putExtra("call_type", data.get("call_type"));
            startService(ring);
        }
    }
}
