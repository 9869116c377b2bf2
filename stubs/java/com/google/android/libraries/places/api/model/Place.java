// Stand-in for the Places SDK's com.google.android.libraries.places.api.model.Place: a fetched place with the fields asked for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    public enum Field {
        ID, NAME, LAT_LNG
    }

    private final LatLng latLng;

    /**
     * Made by PlacesClient; latLng is null unless LAT_LNG was asked for.
     */
    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
