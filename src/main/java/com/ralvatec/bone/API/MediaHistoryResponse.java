/*
 * Gson model shared by the single-chat and group media history calls; data holds photos and
 * total_count.
 */
package com.ralvatec.bone.API;

import com.ralvatec.bone.Models.Photo;

import java.util.ArrayList;

public class MediaHistoryResponse extends API_Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public ArrayList<Photo> photos;
        public int total_count;
    }
}
