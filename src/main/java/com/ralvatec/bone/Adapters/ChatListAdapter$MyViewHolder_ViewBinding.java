/*
 * Connects a chat row's views to the fields of ChatListAdapter.MyViewHolder and later disconnects
 * them. The constructor looks up each of eight views by id inside the row and stores it in the
 * holder. unbind clears target first and then nulls the same fields, so a second unbind fails
 * instead of running twice. The two calls are meant to run in that order, once each, on the UI
 * thread.
 */
package com.ralvatec.bone.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;
import com.chauthai.swipereveallayout.SwipeRevealLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ChatListAdapter.MyViewHolder target;

  @UiThread
  public ChatListAdapter$MyViewHolder_ViewBinding(ChatListAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception quoting the given field text if the id is absent from
    // source or the view is of another type, so a layout edit that drops or retypes one of these
    // ids breaks holder creation.
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.chat_item_layout, "field 'itemLayout'", LinearLayout.class);
    target.user_imageView = Utils.findRequiredViewAsType(source, R.id.chat_user_imageView, "field 'user_imageView'", CircleImageView.class);
    target.userStatusImageView = Utils.findRequiredViewAsType(source, R.id.chat_user_status_img, "field 'userStatusImageView'", ImageView.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.chat_user_name, "field 'userNameText'", TextView.class);
    target.messageText = Utils.findRequiredViewAsType(source, R.id.chat_message_text, "field 'messageText'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRevealLayout.class);
    target.deleteText = Utils.findRequiredViewAsType(source, R.id.chat_item_delete, "field 'deleteText'", TextView.class);
    target.frontItem = Utils.findRequiredViewAsType(source, R.id.chat_front_item, "field 'frontItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.user_imageView = null;
    target.userStatusImageView = null;
    target.userNameText = null;
    target.messageText = null;
    target.swipeLayout = null;
    target.deleteText = null;
    target.frontItem = null;
  }
}
