/*
 * Looks up the eight views of one blocked-user row (photo, name, weight, height, body type,
 * can-host label, unblock button and rating bar) and stores them on the holder. unbind clears them
 * all, and a second unbind throws.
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
import com.willy.ratingbar.ScaleRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class BlockUserListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BlockUserListAdapter.MyViewHolder target;

  @UiThread
  public BlockUserListAdapter$MyViewHolder_ViewBinding(BlockUserListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row layout or has another view type.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.block_user_image, "field 'userImage'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.block_name, "field 'userName'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.block_weight, "field 'weight'", TextView.class);
    target.height = Utils.findRequiredViewAsType(source, R.id.block_height, "field 'height'", TextView.class);
    target.bodyType = Utils.findRequiredViewAsType(source, R.id.block_bodytype, "field 'bodyType'", TextView.class);
    target.canHost = Utils.findRequiredViewAsType(source, R.id.block_can_host, "field 'canHost'", TextView.class);
    target.unblockButton = Utils.findRequiredViewAsType(source, R.id.unblock_btn, "field 'unblockButton'", Button.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.block_user_rating_bar, "field 'ratingBar'", ScaleRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockUserListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.userName = null;
    target.weight = null;
    target.height = null;
    target.bodyType = null;
    target.canHost = null;
    target.unblockButton = null;
    target.ratingBar = null;
  }
}
