package com.ralvatec.bone.Models;

import java.io.Serializable;

/**
 * The radius drawn around a location picked on the map, in metres.
 */
public class LocationRadiusOptions implements Serializable {

    private double radius;

    public double getRadius() {
        return radius;
    }
}
