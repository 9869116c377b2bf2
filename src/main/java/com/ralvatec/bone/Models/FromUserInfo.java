/*
 * Parcelable model of a message sender's username, small image URL and online status, filled by
 * Gson from JSON or rebuilt from a Parcel. writeToParcel and the Parcel constructor form a pair
 * that must write and read the same fields in the same order.
 */
package com.ralvatec.bone.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FromUserInfo implements Parcelable {

    @Expose
    @SerializedName("onlineStatus")
    private int onlineStatus;

    @Expose
    @SerializedName("username")
    private String username;

    /**
     * Public as well as reachable through its getter and setter.
     */
    @Expose
    @SerializedName("smallImageUrl")
    public String smallImageUrl;

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getUsername() {
        return username;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order is int, then username, then image URL; the Parcel constructor reads back in
        // exactly this order.
        parcel.writeInt(onlineStatus);
        parcel.writeString(username);
        parcel.writeString(smallImageUrl);
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<FromUserInfo> CREATOR = new Parcelable.Creator<FromUserInfo>() {
        public FromUserInfo createFromParcel(Parcel in) {
            return new FromUserInfo(in);
        }

        public FromUserInfo[] newArray(int size) {
            return new FromUserInfo[size];
        }
    };

    /**
     * No-argument constructor for direct creation, leaving every field at its default.
     */
    public FromUserInfo() {

    }

    protected FromUserInfo(Parcel in) {
        onlineStatus = in.readInt();
        username = in.readString();
        smallImageUrl = in.readString();
    }
}
