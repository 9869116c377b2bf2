/*
 * JSON model of a chat room read by Gson: its id, name, creator, group flag and the list of group
 * members. It exposes getters only, so values come solely from deserialization.
 */
package com.ralvatec.bone.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Chatroom {

    /**
     * Stays null if the JSON carries no groupUsers key.
     */
    @Expose
    @SerializedName("groupUsers")
    private List<GroupUsers> groupUsers;

    @Expose
    @SerializedName("id")
    private int id;

    /**
     * Gson fills this from the isGroup key; primitives default to false when the key is absent.
     */
    @Expose
    @SerializedName("isGroup")
    private boolean isGroup;

    @Expose
    @SerializedName("created_by")
    private String created_by;

    @Expose
    @SerializedName("name")
    private String name;

    public List<GroupUsers> getGroupUsers() {
        return groupUsers;
    }

    public boolean getIsGroup() {
        return isGroup;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
