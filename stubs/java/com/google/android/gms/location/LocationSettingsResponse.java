// Stand-in for Play services' com.google.android.gms.location.LocationSettingsResponse: the answer when location settings are on.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
