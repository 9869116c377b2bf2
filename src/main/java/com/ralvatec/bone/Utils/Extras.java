/*
 * Holds the shared key strings for a latitude and a longitude value.
 */
package com.ralvatec.bone.Utils;

public class Extras {

    public static final String EXTRA_LATITUDE = "EXTRA_LATITUDE";
    public static final String EXTRA_LONGITUDE = "EXTRA_LONGITUDE";
}
