/*
 * Gson model of a chat photo upload's answer, with the stored Photo under data.image.
 */
package com.ralvatec.bone.API;

import com.ralvatec.bone.Models.Photo;

public class ChatPhotoResponse extends API_Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public Photo image;
    }
}
