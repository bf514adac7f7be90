// Stand-in for Google Play services (com.google.android.gms.common), which a Robolectric host does not
// have: the checked exception the app catches around PlacePicker.IntentBuilder.build.
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {

    private final int connectionStatusCode;

    /** intent: the repair screen of real Play services; the stand-in has none and drops it. */
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
