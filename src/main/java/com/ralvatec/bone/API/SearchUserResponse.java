/*
 * Gson model shared by the grid, watch list, filter, top men, new guys and search calls:
 * data.users plus total_count.
 */
package com.ralvatec.bone.API;

import com.ralvatec.bone.Models.User;

import java.util.ArrayList;

public class SearchUserResponse extends API_Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public ArrayList<User> users;
        public int total_count;
    }
}
