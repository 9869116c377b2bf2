/*
 * Binds the block list RecyclerView from the given root view into BlockListActivity and clears it
 * again in unbind. The one-argument form takes the activity's decor view as the root, so the
 * layout must already be set. No click listeners are attached.
 */
package com.ralvatec.bone.Activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class BlockListActivity_ViewBinding implements Unbinder {
  private BlockListActivity target;

  @UiThread
  public BlockListActivity_ViewBinding(BlockListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlockListActivity_ViewBinding(BlockListActivity target, View source) {
    this.target = target;

    target.blocking_list_recyclerView = Utils.findRequiredViewAsType(source, R.id.blocking_list_recyclerView, "field 'blocking_list_recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blocking_list_recyclerView = null;
  }
}
