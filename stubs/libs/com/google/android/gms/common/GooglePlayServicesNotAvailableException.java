// Stand-in for Google Play services (com.google.android.gms.common), which a Robolectric host does not
// have: the checked exception the app catches around PlacePicker.IntentBuilder.build.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
