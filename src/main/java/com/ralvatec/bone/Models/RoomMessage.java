/*
 * Carries one chat message in a room, together with a snapshot of its sender's display data,
 * between JSON and Android components. Gson fills the fields by the names given in
 * @SerializedName. The Parcelable half lets an instance travel in an Intent or Bundle:
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. The accessors do no validation or conversion.
 */
package com.ralvatec.bone.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoomMessage implements Parcelable {

    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("isDeleted")
    @Expose
    private boolean isDeleted;
    @SerializedName("deliveryStatus")
    @Expose
    private int deliveryStatus;
    @SerializedName("messageContent")
    @Expose
    private String messageContent;
    @SerializedName("messageType")
    @Expose
    private int messageType;
    @SerializedName("toUserId")
    @Expose
    private int toUserId;
    @SerializedName("fromUserId")
    @Expose
    private int fromUserId;
    @SerializedName("roomId")
    @Expose
    private int roomId;
    /**
     * The message id is a long, unlike the int ids of the users and the room, and it is parcelled
     * with writeLong/readLong to keep the full 64 bits.
     */
    @SerializedName("id")
    @Expose
    private long id;

    /**
     * Nested sender details. The type must itself be Parcelable because writeToParcel hands it to
     * writeParcelable, and a null value is carried through the parcel and read back as null.
     */
    @SerializedName("fromUserInfo")
    @Expose
    private FromUserInfo fromUserInfo;

    @Expose
    @SerializedName("fromSmallImageUrl")
    private String fromSmallImageUrl;

    @Expose
    @SerializedName("fromOnlineStatus")
    private int fromOnlineStatus;

    @Expose
    @SerializedName("fromUserName")
    private String fromUserName;

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the same field as isDeleted(); both names read the one flag.
     */
    public boolean getIsDeleted() {
        return isDeleted;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getToUserId() {
        return toUserId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public int getRoomId() {
        return roomId;
    }

    public long getId() {
        return id;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public FromUserInfo getFromUserInfo() {
        return fromUserInfo;
    }

    public void setFromUserInfo(FromUserInfo fromUserInfo) {
        this.fromUserInfo = fromUserInfo;
    }

    public String getFromSmallImageUrl() {
        return fromSmallImageUrl;
    }

    public void setFromSmallImageUrl(String fromSmallImageUrl) {
        this.fromSmallImageUrl = fromSmallImageUrl;
    }

    public int getFromOnlineStatus() {
        return fromOnlineStatus;
    }

    public void setFromOnlineStatus(int fromOnlineStatus) {
        this.fromOnlineStatus = fromOnlineStatus;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild RoomMessage objects and arrays
     * from a Parcel.
     */
    public static final Creator<RoomMessage> CREATOR = new Creator<RoomMessage>() {
        @Override
        public RoomMessage createFromParcel(Parcel in) {
            return new RoomMessage(in);
        }

        @Override
        public RoomMessage[] newArray(int size) {
            return new RoomMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // A return of 0 means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in RoomMessage(Parcel). Adding, removing or
        // moving a field in only one of the two shifts every later value and corrupts the message.
        dest.writeString(this.createdAt);
        // The flag goes out as byte 1 or 0, and on reading any non-zero byte means true.
        dest.writeByte(isDeleted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.deliveryStatus);
        dest.writeString(this.messageContent);
        dest.writeInt(this.messageType);
        dest.writeInt(this.toUserId);
        dest.writeInt(this.fromUserId);
        dest.writeInt(this.roomId);
        dest.writeLong(this.id);
        dest.writeParcelable(this.fromUserInfo, flags);
        dest.writeString(this.fromSmallImageUrl);
        dest.writeInt(this.fromOnlineStatus);
        dest.writeString(this.fromUserName);
    }

    /**
     * Empty constructor for Gson and for callers building a message by hand; every field starts at
     * 0, false or null.
     */
    public RoomMessage() {
    }

    protected RoomMessage(Parcel in) {
        this.createdAt = in.readString();
        this.isDeleted = in.readByte() != 0;
        this.deliveryStatus = in.readInt();
        this.messageContent = in.readString();
        this.messageType = in.readInt();
        this.toUserId = in.readInt();
        this.fromUserId = in.readInt();
        this.roomId = in.readInt();
        this.id = in.readLong();
        // Passes FromUserInfo's class loader so the nested object can be instantiated; the default
        // loader may not find app classes.
        this.fromUserInfo = in.readParcelable(FromUserInfo.class.getClassLoader());
        this.fromSmallImageUrl = in.readString();
        this.fromOnlineStatus = in.readInt();
        this.fromUserName = in.readString();
    }

    @Override
    public String toString() {
        // Debug text listing every field; fromUserInfo is printed through its own toString.
        return "RoomMessage{" +
                "createdAt='" + createdAt + '\'' +
                ", isDeleted=" + isDeleted +
                ", deliveryStatus=" + deliveryStatus +
                ", messageContent='" + messageContent + '\'' +
                ", messageType=" + messageType +
                ", toUserId=" + toUserId +
                ", fromUserId=" + fromUserId +
                ", roomId=" + roomId +
                ", id=" + id +
                ", fromUserInfo=" + fromUserInfo +
                ", fromSmallImageUrl='" + fromSmallImageUrl + '\'' +
                ", fromOnlineStatus='" + fromOnlineStatus + '\'' +
                ", fromUserName='" + fromUserName + '\'' +
                '}';
    }
}
