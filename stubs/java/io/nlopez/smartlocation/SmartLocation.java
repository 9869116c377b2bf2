// Stand-in for SmartLocation (io.nlopez.smartlocation): one location fix read from Android's LocationManager.
package io.nlopez.smartlocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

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
        return new LocationControl((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    public static class LocationControl {

        private final LocationManager manager;

        LocationControl(LocationManager manager) {
            this.manager = manager;
        }

        /**
         * A single fix is the only mode offered.
         */
        public LocationControl oneFix() {
            return this;
        }

        /**
         * Gives the newest known location of the enabled providers at once; with none known, the
         * first one any of them reports. The caller must hold the location permission.
         */
        @SuppressLint("MissingPermission")
        public void start(OnLocationUpdatedListener listener) {
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            if (newest != null) {
                listener.onLocationUpdated(newest);
                return;
            }
            LocationListener once = new LocationListener() {
                private boolean done;

                @Override
                public void onLocationChanged(Location location) {
                    manager.removeUpdates(this);
                    if (!done) {
                        done = true;
                        listener.onLocationUpdated(location);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 0, 0, once, Looper.getMainLooper());
            }
        }
    }
}
