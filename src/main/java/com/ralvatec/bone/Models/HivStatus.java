package com.ralvatec.bone.Models;

/**
 * A user's HIV status. ids start at 1 and follow the order of R.array.hiv_status.
 */
public class HivStatus {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
