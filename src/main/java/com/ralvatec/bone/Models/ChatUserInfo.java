/*
 * Holds a chat member's public profile and implements Parcelable so it can be passed in an Intent
 * or Bundle. The fields have no setters and are read only through getters. writeToParcel and the
 * Parcel constructor write and read the fields in one fixed order, so adding a field means
 * changing both in the same position. CREATOR is the hook Android uses to rebuild instances and
 * arrays.
 */
package com.ralvatec.bone.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The public profile of a chat room member (GroupUsers.chatUserInfo), with the same JSON names as
 * User. Weight and height are in kg and cm.
 */
public class ChatUserInfo implements Parcelable {

    private String username;
    private String smallImageUrl;
    private int age;
    private int weight;
    private int height;
    private BodyType bodyType;
    private float rating;
    private boolean hasPlace;

    public String getUsername() {
        return username;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public int getAge() {
        return age;
    }

    public int getWeight() {
        return weight;
    }

    public int getHeight() {
        return height;
    }

    public BodyType getBodyType() {
        return bodyType;
    }

    public float getRating() {
        return rating;
    }

    public boolean getHasPlace() {
        return hasPlace;
    }

    protected ChatUserInfo(Parcel in) {
        // Read in the order writeToParcel writes.
        username = in.readString();
        smallImageUrl = in.readString();
        age = in.readInt();
        weight = in.readInt();
        height = in.readInt();
        // The body type goes through Java serialization, which is why BodyType implements
        // Serializable; a null body type comes back as null.
        bodyType = (BodyType) in.readSerializable();
        rating = in.readFloat();
        hasPlace = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(smallImageUrl);
        dest.writeInt(age);
        dest.writeInt(weight);
        dest.writeInt(height);
        dest.writeSerializable(bodyType);
        dest.writeFloat(rating);
        // The boolean is stored as one byte, 1 for true and 0 for false, which the constructor
        // turns back with a non-zero check.
        dest.writeByte(hasPlace ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ChatUserInfo> CREATOR = new Creator<ChatUserInfo>() {
        @Override
        public ChatUserInfo createFromParcel(Parcel in) {
            return new ChatUserInfo(in);
        }

        @Override
        public ChatUserInfo[] newArray(int size) {
            // Used when parceling arrays; every slot starts as null.
            return new ChatUserInfo[size];
        }
    };
}
