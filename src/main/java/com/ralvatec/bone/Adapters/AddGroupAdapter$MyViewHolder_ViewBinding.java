/*
 * Looks up the group name text view in one AddGroupAdapter row and stores it on the holder. unbind
 * clears it again, and a second unbind throws.
 */
package com.ralvatec.bone.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class AddGroupAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AddGroupAdapter.MyViewHolder target;

  @UiThread
  public AddGroupAdapter$MyViewHolder_ViewBinding(AddGroupAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks group_name_text or it is not a TextView.
    target.groupNameText = Utils.findRequiredViewAsType(source, R.id.group_name_text, "field 'groupNameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameText = null;
  }
}
