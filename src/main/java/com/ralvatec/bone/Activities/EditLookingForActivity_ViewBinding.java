/*
 * Connects an EditLookingForActivity to the recycler view with id editLookingForRecyclerView and
 * later disconnects it. The one-argument constructor searches from the window's decor view, so it
 * works only after setContentView has run.
 */
package com.ralvatec.bone.Activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

/**
 * Fills the activity's lookingForRecyclerView from the layout, and unbind clears it again.
 */
public class EditLookingForActivity_ViewBinding implements Unbinder {
  private EditLookingForActivity target;

  @UiThread
  public EditLookingForActivity_ViewBinding(EditLookingForActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditLookingForActivity_ViewBinding(EditLookingForActivity target, View source) {
    this.target = target;

    target.lookingForRecyclerView = Utils.findRequiredViewAsType(source, R.id.editLookingForRecyclerView, "field 'lookingForRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditLookingForActivity target = this.target;
    // The stored target doubles as the bound flag: it is cleared before the field, so a second
    // unbind throws before touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lookingForRecyclerView = null;
  }
}
