/*
 * Connects a ChatFragment to its inflated layout. It looks up the recycler view and the progress
 * frame by id, stores them in the fragment's fields, and wires the new-group button to
 * newGroupClick. unbind undoes this by clearing those fields and the click listener. unbind can
 * run only once: a second call finds target null and throws IllegalStateException.
 */
package com.ralvatec.bone.Fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  /**
   * Keeps the button so that unbind can detach its listener later.
   */
  private View view2131361939;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the view is missing or has
    // the wrong type.
    target.chatListRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list_recyclerView, "field 'chatListRecyclerView'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.chats_new_group_btn, "method 'newGroupClick'");
    view2131361939 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap starts NewGroupActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newGroupClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatListRecyclerView = null;
    target.progress = null;

    view2131361939.setOnClickListener(null);
    view2131361939 = null;
  }
}
