/*
 * Fills the activity's list and progress fields from a view tree and hooks the media history and
 * delete buttons to the activity's click handlers. unbind reverses every step, and calling it a
 * second time throws.
 */
package com.ralvatec.bone.Activities.group;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  private GroupDetailActivity target;

  private View view7f0a0147;

  private View view7f0a00c9;

  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout without these views fails right here.
    target.detailRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_detail_recyclerView, "field 'detailRecyclerView'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.group_detail_media_history_btn, "method 'mediaHistoryClick'");
    view7f0a0147 = view;
    // The debouncing listener drops a click that comes right after one it has just handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mediaHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_group_btn, "method 'deleteClick'");
    view7f0a00c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailActivity target = this.target;
    // target is cleared first, so a repeated unbind reaches this throw instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailRecyclerView = null;
    target.progress = null;

    // Removing the listeners stops the buttons from holding on to the activity after unbind.
    view7f0a0147.setOnClickListener(null);
    view7f0a0147 = null;
    view7f0a00c9.setOnClickListener(null);
    view7f0a00c9 = null;
  }
}
