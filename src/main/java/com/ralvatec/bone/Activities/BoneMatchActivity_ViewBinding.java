/*
 * Finds both match image views in the root view and assigns them to BoneMatchActivity's fields;
 * unbind nulls them and drops the activity reference. With the one-argument constructor the root
 * is the activity's decor view, so setContentView must already have run.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class BoneMatchActivity_ViewBinding implements Unbinder {
  private BoneMatchActivity target;

  @UiThread
  public BoneMatchActivity_ViewBinding(BoneMatchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoneMatchActivity_ViewBinding(BoneMatchActivity target, View source) {
    this.target = target;

    target.mineImageView = Utils.findRequiredViewAsType(source, R.id.match_mine, "field 'mineImageView'", ImageView.class);
    target.otherImageView = Utils.findRequiredViewAsType(source, R.id.match_other, "field 'otherImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoneMatchActivity target = this.target;
    // Guards against a second unbind, which throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mineImageView = null;
    target.otherImageView = null;
  }
}
