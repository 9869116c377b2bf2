/*
 * Single callback that receives the ProfileComment affected by a delete action.
 */
package com.ralvatec.bone.Interfaces;

import com.ralvatec.bone.Models.ProfileComment;

public interface CommentActionResult {
    void didDeleteComment(ProfileComment comment);
}
