package com.ralvatec.bone.Models;

/**
 * The user's location as last sent to the server, saved with the user.
 */
public class BoneLocation {

    private double latitude;
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
