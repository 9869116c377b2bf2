/*
 * Holds the state between an ordered pair of user ids: a record id plus independent booleans for
 * blocking, watching, boning, album unlock and appearing offline. It is a plain bean with no
 * persistence or serialization hooks of its own, and every field starts at 0 or false until a
 * setter runs.
 */
package com.ralvatec.bone.Models;

public class UserToUser {

    private int id;
    private int fromUserId;
    private int toUserId;

    private boolean isBlocking;
    private boolean isWatching;
    private boolean isBoning;

    private boolean albumIsUnlocked;

    private boolean isAppearingOffline;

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

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public boolean isBlocking() {
        return isBlocking;
    }

    /**
     * The boolean setters drop the "is" prefix of their field, so setBlocking writes isBlocking,
     * matching the usual bean naming for is-getters.
     */
    public void setBlocking(boolean blocking) {
        isBlocking = blocking;
    }

    public boolean isWatching() {
        return isWatching;
    }

    public void setWatching(boolean watching) {
        isWatching = watching;
    }

    public boolean isBoning() {
        return isBoning;
    }

    public void setBoning(boolean boning) {
        isBoning = boning;
    }

    public boolean isAlbumIsUnlocked() {
        return albumIsUnlocked;
    }

    public void setAlbumIsUnlocked(boolean albumIsUnlocked) {
        this.albumIsUnlocked = albumIsUnlocked;
    }

    public boolean isAppearingOffline() {
        return isAppearingOffline;
    }

    public void setAppearingOffline(boolean appearingOffline) {
        isAppearingOffline = appearingOffline;
    }
}
