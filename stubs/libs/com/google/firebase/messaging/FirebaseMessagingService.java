// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging): the real service needs Play
// services to receive pushes. A plain Service whose message and token callbacks do nothing until a
// subclass overrides them; a test delivers a message by calling onMessageReceived itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
