package com.ralvatec.bone.Models;

import java.io.Serializable;

/**
 * One of the profile options listed in Modifiables. Serializable because FilterSettings carries it
 * in an Intent.
 */
public class BodyType implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
