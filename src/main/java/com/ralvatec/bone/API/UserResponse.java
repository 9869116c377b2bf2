/*
 * Gson model for calls that answer with the whole user under data.user.
 */
package com.ralvatec.bone.API;

import com.ralvatec.bone.Models.User;

public class UserResponse extends API_Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public User user;
    }
}
