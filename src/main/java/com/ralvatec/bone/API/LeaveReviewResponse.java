/*
 * Gson model of leaveReview's answer: API_Response's success and message, plus a data object that
 * Gson fills from the JSON data key.
 */
package com.ralvatec.bone.API;

import com.ralvatec.bone.Models.FromUserInfo;
import com.ralvatec.bone.Models.ProfileComment;

public class LeaveReviewResponse extends API_Response {
    private ResponseData data;

    public ResponseData getData() {
        return data;
    }

    /**
     * The new review and its author.
     */
    public static class ResponseData {
        public ProfileComment review;
        public FromUserInfo fromUser;
    }
}
