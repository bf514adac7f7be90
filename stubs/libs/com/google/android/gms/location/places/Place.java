// Stand-in for the Places API (com.google.android.gms.location.places), which needs Play services and
// is not served: the place PlacePicker.getPlace returns; the app reads only its coordinates.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    LatLng getLatLng();
}
