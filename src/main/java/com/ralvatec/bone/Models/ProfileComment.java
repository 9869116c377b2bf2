package com.ralvatec.bone.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A review written on a user's profile. The JSON names are those of the review in the socket's
 * profileCommentAnnouncement (see Message): id, userId (the profile owner), reviewedById (the
 * author), review (the text) and fromUserReview (the author's name and picture).
 */
public class ProfileComment {

    private int id;
    private int userId;
    @SerializedName("reviewedById")
    private int fromUserId;
    @SerializedName("review")
    private String comment;
    private boolean accepted;
    private FromUserInfo fromUserReview;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getComment() {
        return comment;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public FromUserInfo getFromUserReview() {
        return fromUserReview;
    }

    public void setFromUserReview(FromUserInfo fromUserReview) {
        this.fromUserReview = fromUserReview;
    }
}
