package com.ralvatec.bone.Models;

/**
 * The data of a rating chat message, written with Gson as {"rating": n}.
 */
public class Rating {

    private int rating;

    public Rating(int rating) {
        this.rating = rating;
    }
}
