// Stand-in for Firebase (com.google.firebase.FirebaseApp): the real SDK needs Play services and the
// google-services project values, which a Robolectric host does not have. initializeApp returns the
// one app instance; the stand-ins of Crashlytics, Instance ID and Messaging need nothing from it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
