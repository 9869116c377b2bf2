/*
 * Gson model of the block list answer: data.blocklist holds one entry per blocked user, and each
 * entry wraps that User in toUser.
 */
package com.ralvatec.bone.API;

import com.ralvatec.bone.Models.User;

import java.util.ArrayList;

public class BlockListResponse extends API_Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public ArrayList<BlockUser> blocklist;
    }

    public static class BlockUser {
        public User toUser;
    }
}
