package com.ralvatec.bone.Models;

/**
 * The data of a location chat message: {"latitude", "longitude"}, both as strings.
 */
public class Location {

    private String latitude;
    private String longitude;

    public Location(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
