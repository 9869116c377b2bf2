/*
 * Gson model of profilePicture's answer, returning the uploaded picture as a GalleryPhoto under
 * data.profilePicture.
 */
package com.ralvatec.bone.API;

import com.ralvatec.bone.Models.GalleryPhoto;

public class ProfilePictureResponse extends API_Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public GalleryPhoto profilePicture;
    }
}
