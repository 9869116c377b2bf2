package com.ralvatec.bone.API;

import com.ralvatec.bone.Models.User;
import com.ralvatec.bone.Models.UserToUser;

/**
 * A user as the caller sees him: userToUser is the caller's relation to him, albumLockStatus his
 * relation to the caller, distance in km.
 */
public class GetUserResponse extends API_Response {
    private ResponseData data;

    public ResponseData getData() {
        return data;
    }

    public static class ResponseData {
        public User user;
        public int ratedValue;
        public UserToUser userToUser;
        public UserToUser albumLockStatus;
        public double distance;
    }
}
