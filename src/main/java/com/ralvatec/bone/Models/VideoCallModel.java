/*
 * Describes a call request: the caller's id, a call type code, a room name, and the caller's
 * display name and small image. It implements Serializable and holds only ints and Strings, so the
 * whole object can go through Java object serialization without extra work.
 */
package com.ralvatec.bone.Models;

import java.io.Serializable;

public class VideoCallModel implements Serializable {


    private int fromId;
    private int callType;
    private String room;
    private String fromUserName;
    private String fromSmallImage;

    public int getFromId() {
        return fromId;
    }

    public void setFromId(int fromId) {
        this.fromId = fromId;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromSmallImage() {
        return fromSmallImage;
    }

    public void setFromSmallImage(String fromSmallImage) {
        this.fromSmallImage = fromSmallImage;
    }
}
