/*
 * Carries one user's online status, id, image URL and username. It is both Serializable and
 * Parcelable, so Android can pass it in Bundles and Intents. writeToParcel writes int id, int
 * status, then the two strings, and the Parcel constructor must read them back in exactly that
 * order or the values shift. Android uses CREATOR to rebuild instances from a Parcel.
 */
package com.ralvatec.bone.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OnlineUpdate implements Serializable, Parcelable {
	private int id;
	private int onlineStatus;
	private String smallImageUrl;
	private String username;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.smallImageUrl = smallImageUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: two ints, then two strings.
	 */
	protected OnlineUpdate(Parcel in) {
		id = in.readInt();
		onlineStatus = in.readInt();
		smallImageUrl = in.readString();
		username = in.readString();
	}

	@Override
	public int describeContents() {
		// 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(onlineStatus);
		dest.writeString(smallImageUrl);
		dest.writeString(username);
	}

	/**
	 * Leaves id and status at 0 and both strings null until the setters run.
	 */
	public OnlineUpdate()
	{

	}

	@SuppressWarnings("unused")
	public static final Creator<OnlineUpdate> CREATOR = new Creator<OnlineUpdate>() {
		@Override
		public OnlineUpdate createFromParcel(Parcel in) {
			return new OnlineUpdate(in);
		}

		@Override
		public OnlineUpdate[] newArray(int size) {
			return new OnlineUpdate[size];
		}
	};
}
