/*
 * Stores each new FCM registration token in SharedPrefs under DEVICE_TOKEN_KEY; this class itself
 * makes no network call.
 */
package com.braretro.merchant.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.braretro.merchant.application.SharedPrefs;

public class FirebaseTokenService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseTokenService";

    /**
     * Takes the new FCM token and passes it on for storage.
     */
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // A new SharedPrefs wrapper is created for each token, using the base context.
        SharedPrefs sharedPrefs = new SharedPrefs(getBaseContext());
        sharedPrefs.addString(SharedPrefs.DEVICE_TOKEN_KEY, token);
    }
}
