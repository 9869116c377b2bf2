// Stand-in for SmartLocation (io.nlopez.smartlocation): one location fix, taken through the fused location
// client stand-in, which reads Android's LocationManager.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class SmartLocation {

    public interface OnLocationUpdatedListener {
        void onLocationUpdated(Location location);
    }

    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl(LocationServices.getFusedLocationProviderClient(context));
    }

    public static class LocationControl {

        private final FusedLocationProviderClient client;

        LocationControl(FusedLocationProviderClient client) {
            this.client = client;
        }

        /**
         * A single fix is the only mode offered.
         */
        public LocationControl oneFix() {
            return this;
        }

        /**
         * Gives the first location the fused client delivers (the newest known one, if any), then
         * stops. The caller must hold the location permission.
         */
        public void start(OnLocationUpdatedListener listener) {
            client.requestLocationUpdates(new LocationRequest(), new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    client.removeLocationUpdates(this);
                    listener.onLocationUpdated(result.getLocations().get(0));
                }
            }, Looper.getMainLooper());
        }
    }
}
