/*
 * Checks and requests Android runtime permissions through the EasyPermissions library. The
 * instance methods apply the stored context to the location and storage groups. The static helpers
 * take any permission list and pass it to EasyPermissions for an activity or a fragment. The
 * request code sent with a request comes back with the user's answer, so the caller can tell which
 * group it asked for.
 */
package com.ralvatec.bone.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ralvatec.bone.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * this class is used to check and request permission
 */
public class PermissionUtils {

    private Context context;
    /**
     * These request codes are echoed back in the permission result callback, so each group needs
     * its own value for results to be told apart.
     */
    public static final int RC_CAMERA = 1;
    public static final int RC_CONTACTS = 2;
    public static final int RC_LOCATION_PERM = 124;

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] CAMERA_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_REQUEST_READ_CONTACTS = {Manifest.permission.READ_CONTACTS};


    public PermissionUtils(Context context) {
        this.context = context;
    }

    public boolean hasLocationPermission() {
        return hasPermission(context, LOCATION);
    }

    public boolean hasStoragePermission() {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestLocationPermission() {
        // The stored context must be an Activity here, or the cast throws ClassCastException. The
        // rationale string is the text EasyPermissions uses to explain the request.
        requestPermission((Activity) context, context.getString(R.string.rationale_location), RC_LOCATION_PERM, LOCATION);
    }

    /**
     * Returns true only when every listed permission is granted, so one denied entry makes the
     * whole check false.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        return EasyPermissions.hasPermissions(context, permissions);
    }

    public static void requestPermission(Activity activity, String message, int requestId, String... permissions) {
        EasyPermissions.requestPermissions(activity, message, requestId, permissions);
    }

    public static void requestPermission(Fragment fragment, String message, int requestId, String... permissions) {
        EasyPermissions.requestPermissions(fragment, message, requestId, permissions);
    }

}
