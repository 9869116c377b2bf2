/*
 * Holds one profile comment as a Realm-persisted record: an id, the author's user id, an image
 * URL, the text, a rating, an acceptance flag and a username. Realm reads and writes the fields
 * through the plain getters and setters, and it needs the public no-argument constructor to create
 * instances.
 */
package com.ralvatec.bone.Models;

import io.realm.RealmObject;

public class RealmProfileComment extends RealmObject{

    private int id;
    private int fromUserId;
    private String imageUrl;
    private String comment;
    private int rating;
    private boolean accepted;
    private String username;

    /**
     * Defaults: the ids and the rating start at 0, and a new comment counts as accepted until
     * setAccepted(false) is called; the string fields stay null.
     */
    public RealmProfileComment(){
        this.id = 0;
        this.fromUserId = 0;
        this.rating = 0;
        this.accepted = true;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
