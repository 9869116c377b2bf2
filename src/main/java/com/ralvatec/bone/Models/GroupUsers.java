/*
 * Parcelable Gson model pairing a group member's user_id with a nested ChatUserInfo. The nested
 * object is parcelled as a Parcelable in its own right, so writeToParcel and the Parcel
 * constructor must stay in the same order.
 */
package com.ralvatec.bone.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupUsers implements Parcelable {

    @Expose
    @SerializedName("chatUserInfo")
    private ChatUserInfo chatUserInfo;

    @Expose
    @SerializedName("user_id")
    private int user_id;

    public ChatUserInfo getChatUserInfo() {
        return chatUserInfo;
    }

    public int getUser_id() {
        return user_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable needs ChatUserInfo to be Parcelable; a null value is written as a null
        // marker and read back as null.
        parcel.writeParcelable(chatUserInfo, i);
        parcel.writeInt(user_id);
    }


    public static final Parcelable.Creator<GroupUsers> CREATOR = new Parcelable.Creator<GroupUsers>() {
        public GroupUsers createFromParcel(Parcel in) {
            return new GroupUsers(in);
        }

        public GroupUsers[] newArray(int size) {
            return new GroupUsers[size];
        }
    };

    public GroupUsers() {

    }

    protected GroupUsers(Parcel in) {
        // The ChatUserInfo class loader lets the Parcel find the nested class when rebuilding it.
        chatUserInfo = in.readParcelable(ChatUserInfo.class.getClassLoader());
        user_id = in.readInt();
    }
}
