/*
 * Connects a comment row's picture, text and action button to CommentsAdapter.MyViewHolder, and
 * unbind clears them again. unbind empties target before nulling the fields, so calling it a
 * second time throws rather than repeating.
 */
package com.ralvatec.bone.Adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.MyViewHolder target;

  @UiThread
  public CommentsAdapter$MyViewHolder_ViewBinding(CommentsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail with an exception naming the
    // field, so the comment_item layout must keep all three ids.
    target.user_imageView = Utils.findRequiredViewAsType(source, R.id.comment_user_imageView, "field 'user_imageView'", CircleImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.comment_action_btn, "field 'actionButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_imageView = null;
    target.commentText = null;
    target.actionButton = null;
  }
}
