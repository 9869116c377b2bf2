package com.ralvatec.bone.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One of the options listed in Modifiables. Parcelable for the selection screens' result lists,
 * Serializable because FilterSettings carries it in an Intent.
 */
public class LookingFor implements Serializable, Parcelable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    protected LookingFor(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<LookingFor> CREATOR = new Creator<LookingFor>() {
        @Override
        public LookingFor createFromParcel(Parcel in) {
            return new LookingFor(in);
        }

        @Override
        public LookingFor[] newArray(int size) {
            return new LookingFor[size];
        }
    };
}
