/*
 * Looks up the holder's name text and check image in the item view and stores them in the holder's
 * fields. Calling unbind clears those fields again.
 */
package com.ralvatec.bone.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class TribeEditListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private TribeEditListAdapter.MyViewHolder target;

  @UiThread
  public TribeEditListAdapter$MyViewHolder_ViewBinding(TribeEditListAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tribeName = Utils.findRequiredViewAsType(source, R.id.tribe_name_text, "field 'tribeName'", TextView.class);
    target.checkImage = Utils.findRequiredViewAsType(source, R.id.tribe_check_image, "field 'checkImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribeEditListAdapter.MyViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tribeName = null;
    target.checkImage = null;
  }
}
