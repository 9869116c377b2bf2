package com.ralvatec.bone.Models;

import java.io.Serializable;

/**
 * One of the roles listed in Modifiables. Serializable because FilterSettings carries it in an
 * Intent. abbreviatedName is the short badge text of the grid; an empty string shows no badge.
 */
public class Role implements Serializable {

    private int id;
    private String name;
    private String abbreviatedName = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAbbreviatedName() {
        return abbreviatedName;
    }
}
