// Stand-in for Play services' com.google.android.gms.location.LocationCallback: receives the updates a request asked for.
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
