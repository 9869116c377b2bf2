/*
 * Binds the RecyclerView that EditTribeActivity shows its tribes in, and undoes that binding. The
 * one-argument constructor searches the activity window's decor view, and unbind clears both the
 * field and the stored target.
 */
package com.ralvatec.bone.Activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

public class EditTribeActivity_ViewBinding implements Unbinder {
  private EditTribeActivity target;

  @UiThread
  public EditTribeActivity_ViewBinding(EditTribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTribeActivity_ViewBinding(EditTribeActivity target, View source) {
    this.target = target;

    // The lookup throws if the layout has no editTribeRecyclerView of type RecyclerView, and the
    // error names the field.
    target.tribeRecyclerView = Utils.findRequiredViewAsType(source, R.id.editTribeRecyclerView, "field 'tribeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTribeActivity target = this.target;
    // A second call to unbind finds target already null and throws, so the binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tribeRecyclerView = null;
  }
}
