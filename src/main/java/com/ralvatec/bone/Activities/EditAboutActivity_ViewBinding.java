/*
 * The constructor finds the about field under a root view and stores it in the activity. It keeps
 * the confirm button so unbind can detach the listener that calls confirmClick.
 */
package com.ralvatec.bone.Activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvatec.bone.R;

/**
 * Binds the about field and the confirm click; unbind undoes both once.
 */
public class EditAboutActivity_ViewBinding implements Unbinder {
  private EditAboutActivity target;

  private View viewEditAboutConfirmButton;

  @UiThread
  public EditAboutActivity_ViewBinding(EditAboutActivity target) {
    // Takes the decor view as root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAboutActivity_ViewBinding(final EditAboutActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView.
    target.aboutText = Utils.findRequiredViewAsType(source, R.id.edit_about_text, "field 'aboutText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_about_confirm_button, "method 'confirmClick'");
    viewEditAboutConfirmButton = view;
    // Debounced, so a quick double tap calls confirmClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAboutActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutText = null;

    viewEditAboutConfirmButton.setOnClickListener(null);
    viewEditAboutConfirmButton = null;
  }
}
