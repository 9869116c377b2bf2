/*
 * Wraps the fused location provider so a screen can check the device's location settings and then
 * receive position updates through a callback interface. The constructor builds one high-accuracy
 * request, which serves both the settings check and the updates. checkLocationSettings reports
 * success through locationSettingsEnabled, or shows the system dialog under REQUEST_CHECK_SETTINGS
 * when the problem can be resolved. start then registers the callback, which forwards each
 * location and, in single-shot mode, unregisters itself after the first one.
 */
package com.ralvatec.bone.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;

public class LocationUtils {

    /**
     * Request code passed to startResolutionForResult; the hosting Activity receives the settings
     * dialog's result under this code.
     */
    public static final int REQUEST_CHECK_SETTINGS = 9898;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest.Builder builder;
    private SettingsClient client;
    private Context context;
    private LocationUtilsInterface locationUtilsInterface;
    /**
     * Set by start and read by the callback to decide whether to stop after the first delivered
     * location.
     */
    private boolean once;

    public interface LocationUtilsInterface {
        void onLocationChange(Location location);
        void onLocationFailed(LatLng defaultLocation);

        void locationSettingsEnabled();
    }

    public LocationUtils(Context context, LocationUtilsInterface locationUtilsInterface) {
        this.context = context;
        this.locationUtilsInterface = locationUtilsInterface;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);


        mLocationRequest = new LocationRequest();
        // Asks for an update every 10 s but accepts them as often as every 5 s.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        client = LocationServices.getSettingsClient(context);

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    // No result: report a fixed fallback location
                    locationUtilsInterface.onLocationFailed(new LatLng(33.88863, 35.49548));
                    return;
                }
                // Null entries are skipped, so in single-shot mode the first non-null location is
                // delivered and then updates are removed.
                for (Location location : locationResult.getLocations()) {
                    if (location == null) {
                        continue;
                    }
                    locationUtilsInterface.onLocationChange(location);
                    if (once) {
                        end();
                        break;
                    }
                }
            }
        };
    }

    public void start(boolean once) {
        this.once = once;
        startLocationUpdates();

    }

    public void end() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }


    /**
     * Registering requires a granted location permission, and the lint check for it is suppressed,
     * so the caller must obtain the permission before calling start. A null Looper delivers
     * callbacks on the calling thread's Looper.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {


        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                mLocationCallback,
                null /* Looper */);
    }


    /**
     * Casts context to Activity for the listeners and for the resolution dialog, so call this only
     * with an Activity context. A failure that cannot be resolved produces no callback.
     */
    public void checkLocationSettings() {
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        task.addOnSuccessListener((Activity) context, locationSettingsResponse -> locationUtilsInterface.locationSettingsEnabled());

        task.addOnFailureListener((Activity) context, e -> {
            if (e instanceof ResolvableApiException) {
                ResolvableApiException resolvable = (ResolvableApiException) e;
                try {
                    resolvable.startResolutionForResult(
                            (Activity) context, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException sendEx) {
                    // The settings dialog could not be shown; ignored
                }
            }
        });
    }
}
