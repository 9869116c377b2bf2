/*
 * Connects each view field of a chat row holder to the view with the matching id inside the row,
 * and later clears those links. The constructor looks up every view in `source` by id, checks its
 * type and stores it in the holder. `unbind` sets the same fields back to null and forgets the
 * holder. The two methods must list the same fields as `ChatAdapter.MyViewHolder`, so adding a
 * view to the holder means adding one line to each.
 */
package com.ralvatec.bone.Adapters;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. It is null once `unbind` has run, which is how a second
   * `unbind` call is detected.
   */
  private ChatAdapter.MyViewHolder target;

  /**
   * Must run on the UI thread, because it reads views from the row's view tree.
   */
  @UiThread
  public ChatAdapter$MyViewHolder_ViewBinding(ChatAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if `source` has no view with that id, or if the view is not of the given
    // class. The quoted string names the field in that error message.
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'normalLayout'", LinearLayout.class);
    target.chatText = Utils.findRequiredViewAsType(source, R.id.chat_text, "field 'chatText'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.chat_item_layout, "field 'itemLayout'", LinearLayout.class);
    target.bubbleLayout = Utils.findRequiredViewAsType(source, R.id.chat_bubble_layout, "field 'bubbleLayout'", FrameLayout.class);
    target.chatImageView = Utils.findRequiredViewAsType(source, R.id.chat_imageView, "field 'chatImageView'", ImageView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", LinearLayout.class);
    target.commentUserNameText = Utils.findRequiredViewAsType(source, R.id.commentchat_username_text, "field 'commentUserNameText'", TextView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentchat_comment_text, "field 'commentText'", TextView.class);
    target.commentApproveButton = Utils.findRequiredViewAsType(source, R.id.comment_approve_btn, "field 'commentApproveButton'", Button.class);
    target.commentRejectButton = Utils.findRequiredViewAsType(source, R.id.comment_reject_btn, "field 'commentRejectButton'", Button.class);
    target.rateLayout = Utils.findRequiredViewAsType(source, R.id.chat_rate_layout, "field 'rateLayout'", LinearLayout.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.chat_rate_text, "field 'rateText'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.chat_rating_bar, "field 'ratingBar'", ScaleRatingBar.class);
    // The divider is stored as a plain `View`, so no type is checked for it.
    target.rateDivider = Utils.findRequiredView(source, R.id.chat_rate_divider, "field 'rateDivider'");
    target.groupHeader = Utils.findRequiredViewAsType(source, R.id.chat_group_header, "field 'groupHeader'", LinearLayout.class);
    target.groupUserImageView = Utils.findRequiredViewAsType(source, R.id.chat_group_user_imageView, "field 'groupUserImageView'", CircleImageView.class);
    target.groupUserNameText = Utils.findRequiredViewAsType(source, R.id.chat_group_username_text, "field 'groupUserNameText'", TextView.class);
    // `referralLayou` must match the holder's field name exactly, because the binding assigns to
    // it directly.
    target.referralLayou = Utils.findRequiredViewAsType(source, R.id.referral_layout, "field 'referralLayou'", LinearLayout.class);
    target.refUserImageView = Utils.findRequiredViewAsType(source, R.id.chat_ref_user_imageView, "field 'refUserImageView'", CircleImageView.class);
    target.refUserNameText = Utils.findRequiredViewAsType(source, R.id.chat_ref_name, "field 'refUserNameText'", TextView.class);
    target.refCanHostText = Utils.findRequiredViewAsType(source, R.id.chat_ref_can_host, "field 'refCanHostText'", TextView.class);
    target.refBodyTypeText = Utils.findRequiredViewAsType(source, R.id.chat_ref_bodytype, "field 'refBodyTypeText'", TextView.class);
    target.refRatingBar = Utils.findRequiredViewAsType(source, R.id.chat_ref_user_rating_bar, "field 'refRatingBar'", ScaleRatingBar.class);
    target.refWeightText = Utils.findRequiredViewAsType(source, R.id.chat_ref_weight, "field 'refWeightText'", TextView.class);
    target.refHeightText = Utils.findRequiredViewAsType(source, R.id.chat_ref_height, "field 'refHeightText'", TextView.class);
    target.boneMatchLayout = Utils.findRequiredViewAsType(source, R.id.bone_match_layout, "field 'boneMatchLayout'", LinearLayout.class);
    target.timeStampText = Utils.findRequiredViewAsType(source, R.id.chat_timestamp_text, "field 'timeStampText'", TextView.class);
    // Last binding. Any view added to the holder needs a matching line here and a matching
    // null-out in `unbind`.
    target.downloadProgress = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'downloadProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.MyViewHolder target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a later call hits the check above
    // even if a field assignment below fails.
    this.target = null;

    // Nulling each field means the holder no longer points at the row's views after unbinding.
    target.normalLayout = null;
    target.chatText = null;
    target.itemLayout = null;
    target.bubbleLayout = null;
    target.chatImageView = null;
    target.commentLayout = null;
    target.commentUserNameText = null;
    target.commentText = null;
    target.commentApproveButton = null;
    target.commentRejectButton = null;
    target.rateLayout = null;
    target.rateText = null;
    target.ratingBar = null;
    target.rateDivider = null;
    target.groupHeader = null;
    target.groupUserImageView = null;
    target.groupUserNameText = null;
    target.referralLayou = null;
    target.refUserImageView = null;
    target.refUserNameText = null;
    target.refCanHostText = null;
    target.refBodyTypeText = null;
    target.refRatingBar = null;
    target.refWeightText = null;
    target.refHeightText = null;
    target.boneMatchLayout = null;
    target.timeStampText = null;
    target.downloadProgress = null;
  }
}
