/*
 * Connects an EditUserNameActivity to its layout. It fills userNameText and sends clicks on the
 * confirm button to confirmClick. The button is kept in its own field so unbind can detach the
 * listener later. Construction binds once, and unbind reverses it once.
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

public class EditUserNameActivity_ViewBinding implements Unbinder {
  private EditUserNameActivity target;

  private View view7f0a00fd;

  @UiThread
  public EditUserNameActivity_ViewBinding(EditUserNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditUserNameActivity_ViewBinding(final EditUserNameActivity target, View source) {
    this.target = target;

    View view;
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.edit_username_text, "field 'userNameText'", TextView.class);
    // The button is not stored on the activity. It is needed only for its click, so this class
    // holds it itself.
    view = Utils.findRequiredView(source, R.id.edit_username_confirm_button, "method 'confirmClick'");
    view7f0a00fd = view;
    // The debouncing listener ignores a repeat click that arrives before the current one has been
    // handled. A fast double tap therefore calls confirmClick only once.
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
    EditUserNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameText = null;

    // The listener is removed before the reference is dropped, so a tap after unbind no longer
    // reaches the released activity.
    view7f0a00fd.setOnClickListener(null);
    view7f0a00fd = null;
  }
}
